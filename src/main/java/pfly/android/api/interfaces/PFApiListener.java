package pfly.android.api.interfaces;

/**
 * A screen that shows progress while an API request runs.
 */
public interface PFApiListener {

	void showProgressDialog(String message);

	void dismissProgressDialog();
}
