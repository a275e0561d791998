/*
 * FrameLayout that watches touches passing to its children. When a press lasts longer than 200 ms
 * from down to up, it tells its hosting activity to refresh the map. The host is taken from the
 * constructor's context, and the touch events still reach the children.
 */
package pfly.android;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import pfly.android.activities.PFAirportDetailActivity;
import pfly.android.activities.PFAirportsNearbyActivity;
import pfly.android.activities.PFGetQuoteActivity;
import pfly.android.activities.PFHomeFragmentActivity;

public class TouchableWrapper extends FrameLayout {

	/**
	 * Uptime in milliseconds of the most recent ACTION_DOWN.
	 */
	private long lastTouched = 0;
	private static final long SCROLL_TIME = 200L;
	
	private UpdateMapAfterUserInterection updateMapAfterUserInterection;

	public interface UpdateMapAfterUserInterection {
		public void onUpdateMapAfterUserInterection();
	}

	public TouchableWrapper(Context context) {
		super(context);
		
		// Any context other than the first three activities is cast to PFHomeFragmentActivity. A
		// failing cast is rethrown with a message naming the context.
		try {
			if ( context instanceof PFAirportsNearbyActivity ) {
				updateMapAfterUserInterection = (PFAirportsNearbyActivity) context;
			}else if(context instanceof PFAirportDetailActivity){
				updateMapAfterUserInterection = (PFAirportDetailActivity) context;
			} else if(context instanceof PFGetQuoteActivity){
				updateMapAfterUserInterection = (PFGetQuoteActivity) context;
			} else{
				updateMapAfterUserInterection = (PFHomeFragmentActivity) context;
			}
			
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
        }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouched = SystemClock.uptimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			long currentTime = SystemClock.uptimeMillis(); 
			// Example: down at 1000 ms and up at 1350 ms gives 350 > 200, so the map updates. An
			// up at 1150 ms counts as a tap and is ignored.
			if (currentTime - lastTouched > SCROLL_TIME) {
				updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
			}
			break;
		}

		// Passing the event on to super keeps normal delivery to the child views, so this wrapper
		// only observes.
		return super.dispatchTouchEvent(ev);
	}
}
