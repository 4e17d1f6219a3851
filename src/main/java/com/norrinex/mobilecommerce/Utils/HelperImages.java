package com.norrinex.mobilecommerce.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Bitmap and drawable helpers: circles, rounded shapes and overlays.
 */
public class HelperImages {

    /**
     * Side of the marker dot in pixels.
     */
    private static final int MARKER_SIZE = 16;

    /**
     * The bitmap cut to the circle inscribed in it.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The radius is half the shorter side: a 200x100 bitmap gets a radius-50 circle centred at
        // (100, 50), and its sides stay transparent.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle must be drawn
        // first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Gives the image a small dot of the colour, as used for the banner markers.
     */
    public static ImageView convertImage(ImageView image, int color) {
        // Replaces the image content; the same view is returned for chaining.
        image.setImageBitmap(createCircleImage(color, MARKER_SIZE));
        return image;
    }

    /**
     * A solid shape of the colour with rounded corners of the given radius in pixels.
     */
    public static Drawable getShape(int color, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /**
     * A square bitmap of the given size with a filled circle of the colour.
     */
    public static Bitmap createCircleImage(int color, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Centre and radius are both size/2, e.g. 16 gives a radius-8 circle touching every edge.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The top bitmap drawn centred over the bottom one.
     */
    public static Bitmap overlay(Bitmap bottom, Bitmap top) {
        Bitmap output = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bottom, 0, 0, null);
        // For a bottom 100 wide and a top 40 wide, the offset is 30. A larger top gets negative
        // offsets and is clipped to the bottom's size.
        canvas.drawBitmap(top, (bottom.getWidth() - top.getWidth()) / 2f, (bottom.getHeight() - top.getHeight()) / 2f, null);
        return output;
    }
}
