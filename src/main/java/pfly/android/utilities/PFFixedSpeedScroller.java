package pfly.android.utilities;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that pages a ViewPager in a fixed time, whatever duration the pager asks for.
 */
public class PFFixedSpeedScroller extends Scroller {

    private int mDuration = 600;

    public PFFixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
