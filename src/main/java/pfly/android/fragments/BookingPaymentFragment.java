/*
 * Shows a booked flight's route, quote details, leg schedule and price on two tabs, and takes the
 * user through choosing a payment method and paying. onCreateView binds the views, reads the
 * booking, bid and currency symbol from the arguments, then fills the screen and wires the
 * listeners. The method label picked in a dialog decides the path: "CREDIT" first opens a web view
 * fragment and goes on only when getCryptFromSagePay hands back a code, while "BACS" calls the
 * payment API at once. The PFMakePaymentApiListener callbacks then show a receipt, a success
 * dialog or a failure message, and dismiss the progress dialog in every case.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import pfly.android.R;
import pfly.android.api.PFMakePaymentApi;
import pfly.android.api.interfaces.PFMakePaymentApiListener;
import pfly.android.api.models.PFPaymentApiResponseModel;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.biddingflights.PFBookFlightModel;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.data.DataManager;
import pfly.android.imageloader.ImageLoader;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Registers itself as the listener of each PFMakePaymentApi it creates, so the request result
 * arrives in paymentApiRequestSuccess or paymentApiRequestFailed below.
 */
public class BookingPaymentFragment extends PFBaseFragment implements PFMakePaymentApiListener{

    private View bookingPaymentView;
    private ProgressDialog progressDialog;
    private TextView backButton, departAirportTV, arrivalAirportTV, totalAmount, emailTextView, paymentModeText;
    private Button paymentButton,bookingButton,proceedBtn, logoutButton;
    private CheckBox acceptCheckBox;
    private RelativeLayout paymentModeLayout;
    private LinearLayout flightScheduleLegsContainer;
    private ImageButton emailButton;
    private ScrollView detailScrollView,paymentScrollView;
    /**
     * Currency symbol from the arguments; it is prefixed to every shown price and chooses which of
     * the bid's formatted prices is used.
     */
    private String symbol="";
    private PFBookFlightModel bookFlights;
    /**
     * Copied from the booking model in getExtras; crypt is replaced by getCryptFromSagePay before
     * a card payment is sent. paymentMode is set in proceedToPayment and read again when the API
     * answers.
     */
    private String bookingId,returnedBidId,bookingDetailsId,crypt,paymentMode;
    private String paid=null,legNo,currencyType;
    private int orientation;
    private RelativeLayout loginStatusLayout,horizontalSeparationLayout;
    /**
     * Price text from the bid for the current symbol, filled by getFormattedPrice; the
     * payment-method dialog parses it to work out the card total.
     */
    private String formattedCost;
    /**
     * Uses US symbols, so output always has ',' for grouping and '.' for decimals whatever the
     * device locale, e.g. 1040 formats as "1,040.00".
     */
    private DecimalFormat formatter;
    private String DECIMAL_FORMAT="###,###,##0.00";
    /**
     * Static, so the chosen tab outlives this instance and is restored by setViews when the
     * fragment is rebuilt; the back button sets it to true again.
     */
    private static boolean isPaymentDetails=true;
    private PFBiddingDetails selectedQuotesItem;

    
    /**
     * The order matters: views must be bound before getExtras and setViews use them, and getExtras
     * must fill bookFlights and symbol before setViews reads them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        bookingPaymentView = inflater.inflate(R.layout.fragment_booking_payment, container, false);
        initViews();
        getExtras(savedInstanceState);
        setViews();
        setOnClickListeners();
        return bookingPaymentView;
    }
    
    private void initViews()
    {
        backButton = (TextView) bookingPaymentView.findViewById(R.id.back);
        departAirportTV = (TextView) bookingPaymentView.findViewById(R.id.departAirportTV);
        arrivalAirportTV = (TextView) bookingPaymentView.findViewById(R.id.arrivalAirportTV);
        paymentButton = (Button)bookingPaymentView.findViewById(R.id.paymentButton);
        bookingButton = (Button)bookingPaymentView.findViewById(R.id.bookingButton);
        proceedBtn = (Button) bookingPaymentView.findViewById(R.id.proceedBtn);
        acceptCheckBox =(CheckBox)bookingPaymentView.findViewById(R.id.acceptCheckBox);
        paymentModeLayout =(RelativeLayout)bookingPaymentView.findViewById(R.id.paymentModeLayout);
        flightScheduleLegsContainer = (LinearLayout) bookingPaymentView.findViewById(R.id.flightScheduleLayout);
        paymentButton = (Button)bookingPaymentView.findViewById(R.id.paymentButton);
        bookingButton = (Button)bookingPaymentView.findViewById(R.id.bookingButton);
        emailTextView = (TextView) bookingPaymentView.findViewById(R.id.emailTextView);
        logoutButton = (Button)bookingPaymentView.findViewById(R.id.logoutButton);
        paymentModeText = (TextView) bookingPaymentView.findViewById(R.id.paymentModeText);
        detailScrollView = (ScrollView)bookingPaymentView.findViewById(R.id.detailScrollView);
        paymentScrollView = (ScrollView)bookingPaymentView.findViewById(R.id.paymentScrollView);
        totalAmount = (TextView)bookingPaymentView.findViewById(R.id.textPrice);
        loginStatusLayout = (RelativeLayout)bookingPaymentView.findViewById(R.id.loginStatusLayout);
        horizontalSeparationLayout = (RelativeLayout)bookingPaymentView.findViewById(R.id.horizontalSeparationLayout);
        // Built once here and reused by the payment-method dialog for the card total.
        formatter= new DecimalFormat(DECIMAL_FORMAT, new DecimalFormatSymbols(Locale.US));
    }

    /**
    * Obtain data which passed via Bundle object.
    * @param savedInstanceState Bundle object with different parameters
    */
    private void getExtras(Bundle savedInstanceState)
    {
        // When arguments exist they replace the saved-state bundle entirely, so the "booking",
        // "bidding" and "currency" keys are read from the arguments in that case.
        if (getArguments() != null)
        {
            savedInstanceState = getArguments();
        }
        
        bookFlights = (PFBookFlightModel)savedInstanceState.getSerializable("booking");        
        selectedQuotesItem = (PFBiddingDetails) savedInstanceState.getSerializable("bidding");
        
        symbol = savedInstanceState.getString("currency");

        // Without a booking these ids stay null and setViews leaves the screen unfilled.
        if(bookFlights != null)
        {
            crypt = bookFlights.getCrypt();
            legNo = bookFlights.getCustomMessage();
            currencyType = bookFlights.getCurrencyType();
            bookingId = bookFlights.getBookingId();
            returnedBidId = bookFlights.getReturnedBidId();
            bookingDetailsId = bookFlights.getBookingDetailsId();
        }
    }

