package pfly.android.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.Patterns;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pfly.android.R;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.models.AirportModel;

/**
 * Static helpers shared by the screens and the API classes. Dates are read and written with
 * English month names, the form the server sends, so "dd MMM yyyy" is always 11 characters.
 */
public class PFUtility {

    private static final String DATE_FORMAT = "dd MMM yyyy";
    private static final String DATE_TIME_FORMAT = "dd MMM yyyy HH:mm";

    private static SharedPreferences languagePreferences() {
        return PrivateFlyApp.getAppPreferences("languages");
    }

    /**
     * Makes sure "lang" is "en" or "fr" (anything else becomes "en", the default language) and
     * applies it to the app's resources.
     */
    public static void checkLanguage() {
        setLocale("fr".equals(languagePreferences().getString("lang", "")) ? "fr" : "en");
    }

    public static void setLocale(String lang) {
        languagePreferences().edit().putString("lang", lang).commit();
        Resources res = PrivateFlyApp.getContext().getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(lang));
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * The locale code the server expects.
     */
    public static String getLocale() {
        return "fr".equals(languagePreferences().getString("lang", "")) ? "fr_FR" : "en_GB";
    }

    /**
     * Resets the session at launch. The logged-in user is forgotten unless "Remember me" kept a
     * copy in PFDataCache, which the splash then restores; a forgotten user's flights go too.
     * Flags of requests that died with the last process are cleared, and the tablet menu starts on
     * Flights. Favourites, recents, home airport and favourite aircraft stay.
     */
    public static void clearData() {
        DataManager dataManager = DataManager.getInstance();
        dataManager.setUser(null);
        if (new PFDataCache(PrivateFlyApp.getContext()).getUser() == null) {
            dataManager.setBookedFlights(null);
            dataManager.setBiddingFlights(null);
        }
        dataManager.setLoginApiCalled(false);
        dataManager.setBookedfightsApiCalled(false);
        dataManager.setFlightSearchApiCalled(false);
        dataManager.setEmptyLegsApiCalled(false);
        PrivateFlyApp.setFlights(true);
        PrivateFlyApp.setAirports(false);
        PrivateFlyApp.setJetMeHome(false);
        PrivateFlyApp.setAircraft(false);
        PrivateFlyApp.setEmptyLegs(false);
        PrivateFlyApp.setBookedFlights(false);
        PrivateFlyApp.setVisitWebsite(false);
        PrivateFlyApp.setSettings(false);
    }

