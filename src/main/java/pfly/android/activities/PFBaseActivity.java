/*
 * Base activity that gives screens a context in the stored language, one analytics session per
 * start and stop, and shared helpers for dialing, emailing, showing text and tearing down views.
 * attachBaseContext wraps the context with the saved locale before anything else runs, and
 * onCreate creates the Handler that the terms dialog uses for its delayed send. The email helpers
 * build ACTION_SEND or ACTION_SEND_MULTIPLE intents. The text and image senders pin the Gmail
 * package and show a toast when it is missing. The attachment senders look for a file under
 * external storage and launch only if it exists. The enquiry button goes through the terms dialog,
 * which calls the four-argument sendEmail once its box is ticked.
 */
package pfly.android.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import pfly.android.InfoScreen;
import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.utilities.ContextWrapper;
import pfly.android.utilities.CustomDialog;
import pfly.android.utilities.PFConstants;
import pfly.android.utilities.PFUtility;

public class PFBaseActivity extends Activity  {

    /**
     * Created in onCreate and used only by the terms dialog to post the delayed send, so
     * showTermsDialog needs onCreate to have run first.
     */
    private Handler mHandler;
    /**
     * Set in attachBaseContext, which the framework calls before onCreate, so subclasses can read
     * it from onCreate onward.
     */
    protected Locale mLocale;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PFUtility.checkLanguage();
    }

    /*
    Flurry Analytics
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with endSession in onStop, so each period between start and stop is one analytics
        // session.
        FlurryManager.startSession(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endSession(this);
    }

    /*
    Opens the info screen
     */
    public void onClickInfoButton(View view) {
        // The View argument is unused. The public single-View signature is the form an
        // android:onClick layout attribute requires.
        Intent infoIntent = new Intent(this, InfoScreen.class);
        startActivity(infoIntent);
    }

    public void onClickCallButton(View view) {
        Uri number = Uri.parse("tel:" +getString(R.string.privatefly_phone_no));
        // ACTION_DIAL only opens the dialer with the number filled in. The user places the call,
        // so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    public void onClickEmailButton(View view) {


        // Each resource string is used as a String.format pattern: the subject gets the android
        // string and the body gets the device name.
        String subject = String.format(getString(R.string.email_enquiry_subject),getString(R.string.android));
        String message = String.format(getString(R.string.email_enquiry_body),PFUtility.getDeviceName());

        // Goes through the terms dialog rather than sending at once, so the email opens only after
        // the user ticks the dialog's checkbox.
        showTermsDialog(new String[]{getString(R.string.privatefly_enquiry_email)},subject,message);


    }
