package pfly.android.api.interfaces;

/**
 * Outcomes of a JSON request handled by PFBaseApi.
 */
public interface PFApiResponseInterface {

	void apiFinishedWithResponse(Object response);

	void apiFailedWithServerException();

	void apiFailedWithJSONException();
}