    /**
     * Java serialisation to a private file. Null deletes the file, so a later read gives null.
     */
    public static void writeToFile(Context context, String fileName, Object object) {
        if (object == null) {
            context.deleteFile(fileName);
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the file is missing or cannot be read back.
     */
    public static Object readFromFile(Context context, String fileName) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }

    public static ProgressDialog showProgressDialog(Context context) {
        return showProgressDialog(context, context.getString(R.string.loading));
    }

    /**
     * The dialog is already showing when returned.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showDialogOk(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * OK also leaves the screen, unless the screen is the home screen at the root of the task.
     */
    public static void showDialogOkWithGoBack(String title, String message, final Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof Activity && !((Activity) context).isTaskRoot()) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

    public static void showCloseApplicationDialogue(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("Do you want to close the application?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * False when Google Play services cannot be used; a fixable problem shows Google's dialog.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(result)) {
            availability.getErrorDialog(activity, result, PFConstants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
        }
        return false;
    }

    public static String getDeviceName() {
        return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Fields of other types only need some text.
     */
    public static boolean validateField(int validationType, String value) {
        if (validationType == PFConstants.VALIDATION_TYPE_EMAIL) {
            return validateEmail(value);
        }
        return value != null && value.trim().length() > 0;
    }

    /**
     * Null when the value is null or does not match the pattern.
     */
    public static Date getDateFromString(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null for a null date.
     */
    public static String getDateString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * "dd MMM yyyy HH:mm": the date is the first 11 characters, the time starts at 12.
     */
    public static String getDateString(Date date) {
        return getDateString(date, DATE_TIME_FORMAT);
    }

    public static String getDateString(Date date, boolean dateOnly) {
        return getDateString(date, dateOnly ? DATE_FORMAT : DATE_TIME_FORMAT);
    }

    public static String formatDateWithFormats(String value, String fromPattern, String toPattern) {
        return getDateString(getDateFromString(value, fromPattern), toPattern);
    }

    /**
     * Date and time values of the flight-search query; they need no URL encoding.
     */
    public static String getformattedDate(Date date) {
        return getDateString(date, "dd-MM-yyyy");
    }

    public static String getformattedTime(Date date) {
        return getDateString(date, "HH:mm");
    }

    public static String getShortMonth(int month) {
        return PrivateFlyApp.getContext().getResources().getStringArray(R.array.short_months)[month];
    }

    /**
     * Two decimals with grouping, e.g. "12345.5" gives "12,345.50". Text that is not a number is
     * returned as it is.
     */
    public static String getFormattedAmount(String amount) {
        try {
            return new DecimalFormat("#,##0.00").format(Double.parseDouble(amount.trim()));
        } catch (Exception e) {
            return amount;
        }
    }

    /**
     * A leading "&pound;" or "&dollar;", or any "&euro;", becomes the symbol and a space. A plain
     * whole number is grouped, e.g. "12799" gives "12,799".
     */
    public static String getFormattedPrice(String price, Context context) {
        if (price.startsWith("&pound;")) {
            return price.replace("&pound;", context.getString(R.string.pound_symbol) + " ");
        }
        if (price.startsWith("&dollar;")) {
            return price.replace("&dollar;", context.getString(R.string.dollar_symbol) + " ");
        }
        if (price.contains("&euro;")) {
            return price.replace("&euro;", context.getString(R.string.euro_symbol) + " ");
        }
        try {
            return NumberFormat.getIntegerInstance().format(Long.parseLong(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Currency preference codes: "0" euro, "1" pound, anything else dollar.
     */
    public static String getCurrencySymbolBasedOnPreference(String preference) {
        return PrivateFlyApp.getContext().getString("0".equals(preference) ? R.string.euro_symbol
                : "1".equals(preference) ? R.string.pound_symbol : R.string.dollar_symbol);
    }

    public static String getCurrencyWordBasedOnPreference(String preference) {
        return "0".equals(preference) ? "EUR" : "1".equals(preference) ? "GBP" : "USD";
    }

    public static String replaceNullWithEmptyString(String value) {
        return value == null ? "" : value;
    }

    /**
     * The server's message as plain text, without markup or entities.
     */
    public static String formatLegMessage(String message) {
        return Html.fromHtml(message).toString().trim();
    }

    /**
     * HTML body of the enquiry about one empty leg.
     */
    public static String getEmptyLegsEmailBody(PFEmptyLegsModel leg, Context context) {
        return "<p>" + leg.getFromAirfieldName() + " - " + leg.getToAirfieldName() + "<br/>"
                + leg.getStartingDate() + "<br/>"
                + leg.getAircraftType() + ", " + leg.getSeatCount() + " " + context.getString(R.string.seats) + "<br/>"
                + replaceNullWithEmptyString(leg.getTotalPrice()) + "</p><p>" + getDeviceName() + "</p>";
    }

    /**
     * HTML summary of the first schedule: each leg's airports, dates and times.
     */
    public static String getShareFlightDetailsFormattedString(Context context, PFFlightScheduleStatusList schedule) {
        StringBuilder body = new StringBuilder("<p>" + context.getString(R.string.flight_schedule) + "</p>");
        List<PFLegDetails> legs = schedule.getFlightSchedule().get(0).getBookingDetailsList();
        for (int i = 0; legs != null && i < legs.size(); i++) {
            PFLegDetails leg = legs.get(i);
            body.append("<p>").append(context.getString(R.string.leg)).append(' ').append(i + 1).append("<br/>")
                    .append(leg.getFromAirfieldName()).append(" (").append(replaceNullWithEmptyString(leg.getFromIATA())).append(") ")
                    .append(leg.getDepDate()).append(' ').append(leg.getDeparturetime()).append("<br/>")
                    .append(leg.getToAirfieldName()).append(" (").append(replaceNullWithEmptyString(leg.getToIATA())).append(") ")
                    .append(leg.getArrDate()).append(' ').append(leg.getArrivalTime()).append("</p>");
        }
        return body.append("<p>").append(getDeviceName()).append("</p>").toString();
    }

    /**
     * True when the list already holds an airport with the same airfield id.
     */
    public static boolean checkAirportArray(ArrayList<AirportModel> airports, AirportModel airport) {
        for (AirportModel model : airports) {
            if (model.getAirfieldID() == airport.getAirfieldID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache, where the file provider can share it
     * without a storage permission. Null on failure.
     */
    public static File bitmapToFile(Bitmap bitmap, Context context) {
        return saveBitmap(bitmap, "image.jpg");
    }

    /**
     * The named drawable as a JPEG file to attach, or null when there is no such picture.
     */
    public static File getAircraftAttachment(String drawableName, Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(res, id);
        return bitmap == null ? null : saveBitmap(bitmap, drawableName + ".jpg");
    }

    private static File saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(PrivateFlyApp.getContext().getCacheDir(), PFConstants.CACHE_PATH + "/" + fileName);
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
