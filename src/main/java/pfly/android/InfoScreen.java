/*
 * Loads a bundled HTML page into a WebView whose client intercepts every link tap. The page's
 * language comes from a stored preference. Analytics time the screen from onStart to onStop.
 */
package pfly.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pfly.android.activities.PFBaseActivity;
import pfly.android.analytics.FlurryManager;

/**
 * Phone about page: the bundled about_tab page in French or English. tel: links open the dialer
 * and mailto: links start an e-mail; other links do nothing.
 */
public class InfoScreen extends PFBaseActivity {

    /**
     * Sets up the WebView and its link handling before the first page loads, so the very first tap
     * is already intercepted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        WebView infoWebView = (WebView) findViewById(R.id.info_web_view);
        // The default font size is set to 18 before loadUrl, so the first page is drawn at that
        // size.
        infoWebView.getSettings().setDefaultFontSize(18);
        infoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The tel: prefix is checked before mailto:, so a URL matching both would open the
                // dialer.
                if (url.startsWith("tel:")) {
                    try {
                        // ACTION_DIAL only fills in the number in the dialer; the user still has
                        // to place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no dialer
                    }
                } else if (MailTo.isMailTo(url)) {
                    // Only the parsed recipient is passed on, with an empty subject and an empty
                    // body.
                    sendEmail(new String[]{MailTo.parse(url).getTo()}, "", "");
                }
                // Returning true for every URL keeps the WebView from ever navigating, including
                // for links that are neither tel: nor mailto:.
                return true;
            }
        });
        // If the "lang" key was never stored, the empty default is returned, and it selects the
        // English page like any value other than "fr".
        String lang = getSharedPreferences("languages", MODE_PRIVATE).getString("lang", "");
        infoWebView.loadUrl(lang.equals("fr") ? "file:///android_asset/about_tab-fr.html" : "file:///android_asset/about_tab.html");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "About" event started here has to be ended under the same name, which onStop does.
        FlurryManager.logTimedEvent("About");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ending the event in onStop means each visible spell of the screen becomes one timed
        // event.
        FlurryManager.endTimedEvent("About");
    }
}
