package com.norrinex.mobilecommerce.ViewCustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical counterpart of ObservableHorizontalScrollView: it reports each scroll and the reaching
 * of the bottom of its content.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Until a listener is set, scrolls are not reported, and neither is the bottom.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int PosX, int PosY, int PosOldX, int PosOldY) {
        super.onScrollChanged(PosX, PosY, PosOldX, PosOldY);
        if (scrollViewListener != null) {
            // Every scroll is reported before the bottom check.
            scrollViewListener.onScrollChanged(this, PosX, PosY, PosOldX, PosOldY);
            // The bottom is reached when the end of the content is inside the visible area.
            if (getChildCount() > 0 && getChildAt(0).getBottom() <= PosY + getHeight()) {
                // Fires on every scroll event while the bottom is visible, not once.
                scrollViewListener.onScrollBottom(this, PosX, PosY);
            }
        }
    }

    /**
     * Only onScrollChanged and onScrollBottom are called by this class.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int PosX, int PosY, int PosOldX, int PosOldY);

        void onScrollBottom(ObservableScrollView scrollView, int PosX, int PosY);

        void onScrollRefresh(ObservableScrollView scrollView);

        void onScrollTouchToRefresh(ObservableScrollView scrollView, float percentPull, int margin);

        void onScrollTouchToRefreshCancel(ObservableScrollView scrollView);
    }
}