/*
    Sends an email with a CC address
     */
    public void sendEmailWithCC(String [] toEmails,String CCEmail,String subject,String bodyText){


        // Only a second name for the four-argument overload, with no extra handling.
        sendEmail(toEmails,CCEmail,subject,bodyText);
    }

    public void sendEmail(String[] toEmails,String subject,String bodyText){

        // Passing a null CC makes the four-argument overload leave EXTRA_CC unset.
        sendEmail(toEmails,null,subject,bodyText);


    }

    /**
     * Puts the single address in BCC and sets no To recipients. A null BCCEmail still gives a
     * one-element array holding null.
     */
    public void sendEmail(String BCCEmail,String subject,String bodyText){

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        // Html.fromHtml turns the HTML body into styled text, matching the text/html type set
        // below.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(bodyText));

        emailIntent.putExtra(Intent.EXTRA_BCC, new String[]{BCCEmail});
        emailIntent.setType("text/html");
        try {
            // Pinning the Gmail package skips the app chooser. If Gmail is not installed,
            // startActivity throws ActivityNotFoundException and the catch turns it into a toast.
            emailIntent.setPackage("com.google.android.gm");
            startActivity(emailIntent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(this,getResources().getString(R.string.gmail_app_not_found),Toast.LENGTH_SHORT).show();
        }

    }

    /*
    Sends an email through the Gmail app, with an optional CC address.
     */
    public void sendEmail(String[] toEmails,String CCEmail,String subject,String bodyText) {


        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The toEmails array goes into EXTRA_EMAIL, the To field. Only CCEmail is optional;
        // null leaves CC unset.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, toEmails);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(bodyText));

        if (CCEmail!=null){
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{CCEmail});
        }
        emailIntent.setType("text/html");
        try {
            // Same Gmail pinning and toast fallback as the BCC overload.
            emailIntent.setPackage("com.google.android.gm");
            startActivity(emailIntent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(this,getResources().getString(R.string.gmail_app_not_found),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Holds the latest terms dialog. Each showTermsDialog call replaces it, and the delayed send
     * dismisses whatever it holds at the moment it runs.
     */
    protected CustomDialog getQuoteByDialog;

    public void showTermsDialog(final String [] toEmails, final String subject,final String bodyText){
        showTermsDialog(toEmails,null,subject,bodyText);
    }


    //this method shows terms dialog and proceeds the user to send a email to the company.
    public void showTermsDialog(final String [] toEmails,final String CCEmail, final String subject,final String bodyText) {

        // A fresh dialog is built and shown on every call, before the checkbox listener is
        // attached.
        getQuoteByDialog = new CustomDialog(PFBaseActivity.this, null);
        getQuoteByDialog.show();

        getQuoteByDialog.setOnItemClickForCheckBox(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only ticking the box triggers a send and unticking does nothing. Each tick posts
                // its own send.
                if (isChecked) {
                    // The 200 ms delay leaves the dialog on screen briefly after the tick, then
                    // closes it and opens the email.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checks isShowing so a dialog the user already closed is not
                            // dismissed again. The email is sent either way.
                            if (getQuoteByDialog != null && getQuoteByDialog.isShowing()) {
                                getQuoteByDialog.dismiss();
                            }
                            sendEmail(toEmails, CCEmail, subject, bodyText);
                        }
                    }, 200);
                }
            }
        });
    }

    /*
        customizing a textview
         */
    public void setText(TextView view, String text, String notAvailable,
                        String prefix) {
        // Trimmed text that is empty, or the literal word null or nil, counts as missing. Example:
        // prefix "From: " with "  nil " shows "From: " plus notAvailable, while " LHR " shows
        // "From: LHR".
        if (text == null || text.trim().length() == 0
                || text.trim().equals("null") || text.trim().equals("nil")) {
            view.setText(prefix + notAvailable);

        } else {
            view.setText(prefix + text.trim());
        }
    }

    /*
    customizing a textview
     */
    public void setText(TextView view, String text,
                        String prefix) {
        // Uses the app's standard not-available string as the placeholder.
        String notAvailable = getString(R.string.not_available_text);
        setText(view,text,notAvailable,prefix);
    }

    public void setText(TextView view, String text, String notAvailable,
                        String prefix, String replace) {
        if (text == null || text.trim().length() == 0
                || text.trim().equals("null") || text.trim().equals("nil")) {
            view.setText(prefix + notAvailable);

        } else {
            // replace is a regular expression, not plain text, and is removed before trimming.
            // Example: replace "," on " 1,200 " gives " 1200 ", which shows as prefix plus "1200".
            text = text.replaceAll(replace, "");
            view.setText(prefix + text.trim());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the language stored under "lang" in the private "languages" preferences, then
        // hands super a context wrapped with that locale so resources load in it.
        SharedPreferences preferences = newBase.getSharedPreferences("languages",Context.MODE_PRIVATE);
        mLocale = new Locale(preferences.getString("lang",""));
        super.attachBaseContext(ContextWrapper.wrap(newBase, mLocale));
    }

    public void attachPdfToMail(String fileName,String subject){

        // Uses SEND_MULTIPLE with an EXTRA_STREAM list even though only one file is attached.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

        intent.setType("application/pdf");

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""}); // blank
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String filePath= Environment.getExternalStorageDirectory().toString();

        ArrayList<Uri> uris = new ArrayList<Uri>();
        // The path is external storage root, then CACHE_PATH, then fileName. Example: "quote.pdf"
        // resolves to the file quote.pdf inside CACHE_PATH under that root.
        File addFile= new File(filePath, PFConstants.CACHE_PATH +"/" + fileName);
        // If the file is missing, nothing is launched and the caller gets no signal.
        if(addFile.exists()) {
            // FileProvider turns the path into a content URI under the app's authority.
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths.
            uris.add(FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), addFile));
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uris);
            startActivity(intent);
        }


    }

    public void sendEmailWithAttachment(String BCCEmail,String subject,String bodyText,String fileName){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

        // Empty To list, so recipients are left to the user apart from an optional BCC.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText));

        intent.setType("application/pdf");

        String filePath= Environment.getExternalStorageDirectory().toString();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        File addFile= new File(filePath, PFConstants.CACHE_PATH +"/" + fileName);


        // CC holds one empty string.
        intent.putExtra(Intent.EXTRA_CC, new String[]{""});

        if (BCCEmail!=null){
            intent.putExtra(Intent.EXTRA_BCC, new String[]{BCCEmail});
        }


        // As in attachPdfToMail, nothing happens when the file is absent.
        if(addFile.exists()) {

            uris.add(FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), addFile));
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uris);
            startActivity(intent);
        }

    }

    public void sendEmailWithAttachment(String subject,String bodyText,String fileName){
        sendEmailWithAttachment(null,subject,bodyText,fileName);
    }


    public void sendEmailWithImage(String EMAIL_RECIPIENT,String EMAIL_SUBJECT,String EMAIL_BODY,File imageFile,boolean isJpg)
    {

        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            // Overwritten by the isJpg branch below, because setType replaces the previous type.
            share.setType("plain/text");
            share.setPackage("com.google.android.gm");
            if(isJpg){
                share.setType("image/jpeg");
            }else{
                share.setType("application/image");
            }
            // getUriForFile requires imageFile to lie in a path configured for this provider
            // authority.
            Uri imageUri = FileProvider.getUriForFile(this,getResources().getString(R.string.file_provider_authority), imageFile);
            share.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_RECIPIENT});
            share.putExtra(Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
            share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(EMAIL_BODY));
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(imageUri);
            // Grants the receiving app read and write access to the content URI for this send.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(share);

        }catch (ActivityNotFoundException e){
            Toast.makeText(this,getResources().getString(R.string.gmail_app_not_found),Toast.LENGTH_SHORT).show();
        }


    }

    public void sendEmailWithImage(String EMAIL_RECIPIENT,String EMAIL_SUBJECT,String EMAIL_BODY,Uri imageUri,boolean isJpg)
    {

        try {
            // Takes a ready URI from the caller. Unlike the File overload, no URI grant flags are
            // added here.
            Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            if(isJpg){
                mailIntent.setType("image/jpeg");
            }else{
                mailIntent.setType("application/image");
            }

            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_RECIPIENT});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
            mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(EMAIL_BODY));
            mailIntent.setPackage("com.google.android.gm");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(imageUri);
            mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(mailIntent);

        }catch (ActivityNotFoundException e){
            Toast.makeText(this,getResources().getString(R.string.gmail_app_not_found),Toast.LENGTH_SHORT).show();
        }


    }


    public void unbindDrawables(View view) {

        // A null view stops the recursion without doing anything.
        if(view != null) {
            if (view.getBackground() != null) {
                // Clearing the callback drops the drawable's reference back to its view.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                // Depth-first over the whole tree. Children are visited before removeAllViews,
                // because removing first would drop the child count to zero and skip them.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }


    }



}
