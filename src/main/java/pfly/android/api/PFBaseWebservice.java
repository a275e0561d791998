/*
 * Runs one HTTP request on an AsyncTask and reports the outcome to a PFWebserviceListener on the
 * UI thread. Each constructor builds a private HttpClient with timeouts and connection limits and
 * installs process-wide credentials. doInBackground then asks the listener whether to POST or GET,
 * adds its headers and body, reads the reply as a string and records the status code.
 * onPostExecute sorts the result into finished or failed callbacks using the status and the marker
 * strings "Network Error" and "API Error". The connection manager is shut down after the one
 * request, so an instance serves a single execute call.
 */
package pfly.android.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;


import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.responsebeans.PFBaseResponseBean;
import pfly.android.app.PrivateFlyApp;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFBaseWebservice extends AsyncTask<String, Void, String> 
{
	private HttpResponse _httpResponse = null;
	/**
	 * Stays 0 when no response was received, for example offline or after an I/O failure, and
	 * PFBaseApi treats 0 as a network failure.
	 */
	private int _httpStatus = 0;
	StringEntity se = null;
	private PFWebserviceListener _webServiceListener = null;
	private String _userName = null;
	private String _password = null;
	/**
	 * Built by the constructor for this instance only, so each instance uses its own client.
	 */
	private TrustedDefaultHttpClient _httpClient;	
	/**
	 * Set only by the list constructor. When present it becomes the form-encoded POST body and
	 * replaces any string entity.
	 */
	private List<NameValuePair> _postParamsList;
	
	public PFBaseWebservice(PFWebserviceListener listener) 
	{
		_webServiceListener = listener;	
		
		acceptUntrustedCertificates();		
		_userName = PFApiConstants.AUTH_USERNAME;
		_password = PFApiConstants.AUTH_PASSWORD;
		setAuthenticationParams(_userName, _password);
	}
	
	/**
	 * The url and bean class arguments of these constructors are not stored; the URL is supplied
	 * later to execute.
	 */
	public PFBaseWebservice(PFWebserviceListener listener, String url) 
	{
		_webServiceListener = listener;	
		_userName = PFApiConstants.AUTH_USERNAME;
		_password = PFApiConstants.AUTH_PASSWORD;
		acceptUntrustedCertificates();
		setAuthenticationParams(_userName, _password);
	}
	
	public PFBaseWebservice(PFWebserviceListener listener, 
			String url, Class<? extends PFBaseResponseBean> beanClass) 
	{
		_webServiceListener = listener;	
		_userName = PFApiConstants.AUTH_USERNAME;
		_password = PFApiConstants.AUTH_PASSWORD;
		acceptUntrustedCertificates();		
		setAuthenticationParams(_userName, _password);		
	}
	
	public PFBaseWebservice(PFWebserviceListener listener, List<NameValuePair> postParamsList) 
	{
		_webServiceListener = listener;
		_postParamsList = postParamsList;	
		_userName = PFApiConstants.AUTH_USERNAME;
		_password = PFApiConstants.AUTH_PASSWORD;
		acceptUntrustedCertificates();
		setAuthenticationParams(_userName, _password);
	}
	
	private void acceptUntrustedCertificates()
	{
		// Plain sockets serve http on port 80, and HttpClient's stock SSL factory serves https on
		// port 443.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        /*
         * used to set timeouts on multiple requests
         */
        HttpParams allParams = new BasicHttpParams();
        // The same app-wide timeout value is used both for connecting and for waiting on socket
        // reads.
        HttpConnectionParams.setConnectionTimeout(allParams, PrivateFlyApp.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(allParams, PrivateFlyApp.getConnectionTimeout());
        
        // Caps connections at 30 in total and per route, and disables Expect: 100-continue so that
        // POST bodies are sent without waiting for an interim reply.
        allParams.setParameter("http.conn-manager.max-total", 30);
        allParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
        allParams.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(allParams, HttpVersion.HTTP_1_1);
        // SingleClientConnManager manages one connection, which matches the one request each
        // instance makes.
        SingleClientConnManager cm = new SingleClientConnManager(null, schemeRegistry);
        _httpClient = new TrustedDefaultHttpClient(cm, allParams, PrivateFlyApp.getSharedApplication().getApplicationContext());
	}
	
	public void setAuthenticationParams(String userName, String password)
	{
		_userName=userName;
		_password=password;
		// Authenticator.setDefault is JVM-wide, so every instance replaces the global
		// authenticator. It answers with this instance's fields, which are read when a challenge
		// arrives.
		Authenticator.setDefault(new Authenticator() {
		    @Override
		    protected PasswordAuthentication getPasswordAuthentication() {
		        return new PasswordAuthentication(
		        		_userName, _password.toCharArray());
		    }
		});
	}
	
	@Override
	protected String doInBackground(String... params) 
	{	
		// This marker stays "API Error" when the request throws or yields no response, and
		// onPostExecute reports that case as a time-out. "Network Error" marks missing
		// connectivity.
		String serverResponse="API Error";
		Log.i("Url", params[0]);
		
		if (PFUtility.isNetworkAvailable(PrivateFlyApp.getSharedApplication().getApplicationContext()))
		{
			try 
			{				
				if (_webServiceListener != null) 
				{
					if (_webServiceListener.isPost()) 
					{
						_httpResponse = doJsonPostRequest(params[0]);
					} 
					else 
					{
						_httpResponse = doJsonGetRequest(params[0]);
					}
					if (_httpResponse != null) {
						// A response without an entity yields an empty string instead of the
						// marker.
						serverResponse = _httpResponse.getEntity() != null
								? PFUtility.convertStreamToString(_httpResponse.getEntity().getContent()) : "";
						_httpStatus = _httpResponse.getStatusLine().getStatusCode();
						Log.i("HTTP Status Code ", "" + _httpStatus);
					}
				} 
				else
				{
					// Without a listener the result is null and the status stays 0.
					serverResponse = null;
				}
		    } 
			catch (ClientProtocolException e)
	        {
	            e.printStackTrace();
	        } 
			catch (IOException e) 
	        {
	            e.printStackTrace();
	        }
		}
		else
	    {
			serverResponse="Network Error";
	    }		
		// Runs whichever branch was taken and closes the client's connection, which is why each
		// request needs a new instance.
		_httpClient.getConnectionManager().shutdown();
	    Log.i("serverResponse", "" + serverResponse);
		return serverResponse;
	}
	
	@Override
	protected void onPostExecute(String result) 
	{				
		// Checked first, so offline results skip the status handling below; the status is still 0
		// at this point.
		if(result.equalsIgnoreCase("Network Error"))
		{
			_webServiceListener.webServiceFailedWithError("Network Error", _httpStatus);
		}
		else
		{
			// Only 200 and 201 deliver the body as a success. Other statuses, such as 204 with an
			// empty body, reach the last branch and arrive as the literal "failed" with the real
			// status.
			if(result != null
					&& (_httpStatus == HttpURLConnection.HTTP_OK 
							|| _httpStatus == HttpURLConnection.HTTP_CREATED))
			{
				_webServiceListener.webServiceFinishedWithResponse(result, _httpStatus);
			}
			else if(_httpStatus == HttpURLConnection.HTTP_INTERNAL_ERROR
					||_httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED)
			{
				_webServiceListener.webServiceFailedWithError("Internal Server Error", _httpStatus);
			}
			else
			{
				// A marker still reading "API Error" means no response came back, for example
				// after an IOException, so it is reported as a time-out with status 0.
				if(result.equalsIgnoreCase("API Error"))
				{
					_webServiceListener.webServiceFailedWithError("Time out", _httpStatus);					
				}
				else
				{
					_webServiceListener.webServiceFinishedWithResponse("failed", _httpStatus);
				}
			}
		}	
	}
	
	private HttpResponse doJsonGetRequest(String url)
	{		
		HttpResponse httpResponse = null;		
		HttpGet get = new HttpGet(url);
		// The listener's content type, if set, is sent as both Accept and Content-type. Headers
		// from requestheaders() are applied afterwards and can overwrite them.
		if (_webServiceListener.getContentType() != null) 
		{
			get.setHeader("Accept", _webServiceListener.getContentType());
			get.setHeader("Content-type", _webServiceListener.getContentType());
		}
		appendHeadersIfNeeded(get);
		try {
			// GET sets fixed 120000 ms (two-minute) timeouts on this instance's client params.
			HttpConnectionParams.setConnectionTimeout(_httpClient.getParams(),
					120000);								
			HttpConnectionParams.setSoTimeout(_httpClient.getParams(),
					120000);			
			// Exceptions are logged and swallowed, so the caller sees a null response and keeps
			// its "API Error" marker.
			httpResponse = _httpClient.execute(get);			
		}
		catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } 
		catch (IOException e) 
        {
            e.printStackTrace();
        }
		return httpResponse;
	}

	private HttpResponse doJsonPostRequest(String url) throws ClientProtocolException, IOException 
	{
		Log.i("url with Auth ", url);
		// POST resets the client's timeouts to the app-wide value, whereas GET uses the fixed two
		// minutes.
		HttpConnectionParams.setConnectionTimeout(_httpClient.getParams(), PrivateFlyApp.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(_httpClient.getParams(), PrivateFlyApp.getConnectionTimeout());
		HttpPost httpPost = new HttpPost(url);
		appendHeadersIfNeeded(httpPost);
		appendPostDataIfNeeded(httpPost);
		
		// These fixed headers are set after the listener's header map, so they override any
		// Content-Type or Accept it supplied.
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Accept", "text/html,application/xml");
		httpPost.setHeader("UserName", _userName);
		httpPost.setHeader("Password", _password);
		
		HttpResponse httpResponse = null;
		try 
		{
			httpResponse = _httpClient.execute(httpPost);
		} 
		catch(NullPointerException npe)
		{
			
		}
		return httpResponse;
	}
	
	private void appendPostDataIfNeeded(HttpEntityEnclosingRequestBase request) 
	{
		if (_webServiceListener != null) 
		{
			// A non-empty string body becomes a UTF-8 entity, typed with the listener's content
			// type when one is given.
			String postData = _webServiceListener.getPostData();
			if (postData != null && postData.length() > 0) 
			{
                try
                {
                    se = new StringEntity(postData, "UTF-8");
                      if (_webServiceListener.getContentType() != null) 
              		{
              			se.setContentType(new BasicHeader("Content-Type", _webServiceListener.getContentType()));
              		} 
              		else
              		{
              			se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
              		}
              		request.setEntity(se);
                }
                catch(UnsupportedCharsetException e)
                {
                    e.printStackTrace();
                }
            }
			// Checked after the string body, so when both exist the form list wins, because
			// setEntity replaces the earlier entity.
			if(_postParamsList != null)
			{
				UrlEncodedFormEntity entity;
				try 
				{
					entity = new UrlEncodedFormEntity(_postParamsList, "UTF-8");
					entity.setContentEncoding(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
					request.setEntity(entity);
				} 
				catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private void appendHeadersIfNeeded(HttpRequestBase request) 
	{
		if (_webServiceListener != null) 
		{
			HashMap<String, String> headerMap = _webServiceListener.requestheaders();
			// A null or empty map adds no headers.
			if (headerMap != null && headerMap.size() > 0) 
			{
				appendHeaders(request, headerMap);
			}
		}
	}
	
	private void appendHeaders(HttpRequestBase request,	HashMap<String, String> parameters) 
	{
		Iterator<String> iterator = parameters.keySet().iterator();
		while (iterator.hasNext()) 
		{
			String key = iterator.next();
			// setHeader replaces any earlier header of the same name instead of adding a second
			// one.
			request.setHeader(key, parameters.get(key));
			Log.i(key, parameters.get(key));
		}
	}
}