    private void setViews()
    {
        orientation =getActivity().getResources().getConfiguration().orientation;
    
        // Only the landscape layout shows the login status bar, filled with the current user's
        // name.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            loginStatusLayout.setVisibility(View.VISIBLE);
            horizontalSeparationLayout.setVisibility(View.VISIBLE);
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }

        BookedFlightsHeaderFragment bookedFlightsHeaderFragment = getBookedFlightsHeaderFragment();
        // The header is configured only when the base class finds one; otherwise the title and
        // header icons are left untouched.
        if (bookedFlightsHeaderFragment != null)
        {
            bookedFlightsHeaderFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.BookingPayment);
            bookedFlightsHeaderFragment.makeRefreshImageInVisible();
            bookedFlightsHeaderFragment.makeShareImageInVisible();
            bookedFlightsHeaderFragment.setTitle(getString(R.string.booking_payment_title));
        }
    
        if(bookFlights!=null)
        {
            departAirportTV.setText(bookFlights.getFromAirfieldName());
            arrivalAirportTV.setText(bookFlights.getToAirfieldName());
            // Must run before the total and setQuoteDetails, which both read formattedCost.
            getFormattedPrice();
            totalAmount.setText(symbol + formattedCost);
            TextView bookingRef = (TextView) bookingPaymentView.findViewById(R.id.bookingRefText);
            bookingRef.setText(bookFlights.getRefPFNo());
            setQuoteDetails();
            setFlightSchedule();
            setTermsAndConditionsText();

            // Reopens the tab that was last shown, using the static flag.
            if(isPaymentDetails) buttonSelector(getResources().getString(R.string.payment));
            else buttonSelector(getResources().getString(R.string.booking_details));
        }
    }

    private void setTermsAndConditionsText()
    {
        String agree = getString(R.string.i_have_read_terms) + " " + getString(R.string.terms_and_conditions_privetfly);
        SpannableString spannableString = new SpannableString(agree);

        // The +1 skips the space joining the two strings, so the clickable span covers only the
        // terms text; e.g. a 10-character lead-in puts the span from index 11 to 11 plus the terms
        // length.
        final int startSpan = getString(R.string.i_have_read_terms).length() + 1;
        final int endSpan = startSpan + getString(R.string.terms_and_conditions_privetfly).length();

        spannableString.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget) 
            {
                // Passing false opens the web view for the terms rather than for payment.
                navigateToWebviewFragment(false);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Draws the link text in the red info colour with no underline.
                ds.setColor(getActivity().getResources().getColor(R.color.red_info_bar));
                ds.setUnderlineText(false);
            }
        }, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final TextView acceptText = (TextView) bookingPaymentView.findViewById(R.id.acceptText);
        acceptText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        acceptText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds and reattaches the terms span each time the fragment resumes, including after
        // returning from the web view added on top of it.
        setTermsAndConditionsText();
    }

    private void getFormattedPrice()
    {
        // Cleared first so a missing bid leaves an empty price instead of an older value.
        formattedCost="";
        if(selectedQuotesItem!=null)
        {
            // Matches the symbol against the euro and pound strings; any other symbol, including
            // an unknown one, falls back to the dollar price.
            if (symbol.equals(getResources().getString(R.string.euro_symbol)))
                formattedCost = selectedQuotesItem.getFormatedPriceEuro();
            else if (symbol.equals(getResources().getString(R.string.pound_symbol)))
                formattedCost = selectedQuotesItem.getFormatedPricePound();
            else
                formattedCost = selectedQuotesItem.getFormatedPriceDollar();
        }
    }

    /** Set the Quote Details for particular selected Index */
    private void setQuoteDetails()
    {
        if(selectedQuotesItem!=null)
        {
            TextView aircraftNameValue = (TextView) bookingPaymentView.findViewById(R.id.aircraftNameText);
            setText(aircraftNameValue, selectedQuotesItem.getAircraftType(), ":   ");

            TextView aircraftTypeValue = (TextView) bookingPaymentView.findViewById(R.id.aircraftTypeText);
            setText(aircraftTypeValue, selectedQuotesItem.getTitle(), ":   ");

            TextView passengersCountValue = (TextView) bookingPaymentView.findViewById(R.id.noOfPassengersText);
            // The passenger count comes from the booking, while the other values come from the
            // selected bid.
            setText(passengersCountValue, bookFlights.getNumberPassengers(), ":   ");

            TextView refurbYearValue = (TextView) bookingPaymentView.findViewById(R.id.yearRefurbishmentText);
            setText(refurbYearValue, selectedQuotesItem.getYearRefurbished(), ":   ");

            TextView mfgYearValue = (TextView) bookingPaymentView.findViewById(R.id.yearManufactureText);
            setText(mfgYearValue, selectedQuotesItem.getYearOfManufacture(), ":   ");

            TextView priceValue = (TextView) bookingPaymentView.findViewById(R.id.priceText);
            setText(priceValue, symbol+ formattedCost, ":   ");

            Log.e("image url: ", String.format(PFApiConstants.IMAGE_URL, bookFlights.getPictureAircraft()).replaceAll(" ", "%20"));
            ImageLoader imageLoader = new ImageLoader(getActivity());
            ImageView imageView = (ImageView) bookingPaymentView.findViewById(R.id.imageViewAircraft);
            ProgressBar spinner = (ProgressBar) bookingPaymentView.findViewById(R.id.progressBar);
            // Spaces in the aircraft picture name are turned into %20 so the formatted URL stays
            // valid; the loader shows the spinner while it fetches.
            imageLoader.DisplayImage(String.format(PFApiConstants.IMAGE_URL, bookFlights.getPictureAircraft()).replaceAll(" ", "%20"), imageView, spinner);
        }
    }

    /** Set the Flight Schedule Details for particular selected Index */
    private void setFlightSchedule()
    {
        List<PFBookingDetails> bookingDetailsList = bookFlights.getBookingDetailsList();
        // A null or empty leg list leaves the schedule container empty.
        if (bookingDetailsList != null && bookingDetailsList.size() > 0)
        {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout legView;
            for (int counter = 0; counter < bookingDetailsList.size(); counter++)
            {
                // Inflated with no parent and then appended to the container at the end of the
                // loop; nothing is removed first, so each call adds another set of leg rows.
                legView = (RelativeLayout) inflater.inflate(R.layout.flight_schedule_leg_cell, null);
                PFBookingDetails leg = bookingDetailsList.get(counter);

                TextView legTitleTextView = (TextView) legView.findViewById(R.id.legTitleText);
                // Legs are numbered from 1 in list order, e.g. the third entry is titled with the
                // leg string plus " 3".
                setText(legTitleTextView, getString(R.string.leg) + " " + (counter + 1), "");

                TextView passengersCountValue = (TextView) legView.findViewById(R.id.passengersText);
                TextView departTextView = (TextView) legView.findViewById(R.id.departText);
                TextView departDateTextView = (TextView) legView.findViewById(R.id.departDateText);
                TextView departTimeTextView = (TextView) legView.findViewById(R.id.departTimeText);
                TextView departIataTextView = (TextView) legView.findViewById(R.id.departIataText);
                TextView departCountryTextView = (TextView) legView.findViewById(R.id.departCountryText);
                TextView arriveTextView = (TextView) legView.findViewById(R.id.arriveText);
                TextView arriveDateTextView = (TextView) legView.findViewById(R.id.arriveDateText);
                TextView arriveTimeTextView = (TextView) legView.findViewById(R.id.arriveTimeText);
                TextView arriveIataTextView = (TextView) legView.findViewById(R.id.arriveIataText);
                TextView arriveCountryTextView = (TextView) legView.findViewById(R.id.arriveCountryText);

                setText(passengersCountValue, leg.getNumberPassengers(), ":   ");
                setText(departTextView, leg.getFromAirfieldName(), ":   ");

                // The leg's start time is parsed with a numeric zone offset, then formatted; a
                // null result skips the date and time fields and leaves them blank.
                String fromDateAndTime = PFUtility.getDateString(PFUtility.getDateFromString(leg.getStartingDate(),"yyyy-MM-dd'T'HH:mm:ssZZZ"), false);
                if (fromDateAndTime != null)
                {
                    // Takes the first 11 characters as the date and everything from index 12 as
                    // the time, skipping the character at index 11, so the formatted string must
                    // be at least 12 characters long.
                    setText(departDateTextView, fromDateAndTime.substring(0, 11), ":   ");
                    setText(departTimeTextView, fromDateAndTime.substring(12), ":   ");
                }

                setText(departIataTextView, leg.getFromIATA(), ":   ");
                setText(departCountryTextView, leg.getFromCountry(), ":   ");
                setText(arriveTextView, leg.getToAirfieldName(), ":   ");

                // Same parse, split and null handling as the departure time, applied to the
                // arrival time.
                String toDateAndTime = PFUtility.getDateString(PFUtility.getDateFromString(leg.getArrivalDate(),"yyyy-MM-dd'T'HH:mm:ssZZZ"), false);
                if (toDateAndTime != null)
                {
                    setText(arriveDateTextView, toDateAndTime.substring(0, 11), ":   ");
                    setText(arriveTimeTextView, toDateAndTime.substring(12), ":   ");
                }

                setText(arriveIataTextView, leg.getToIATA(), ":   ");
                setText(arriveCountryTextView, leg.getToCountry(), ":   ");

                flightScheduleLegsContainer.addView(legView);
            }
        }
    }

    /** To update the tabs on Click of each tab of Booking Payment screen */
    private void buttonSelector(String buttonName)
    {
        // Compares against the payment label text; any other string, not only the booking-details
        // label, selects the details tab.
        if(buttonName.equals(getResources().getString(R.string.payment)))
        {
            paymentScrollView.setVisibility(View.VISIBLE);
            detailScrollView.setVisibility(View.GONE);
            paymentButton.setSelected(true);
            bookingButton.setSelected(false);
            // The proceed button only appears on the payment tab, so payment can only start from
            // there.
            proceedBtn.setVisibility(View.VISIBLE);
            isPaymentDetails=true;
        }
        else
        {
            paymentScrollView.setVisibility(View.GONE);
            detailScrollView.setVisibility(View.VISIBLE);
            paymentButton.setSelected(false);
            bookingButton.setSelected(true);
            proceedBtn.setVisibility(View.GONE);
            isPaymentDetails=false;
        }
    }

    /**
     * Passes the booking plus a flag telling the web view whether to run payment (true) or show
     * the terms (false).
     */
    private void navigateToWebviewFragment(boolean isSagePayView) 
    {
        Fragment sagePayWebViewFragment = new SagePayWebViewFragment();
        Bundle data = new Bundle();
        data.putSerializable("booking", bookFlights);    //key and value
        data.putSerializable("isSagePayView",isSagePayView);
        sagePayWebViewFragment.setArguments(data);//data being the Bundle

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Added rather than replaced, with a back-stack entry, so this fragment and its state stay
        // beneath the web view and return when it is popped.
        transaction.add(R.id.detailLayoutContainer, sagePayWebViewFragment, "SagePayWebViewFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setOnClickListeners()
    {
        logoutButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
               logOut();
            }
        });
        
        paymentButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
                buttonSelector(getResources().getString(R.string.payment));
            }
        });
 
        bookingButton.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v)
            {
                buttonSelector(getResources().getString(R.string.booking_details));
            }
        });
 
        paymentModeLayout.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v)
            {
                showMethodsAlert();
            }
        });
        
        proceedBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                // Payment starts only after the terms box is ticked; otherwise a dialog asks the
                // user to accept.
                if(!acceptCheckBox.isChecked()) {
                    PFUtility.showDialogOk("",BookingPaymentFragment.this.getResources().getString(R.string.please_accept_terms), getActivity());
                } else {
                    proceedToPayment();
                }
            }
        });
 
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Pops this fragment at once and resets the tab flag, so the next time the screen
                // opens it starts on the payment tab.
                getFragmentManager().popBackStackImmediate();
                isPaymentDetails=true;
            }
        });
    }

    /** To get the Payment method type to redirect for different API calls & payment process */
    private void proceedToPayment()
    {
    
        paymentMode="";
    
        // The payment mode is taken from the label text set by showMethodsAlert; if no method was
        // picked, or the label matches neither string, nothing happens.
        if(paymentModeText.getText().toString().trim().equals(getResources().getString(R.string.credit_card_service_charge)))
        {
            paymentMode = "CREDIT";
            // The card path does not call the API here; it waits for getCryptFromSagePay, which
            // supplies the crypt code and then calls callMakePaymentApi.
            navigateToWebviewFragment(true);
        }
        else if(paymentModeText.getText().toString().trim().equals(getResources().getString(R.string.bank_transfer)))
        {
            paymentMode="BACS";
            callMakePaymentApi();
        }
    }

    /** Call the Make Payment API */
    private void callMakePaymentApi()
    {
        // Without a network connection no request is sent and no progress dialog is shown, only a
        // notice.
        if (PFUtility.isNetworkAvailable(getActivity()))
        {
        	// Kept in a field so both listener callbacks can dismiss it.
        	progressDialog = PFUtility.showProgressDialog(getActivity(), getResources().getString(R.string.loading));    
            PFMakePaymentApi makePaymentApi = new PFMakePaymentApi(this);
            // Both calls send the same ids, leg number, currency, mode and crypt; only CREDIT
            // passes paid as the last argument, BACS passes null.
            if(paymentMode.equals("CREDIT"))
            {
                makePaymentApi.makePayment(bookingId,bookingDetailsId,returnedBidId,legNo, currencyType, paymentMode,crypt,paid); 
            }
            else
            { 
                makePaymentApi.makePayment(bookingId,bookingDetailsId,returnedBidId,legNo, currencyType, paymentMode,crypt,null);
            }
        } 
        else
        {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), getActivity());
        }
    }

    private void navigateToBookedFlights() 
    {
        AlertDialog.Builder builder=null;
        // Devices below Ice Cream Sandwich get the default dialog theme; newer ones use the
        // device's dark theme.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder= new AlertDialog.Builder(getActivity());
        }
        else
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        // Not cancelable, so the dialog stays until OK is pressed and the screen is left only
        // through that button.
        builder.setTitle("")
        .setMessage(getString(R.string.payment_success))
        .setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) 
            {
                // Fetched anew, so the lists show this booking.
                DataManager.getInstance().setBookedFlights(null);
                DataManager.getInstance().setBiddingFlights(null);
                BookedFlightsDetailsFragmentBeta bookedFlightsDetailsFragment = new BookedFlightsDetailsFragmentBeta(true);

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaced without a back-stack entry, so the booked-flight details take this slot
                // in the container.
                fragmentTransaction.replace(R.id.detailLayoutContainer, bookedFlightsDetailsFragment, "BookedFlightsDetailsFragment");
                fragmentTransaction.commit();
            }
        })
        .create().show();
    }
    
    public void showMethodsAlert()
    {
        // The chosen entry is written into paymentModeText, and proceedToPayment later reads that
        // label to pick the payment mode.
        final String[] paymentMethods = getResources().getStringArray(R.array.service_payment_methods);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(paymentMethods, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int index) {
                paymentModeText.setText(paymentMethods[index]);
                
                if(paymentMethods[index].equalsIgnoreCase(getString(R.string.credit_card_service_charge)))
                {
                  try{
                    // Spaces are stripped before parsing so a price such as "1 000.00" reads as
                    // 1000.00; any other unparsable text is caught and the total is cleared.
                    double amount=Double.parseDouble(formattedCost.replaceAll(" ",""));
                    // Adds 0.04 of the amount, e.g. 1000.00 becomes 1040.00, shown as the symbol
                    // plus "1 040.00" once the grouping commas become spaces.
                    double chargedAmount=amount+(0.04*amount);
                    totalAmount.setText(symbol+formatter.format(chargedAmount).replaceAll(",", " "));
                   }catch(Exception e){
                	e.printStackTrace();
                	totalAmount.setText("");
                }    
                }
                else totalAmount.setText(symbol+formattedCost);
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
    }

    /* (non-Javadoc)
    * @see pfly.android.api.interfaces.PFMakePaymentApiListener#paymentApiRequestSuccess(pfly.android.api.models.PFPaymentApiResponseModel)
    */
    @Override
    public void paymentApiRequestSuccess( PFPaymentApiResponseModel receipt)
    {
        // Dismissed before branching so the progress dialog closes on both paths.
        PFUtility.dismissProgressDialog(progressDialog);
        // Bank transfer leads to a receipt screen built from the response and the booking; a card
        // payment leads to the success dialog.
        if(paymentMode.equalsIgnoreCase("BACS"))
        {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment paymentReceiptFragment = new PaymentReceiptFragment();
            Bundle data = new Bundle();
            data.putSerializable("receipt", receipt);    //key and value
            data.putSerializable("booking", bookFlights);
            paymentReceiptFragment.setArguments(data);//data being the Bundle
            // Replaced without a back-stack entry, so back does not return to this payment screen.
            fragmentTransaction.replace(R.id.detailLayoutContainer, paymentReceiptFragment, "PaymentReceiptFragment");
            fragmentTransaction.commit();
    
        }
        else  if(paymentMode.equalsIgnoreCase("CREDIT")) 
            navigateToBookedFlights();
    }

    /* (non-Javadoc)
    * @see pfly.android.api.interfaces.PFMakePaymentApiListener#paymentApiRequestFailed(java.lang.String)
    */
    @Override
    public void paymentApiRequestFailed(String error)
    {
        PFUtility.dismissProgressDialog(progressDialog);
        // The error text from the API is not shown; the user always gets the same payment-failed
        // message.
        PFUtility.showDialogOk("", getString(R.string.payment_failed), getActivity());
    }
    
    @Override
    public void onSaveInstanceState(Bundle outstatedBundle)
    {
        // Nothing extra is saved; on recreation the screen is rebuilt from the arguments and the
        // static tab flag.
        super.onSaveInstanceState(outstatedBundle);
    }
    
    /**
     * Public entry point for the card path: stores the returned code as crypt and sends the
     * payment request with it, reusing the "CREDIT" mode set in proceedToPayment.
     */
    public void getCryptFromSagePay(String cryptCode)
    {
        crypt=cryptCode;
        callMakePaymentApi();
    }
}
