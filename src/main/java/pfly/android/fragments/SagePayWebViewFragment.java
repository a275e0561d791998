/*
 * Shows a WebView in one of two modes, chosen by the "isSagePayView" argument. In payment mode it
 * loads a form built from a bundled HTML template, filled with the booking's gateway URL and crypt
 * value. In terms mode it loads the bundled terms and conditions page in the user's saved
 * language. Before anything loads, initViews clears form data, SSL choices, cache, history and
 * cookies, and it turns on JavaScript. In payment mode, the WebViewClient watches for the redirect
 * URL, passes the crypt value to the BookingPaymentFragment found by tag and pops this fragment.
 * In terms mode, every link is opened outside the app with ACTION_VIEW.
 */
package pfly.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

import pfly.android.R;
import pfly.android.api.models.biddingflights.PFBookFlightModel;
import pfly.android.utilities.PFApiConstants;

public class SagePayWebViewFragment extends PFBaseFragment{

	private View 				sagePayWebView;
	private WebView 			webview;
	private ProgressBar			progressBar;
	private TextView			header;
	private TextView 			backButton;
	private PFBookFlightModel 	bookingDetails;
	private static final String	TERMS_CONDITIONS_EN = "file:///android_asset/termsandconditions.html";
	private static final String	TERMS_CONDITIONS_FR = "file:///android_asset/termsandconditions-fr.html";
	private static final String PAYMENT_GATEWAY = "file:///android_asset/payment_gateway.html";
	/**
	 * Any URL that contains this string is treated as the gateway's return to the app.
	 */
	private static final String REDIRECT_URL = PFApiConstants.URL_DETAILS;
	/**
	 * This stays false unless the argument sets it, so the default is terms mode.
	 */
	private boolean				isSagePayView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sagePayWebView = inflater.inflate(R.layout.sagepay_webview_large, container, false);
		initViews();
		getExtras();
		setUpViews();
		setWebviewClient();
		setOnClickListeners();
		return sagePayWebView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(){
		webview = (WebView)sagePayWebView.findViewById(R.id.webview);
		header = (TextView)sagePayWebView.findViewById(R.id.header);
		progressBar = (ProgressBar)sagePayWebView.findViewById(R.id.progressBar);
		backButton = (TextView)sagePayWebView.findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		
		// Stored form entries, SSL choices, cache, history and cookies are all cleared, so nothing
		// kept from an earlier session is present when the page loads.
		WebViewDatabase.getInstance(getActivity()).clearFormData();
		
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		
		webview.clearFormData();
		webview.clearSslPreferences();
		webview.clearCache(true);
		webview.clearHistory();
		
		WebSettings webViewSetting = webview.getSettings();
		webViewSetting.setJavaScriptEnabled(true);
		webViewSetting.setLoadWithOverviewMode(true);
		webViewSetting.setUseWideViewPort(true);
		CookieManager.getInstance().removeAllCookie();
	}
	
	private void getExtras(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			if(bundle.containsKey("isSagePayView"))
				this.isSagePayView = bundle.getBoolean("isSagePayView");
			if(bundle.containsKey("booking"))
				this.bookingDetails = (PFBookFlightModel) bundle.get("booking");
		}
	}
	
	private void setUpViews(){
		if(isSagePayView){
			setSagePayView();
		}else{
			header.setText(getString(R.string.terms_and_conditions_privetfly));
			// The language comes from the "lang" key in the "languages" preferences. Only "en" and
			// "fr" load a page; any other value, including a missing one, leaves the WebView empty
			// under the header.
			SharedPreferences prefs = getActivity().getSharedPreferences("languages",Context.MODE_PRIVATE);
			if (prefs.getString("lang", "").toString().equals("en")) {
				webview.loadUrl(TERMS_CONDITIONS_EN);
			}else if (prefs.getString("lang", "").toString().equals("fr")) {
				webview.loadUrl(TERMS_CONDITIONS_FR);
			}
		}
	} 
	
	private void setOnClickListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back pops the top back stack entry and returns to the fragment that added this
				// one.
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * The whole asset is read into a buffer sized by available() and decoded as a String. The
	 * "SagePayURL" and "CryptValue" placeholders are then replaced with HTML-escaped booking
	 * values; for example, an "&" in the crypt becomes "&amp;" so it survives inside the markup.
	 * The asset base URL lets relative references resolve against the assets folder. Any exception
	 * is only printed, and the WebView stays empty.
	 */
	private void setSagePayView(){
		try {
			InputStream is = getActivity().getAssets().open("payment_gateway.html");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String htmlFile = new String(buffer);
			htmlFile = htmlFile.replace("SagePayURL", TextUtils.htmlEncode(bookingDetails.getVspsite())); 
			htmlFile = htmlFile.replace("CryptValue", TextUtils.htmlEncode(bookingDetails.getCrypt()));
			webview.loadDataWithBaseURL(PAYMENT_GATEWAY, htmlFile, "text/html", "UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setWebviewClient(){
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Splitting on "crypt=" turns ".../details?crypt=ABC" into ["...details?", "ABC"],
				// so index 1 holds the value after the marker. The method then returns false, so
				// the WebView loads the redirect itself while the fragment is being popped.
				if (url.contains(REDIRECT_URL) && isSagePayView) {
					String[] crypt = url.split("crypt=");
					BookingPaymentFragment paymentFragment = (BookingPaymentFragment) getFragmentManager().findFragmentByTag("BookingPaymentFragment");
					paymentFragment.getCryptFromSagePay(crypt[1]);
					getFragmentManager().popBackStack();
				}else if (!isSagePayView) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
					return true;
				}
				return false;
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				// The bar is shown on every resource load and hidden when the page finishes
				// loading.
				progressBar.setVisibility(View.VISIBLE);
				super.onLoadResource(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}
}
