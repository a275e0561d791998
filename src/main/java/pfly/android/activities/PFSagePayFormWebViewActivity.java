/*
 * Shows either a card payment form or the terms and conditions in one WebView, chosen by the
 * "isSagePayView" extra. onCreate runs initViews, getExtras, setUpViews and setWebviewClient in
 * that order, because each later step reads the views or extras set up by the earlier ones. For
 * payment, a bundled HTML template is filled with the booking's gateway address and crypt and
 * loaded locally. The WebViewClient then watches each navigation and, on reaching the redirect
 * address, hands the crypt back to the caller through setResult. In terms mode every tapped link
 * opens outside the app.
 */
package pfly.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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

public class PFSagePayFormWebViewActivity extends PFBaseActivity {
    /**
     * Base URL given to the filled payment template, so relative references in it resolve against
     * the app's assets.
     */
    private static final String PAYMENT_GATEWAY = "file:///android_asset/payment_gateway.html";
    private static final String TERMS_CONDITIONS_EN = "file:///android_asset/termsandconditions.html";
    private static final String TERMS_CONDITIONS_FR = "file:///android_asset/termsandconditions-fr.html";
    /**
     * Matched as a substring of any navigated URL, not as an exact address.
     */
    private static final String REDIRECT_URL = PFApiConstants.URL_DETAILS;

    private TextView header;

    private PFBookFlightModel bookingDetails;
    private boolean isSagePayView;
    private ProgressBar progressBar;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sagepay_webview);
        initViews();
        getExtras();
        setUpViews();
        setWebviewClient();
    }

    private void initViews() {
        this.webview = (WebView) findViewById(R.id.webview);
        this.header = (TextView) findViewById(R.id.info_layout);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.webview.setVerticalScrollBarEnabled(false);
        this.webview.setHorizontalScrollBarEnabled(false);
        this.webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Form data, SSL choices, cache and history are cleared on every open, so the page starts
        // without earlier entries or cached pages; WebViewDatabase form data is cleared below as
        // well.
        this.webview.clearFormData();
        this.webview.clearSslPreferences();
        this.webview.clearCache(true);
        this.webview.clearHistory();
        this.webview.getSettings().setBuiltInZoomControls(true);
        this.webview.getSettings().setSupportZoom(true);
        WebSettings ws = this.webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        // Starts at 50 percent zoom; pinch zoom stays available through the built-in controls.
        this.webview.setInitialScale(50);
        this.webview.setScrollbarFadingEnabled(false);
        WebViewDatabase.getInstance(this).clearFormData();
    }

    private void getExtras() {
        // Without a "booking" extra bookingDetails stays null, and without "isSagePayView" the
        // screen falls back to terms mode.
        if (getIntent().hasExtra("booking")) {
            this.bookingDetails = (PFBookFlightModel) getIntent().getSerializableExtra("booking");
        }
        if (getIntent().hasExtra("isSagePayView")) {
            this.isSagePayView = getIntent().getBooleanExtra("isSagePayView", false);
        }
    }

    private void setUpViews() {
        if (this.isSagePayView) {
            setSagePayView();
            return;
        }
        this.header.setText(getString(R.string.terms_and_conditions_privetfly));
        SharedPreferences sp = getSharedPreferences("languages", MODE_PRIVATE);
        // Only "en" or "fr" loads a page; any other stored value, including none stored, leaves
        // the WebView blank.
        if (sp.getString("lang", "").equals("en")) {
            this.webview.loadUrl(TERMS_CONDITIONS_EN);
        } else if (sp.getString("lang", "").equals("fr")) {
            this.webview.loadUrl(TERMS_CONDITIONS_FR);
        }
    }

    private void setSagePayView() {
        try {
            InputStream src = getAssets().open("payment_gateway.html");
            // The whole template is read into one buffer sized by available() and decoded with the
            // platform charset.
            byte[] buffer = new byte[src.available()];
            src.read(buffer);
            src.close();
            // Each occurrence of the placeholder words SagePayURL and CryptValue in the template
            // is replaced with the booking's gateway address and crypt.
            String page = new String(buffer).replace("SagePayURL", this.bookingDetails.getVspsite()).replace("CryptValue", this.bookingDetails.getCrypt());
            this.progressBar.setVisibility(View.VISIBLE);
            this.webview.loadDataWithBaseURL(PAYMENT_GATEWAY, page, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWebviewClient() {
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the activity is destroyed, every navigation is swallowed so no result is
                // set and no new activity is started.
                if (PFSagePayFormWebViewActivity.this.isDestroyed()) {
                    return true;
                }
                // Returning to the redirect address with a crypt is taken as a completed payment.
                // Everything after "crypt=" is passed back with RESULT_OK; for example
                // "...?crypt=X1" gives "X1". Without a crypt, RESULT_CANCELED with an empty crypt is returned.
                if (url.contains(PFSagePayFormWebViewActivity.REDIRECT_URL) && PFSagePayFormWebViewActivity.this.isSagePayView) {
                    String[] temp = url.split("crypt=");
                    boolean hasCrypt = temp.length > 1;
                    Intent intent = PFSagePayFormWebViewActivity.this.getIntent();
                    if (hasCrypt) {
                        intent.putExtra("PAID", "yes");
                    }
                    intent.putExtra("crypt", hasCrypt ? temp[1] : "");
                    PFSagePayFormWebViewActivity.this.setResult(hasCrypt ? RESULT_OK : RESULT_CANCELED, intent);
                    PFSagePayFormWebViewActivity.this.finish();
                } else if (!PFSagePayFormWebViewActivity.this.isSagePayView) {
                    // In terms mode each link is handed to the system as an ACTION_VIEW intent,
                    // and returning true keeps the WebView on the terms page.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    // Any other navigation in payment mode loads inside the WebView; the progress
                    // bar is hidden at the first such navigation rather than when a page finishes.
                    PFSagePayFormWebViewActivity.this.progressBar.setVisibility(View.GONE);
                }
                // False lets the WebView load the URL itself; after the redirect branch the
                // activity is already finishing.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("crypt", "");
        // Back always reports RESULT_CANCELED with an empty crypt.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }
}
