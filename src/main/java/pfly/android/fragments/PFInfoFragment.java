/*
 * Shows a bundled About page in a WebView, choosing the English or French asset by the language
 * saved under "lang" in the shared preferences. Every link is caught inside the page: tel links
 * open the dialer, mailto links go through the inherited sendEmail, and the rest are dropped. A
 * timed analytics event named "About" runs from onStart to onStop.
 */
package pfly.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;

public class PFInfoFragment extends PFBaseFragment {

	private WebView infoWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View infoView = inflater.inflate(R.layout.info, container, false);
		initviews(infoView);
		setRetainInstance(true);
		return infoView;
	}

	private void initviews(View infoView) {
		infoWebView = (WebView) infoView.findViewById(R.id.info_web_view);
		infoWebView.getSettings().setDefaultFontSize(18);
		setupWebView();
	}

	/**
	 * Network images are blocked and images are not loaded automatically. Any stored value other
	 * than "en" or "fr", including none, loads no page, so the WebView stays blank.
	 */
	private void setupWebView() {
		WebSettings infoSettings = infoWebView.getSettings();
		infoSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		infoSettings.setBlockNetworkImage(true);
		infoSettings.setLoadsImagesAutomatically(false);
		CustomWebViewClient webViewClient = new CustomWebViewClient();
		infoWebView.setWebViewClient(webViewClient);
		SharedPreferences sp = getActivity().getSharedPreferences(
				languagePreferences, Context.MODE_PRIVATE);
		String val = sp.getString("lang", "").toString();
		if (val.equals("en")) {
			infoWebView.loadUrl("file:///android_asset/about_tab.html");
			infoWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} else if (val.equals("fr")) {
			infoWebView.loadUrl("file:///android_asset/about_tab-fr.html");
			infoWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Returning true for every URL keeps the WebView on its current page.
	 */
	final class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String urlView = url;
			if (urlView.indexOf("tel:") > -1) {
				try {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri
							.parse(urlView)));
				} catch (ActivityNotFoundException e) {
					return true;
				}
			} else if (urlView.indexOf("mailto:") > -1) {
				String[] urlSplit = urlView.split(":");
				sendEmail(new String[]{urlSplit[1]}, "", "");
			}
			return true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.logTimedEvent("About");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryManager.endTimedEvent("About");
	}
}
