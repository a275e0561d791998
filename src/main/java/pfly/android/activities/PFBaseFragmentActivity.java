/*
 * Gives fragment-based screens the same stored-language context and per-start analytics session as
 * PFBaseActivity. attachBaseContext wraps the context before onCreate, and onStart and onStop
 * bracket the session. The email button builds the enquiry text and hands it to the three-argument
 * sendEmail, which forwards to the four-argument one. onResume runs no language check here, and
 * the class keeps no handler or dialog state.
 */
package pfly.android.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import pfly.android.InfoScreen;
import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.utilities.ContextWrapper;
import pfly.android.utilities.PFUtility;

/**
 * FragmentActivity counterpart of PFBaseActivity. It uses the same locale wrapping, analytics
 * session and info and call handlers. Here the email button sends directly without a terms dialog,
 * and a missing Gmail app gives a toast, as in PFBaseActivity.
 */
public class PFBaseFragmentActivity extends FragmentActivity{

    /**
     * Set in attachBaseContext before onCreate runs.
     */
    protected Locale mLocale;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads "lang" from the private "languages" preferences. The wrapped context makes
        // resources resolve in that locale.
        SharedPreferences preferences = newBase.getSharedPreferences("languages",Context.MODE_PRIVATE);
        mLocale = new Locale(preferences.getString("lang",""));
        super.attachBaseContext(ContextWrapper.wrap(newBase, mLocale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
        Flurry Analytics
         */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryManager.startSession(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endSession(this);
    }

    public void onClickInfoButton(View view) {
        Intent infoIntent = new Intent(this, InfoScreen.class);
        startActivity(infoIntent);
    }

    public void onClickCallButton(View view) {
        Uri number = Uri.parse("tel:" +getString(R.string.privatefly_phone_no));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    public void onClickEmailButton(View view) {

        String subject = String.format(getString(R.string.email_enquiry_subject),getString(R.string.android));
        // The subject pattern is filled with the android string and the body pattern with the
        // device name.
        String message = String.format(getString(R.string.email_enquiry_body),PFUtility.getDeviceName());

       // Sends to the enquiry address with no CC.
       sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)},subject,message);

    }
    public void sendEmail(String[] toEmails,String subject,String bodyText){
        sendEmail(toEmails,null,subject,bodyText);
    }

    public void sendEmail(String[] toEmails,String CCEmail,String subject,String bodyText) {


        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The toEmails array goes into EXTRA_EMAIL, the To field. CC is added only when
        // CCEmail is non-null.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, toEmails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText));

        if (CCEmail!=null){
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{CCEmail});
        }
        emailIntent.setType("text/html");
        try {
            // Pinning Gmail skips the chooser. When Gmail is absent, startActivity throws
            // ActivityNotFoundException and the catch shows the toast.
            emailIntent.setPackage("com.google.android.gm");
            startActivity(emailIntent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(this,getResources().getString(R.string.gmail_app_not_found),Toast.LENGTH_SHORT).show();
        }
    }

}
