/*
 * Dialog fragment base that starts a Flurry analytics session in onStart and ends it in onStop,
 * once per visible period.
 */
package pfly.android.fragments;

import androidx.fragment.app.DialogFragment;

import pfly.android.analytics.FlurryManager;

public class PFBaseDialogFragment extends DialogFragment{
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.startSession(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		//End session on android analytics
		FlurryManager.endSession(getActivity());
	}
}
