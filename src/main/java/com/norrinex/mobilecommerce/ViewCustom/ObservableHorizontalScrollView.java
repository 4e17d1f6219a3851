/*
 * Wraps a horizontal scroll view so that each scroll change, after the base class handles it, is
 * passed to one optional listener set through setScrollViewListener. It also adds an integer-only
 * helper that turns a horizontal offset into a count of images passed.
 */
package com.norrinex.mobilecommerce.ViewCustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private HorizontalScrollViewListener scrollViewListener = null;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(HorizontalScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int PosX, int PosY, int PosOldX, int PosOldY) {
        super.onScrollChanged(PosX, PosY, PosOldX, PosOldY);
        // Without a registered listener, the scroll change is handled by the base class alone.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, PosX, PosY, PosOldX, PosOldY);
        }
    }

    // Counts how many images lie before the given scroll position, capped at numberImages.
    public int visibleChidren(int PosX, int imageWidth, int screenWith, int numberImages) {
        // The first threshold is inicialDiference, and each later one adds imageWidth. With
        // imageWidth 800 and screenWith 1080, integer division gives 800 - 280 * (800 / 280 / 2) =
        // 800 - 280 * 1 = 520. PosX 1400 then passes 520 and 1320 but not 2120, so the count is 2.
        // Equal widths take the else branch, which avoids dividing by zero.
        int inicialDiference;
        if (imageWidth != screenWith)
            inicialDiference = imageWidth - (screenWith - imageWidth) * (imageWidth / (screenWith - imageWidth) / 2);
        else
            inicialDiference = imageWidth / 2;

        int count;
        for (count = 0; count < numberImages && PosX >= (imageWidth * count) + inicialDiference; count++)
            ;

        return count;
    }


    public interface HorizontalScrollViewListener {
        void onScrollChanged(ObservableHorizontalScrollView scrollView, int PosX, int PosY, int PosOldX, int PosOldY);
    }

}
