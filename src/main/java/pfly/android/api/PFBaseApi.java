/*
 * Base for JSON APIs that run one PFBaseWebservice task at a time and map HTTP status codes to
 * callback hooks. Subclasses override requestURL, responseClass, postObject, getListener and the
 * api* hooks. startRequest cancels any earlier task before launching a new one. A 200 or 304 reply
 * is parsed with Gson into responseClass, 201 and 204 report a null result, status 0 shows a retry
 * dialog, and other statuses go to apiFailedWithServerException.
 */
package pfly.android.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.HttpURLConnection;
import java.util.HashMap;

import pfly.android.api.interfaces.PFApiListener;
import pfly.android.api.interfaces.PFApiResponseInterface;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.utilities.PFApiConstants;

public class PFBaseApi implements PFWebserviceListener,PFApiResponseInterface 
{
	private PFBaseWebservice baseWebService;
	/**
	 * No method in this class consults this flag beyond its accessors.
	 */
	private Boolean activityNeeded=true;
	
	public Boolean get_activityNeeded() {
		return activityNeeded;
	}

	public void set_activityNeeded(Boolean activityNeeded) {
		this.activityNeeded = activityNeeded;
	}

	@Override
	public HashMap<String, String> requestheaders() 
	{
		HashMap<String, String> headers=new HashMap<String, String>();
		headers.put("Content-Type","application/x-www-form-urlencoded");
		headers.put("Accept","application/json");
		return headers;
	}

	@Override
	public String getPostData() 
	{
		// Stays null unless isPost is true and postObject returns an object, which is then
		// serialised to JSON with Gson. The defaults here return false and null, so the base
		// result is null.
		String jsonString=null;
		
		if (isPost()) 
		{
			Object postHolder=postObject();
			if(postHolder!=null)
			{
				Gson gson=new Gson();
				jsonString=gson.toJson(postHolder);
			}
		}
		
		return jsonString;
	}

	@Override
	public void requestStarted() 
	{
		
	}

	@Override
	public void requestFinished() 
	{
		
	}

	@Override
	public void requestCancelled() 
	{
		
	}

	@Override
	public void webServiceFailedWithError(String error, int httpStatus) {
		
	}

	@Override
	public void webServiceFinishedWithResponse(String response, int httpStatus) 
	{
		// Only 200 and 304 carry a body to parse, and a malformed body becomes
		// apiFailedWithJSONException instead of an exception escaping the callback.
		if(httpStatus==HttpURLConnection.HTTP_OK||httpStatus==HttpURLConnection.HTTP_NOT_MODIFIED)
		{
			try 
			{
				apiFinishedWithResponse(processResponse(response));
			}
			catch (JsonSyntaxException e) 
			{
				apiFailedWithJSONException();
			}
		}
		else if(httpStatus==HttpURLConnection.HTTP_NO_CONTENT)
		{
			apiFinishedWithResponse(null);
		}
		else if(httpStatus==HttpURLConnection.HTTP_CREATED)
		{
			apiFinishedWithResponse(null);			
		}
		else if(httpStatus==0)
		{
			displayNetworkErrorAlert();
		}
		else
		{
			apiFailedWithServerException();
		}
	}
	
	public void startRequest()
	{
		// Keeps at most one task per instance, and since an AsyncTask runs only once, a fresh
		// PFBaseWebservice is built for every attempt.
		cancelRequest();
		baseWebService=new PFBaseWebservice(this);
		baseWebService.execute(new String[]{requestURL()});
	}

	/**
	 * A RUNNING or PENDING task is cancelled, with interruption; a FINISHED one is just
	 * dropped.
	 */
	public void cancelRequest()
	{
		if(baseWebService!=null)
		{
			if (baseWebService.getStatus()!=AsyncTask.Status.FINISHED) {
				baseWebService.cancel(true);
			}
		}
		baseWebService=null;
	}

	public void retryRequest()
	{
		cancelRequest();
		baseWebService=new PFBaseWebservice(this);
		baseWebService.execute(new String[]{requestURL()});
	}
	
	@Override
	public String requestURL()
	{
		return PFApiConstants.BASEAPI;
	}

	@Override
	public boolean isGet() 
	{
		return false;
	}

	@Override
	public boolean isPost() 
	{
		return false;
	}

	@Override
	public String getContentType() 
	{
		return "application/x-www-form-urlencoded";
	}

	@Override
	public Class responseClass() 
	{
		return null;
	}

	@Override
	public Object postObject()
	{
		return null;
	}

	public Object processResponse(String response) throws JsonSyntaxException
	{
		Gson gson=new Gson();
		// Gson maps the body onto the class that subclasses supply through responseClass().
		return gson.fromJson(response, responseClass());
	}

	@Override
	public void apiFinishedWithResponse(Object response) 
	{
		
	}

	@Override
	public void apiFailedWithServerException() 
	{
		
	}

	@Override
	public void apiFailedWithJSONException() 
	{
		
	}

	public void displayNetworkErrorAlert() 
	{
		AlertDialog.Builder builder;
		// Before Ice Cream Sandwich the device-default dark theme constant is unavailable, so the
		// plain builder is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			// getListener() must return an Activity, because it is cast to Context here and to
			// Activity below. The default returns null, so a subclass must override it before this
			// dialog can appear.
			builder=new AlertDialog.Builder((Context)getListener());
		}
		else
		{
			builder=new AlertDialog.Builder((Context)getListener(),AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		builder.setTitle("privatefly.com");
		builder.setMessage("Network Error")
				.setCancelable(false)
				.setPositiveButton("Retry",	new DialogInterface.OnClickListener()
						{
							public void onClick(	DialogInterface dialog, int id) 
							{
								// Retry relaunches through startRequest, which first cancels any
								// task still held.
								startRequest();
							}
						})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
						{
							public void onClick(	DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		// The dialog is skipped when the Activity is finishing, so a request that fails after its
		// screen closes shows nothing.
		if(!((Activity)getListener()).isFinishing())
		{
			alert.show();		
		}
	}
	public PFApiListener getListener()
	{
		return null;
	}	
}
