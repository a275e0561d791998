package pfly.android.api.interfaces;

import java.util.HashMap;

/**
 * What PFBaseWebservice asks of the object that owns a request, and how it hands back the result.
 */
public interface PFWebserviceListener {

	HashMap<String, String> requestheaders();

	String getContentType();

	boolean isPost();

	boolean isGet();

	String getPostData();

	Object postObject();

	String requestURL();

	Class responseClass();

	void webServiceFailedWithError(String error, int httpStatus);

	void webServiceFinishedWithResponse(String response, int httpStatus);

	void requestCancelled();

	void requestFinished();

	void requestStarted();
}
