/*
 * Renders empty-leg offers in a ListView, reusing the recycled row view when one is given, and
 * turns a tap into an email enquiry about that offer. Each row shows upper-cased airfield names,
 * IATA codes looked up from ICAO codes through DataManager, the date, aircraft type and seat
 * count, and prices whose leading HTML entity is turned into a currency symbol. Selection state is
 * CheckedPosition plus references to the last highlighted email container and icon. getView
 * highlights the row whose position matches, and a tap resets the previous row, highlights the
 * tapped one and opens an email chooser with a body built by PFUtility.
 */
package pfly.android.fragments.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

/**
 * <h1>PFEmptyLegsFragmentAdapter</h1>
 * <p>
 * <b>Description : </b> This Adapter Class use for showing data in listview.
 */
public class PFEmptyLegsFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<PFEmptyLegsModel> list;
    /**
     * The email icon and container that were last highlighted, kept so the next tap can switch
     * them back to inactive. Because row views are recycled, they may by then be showing a
     * different position.
     */
    private ImageView prevEmailIcon;
    private RelativeLayout prevEmailContaier;
    /**
     * Selected position kept as a decimal string; the initial "" matches no position, so no row
     * starts highlighted.
     */
    private String CheckedPosition = "";


    public PFEmptyLegsFragmentAdapter(Context context, List<PFEmptyLegsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view is reused, so every widget below is set on each call, in both branches
        // of each choice, to overwrite what the previous position left.
        if (view == null) {
            view = inflater.inflate(R.layout.empty_legs_list_tablet_cell, null);
        }
        final PFEmptyLegsModel pfEmptyLegsModel = list.get(position);
        TextView fromAirfieldText = (TextView) view.findViewById(R.id.fromAirfieldText);
        // getFromAirfieldName and getToAirfieldName must be non-null here, since toUpperCase is
        // called on them directly.
        fromAirfieldText.setText(pfEmptyLegsModel.getFromAirfieldName().toUpperCase());

        TextView toAirfieldText = (TextView) view.findViewById(R.id.toAirfieldText);
        toAirfieldText.setText(pfEmptyLegsModel.getToAirfieldName().toUpperCase());

        TextView fromIcaoText = (TextView) view.findViewById(R.id.fromIcaoText);
        String fromIata = "";
        // An ICAO value that is null, blank or the literal text "null" counts as missing and skips
        // the lookup.
        if (pfEmptyLegsModel.getFromIcao() != null && !pfEmptyLegsModel.getFromIcao().trim().equals("null") && !pfEmptyLegsModel.getFromIcao().trim().equals("")) {
            fromIata = DataManager.getInstance().getAiportIata(pfEmptyLegsModel.getFromIcao());
        } else {
            fromIata = "";
        }
        // A lookup giving "XYZ" shows "(XYZ)"; a null or empty result clears the text.
        if (fromIata != null && fromIata.length() > 0)
            fromIcaoText.setText("(" + fromIata + ")");
        else
            fromIcaoText.setText("");

        TextView toIcaoText = (TextView) view.findViewById(R.id.toIcaoText);
        String toIata = "";
        if (pfEmptyLegsModel.getToIcao() != null && !pfEmptyLegsModel.getToIcao().trim().equals("null") && !pfEmptyLegsModel.getToIcao().trim().equals("")) {
            toIata = DataManager.getInstance().getAiportIata(pfEmptyLegsModel.getToIcao());
        } else {
            toIata = "";
        }
        if (toIata != null && toIata.length() > 0)
            toIcaoText.setText("(" + toIata + ")");
        else
            toIcaoText.setText("");

        TextView dateText = (TextView) view.findViewById(R.id.dateText);
        dateText.setText(pfEmptyLegsModel.getStartingDate());


        TextView aircraftTypeText = (TextView) view.findViewById(R.id.aircraftTypeText);
        aircraftTypeText.setText(pfEmptyLegsModel.getAircraftType());


        TextView seatCountText = (TextView) view.findViewById(R.id.seatCountText);
        // A seat count of 8 gives "(8 " + the seats label + ")".
        final String sc = "(" + pfEmptyLegsModel.getSeatCount() + " " + context.getResources().getString(R.string.seats) + ")";

        seatCountText.setText(sc);

        final RelativeLayout viewEmailContainer = (RelativeLayout) view.findViewById(R.id.flightIconViewMail);
        final ImageView emailIcon = (ImageView) view.findViewById(R.id.email);


        // After row 3 is tapped, CheckedPosition is "3", so when row 3 is bound again it is drawn
        // active and the stored previous views are pointed at its current widgets.
        if (CheckedPosition.equalsIgnoreCase("" + position)) {
            viewEmailContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_shape_active_ipad));
            emailIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_icon_emailto_active_ipad));
            prevEmailContaier = viewEmailContainer;
            prevEmailIcon = emailIcon;

        } else {
            // Resetting to inactive is needed because a recycled view may still have the active
            // background from another position.
            viewEmailContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_shape_inactive_ipad));
            emailIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_icon_emailto_inactive_ipad));
        }

        TextView totalPriceText = (TextView) view.findViewById(R.id.totalPriceText);


        // Symbols are read from resources so the price text below can swap HTML entities for
        // displayable characters.
        final String pound = context.getResources().getString(R.string.pound_symbol);
        final String euro = context.getResources().getString(R.string.euro_symbol);
        final String dollar = context.getResources().getString(R.string.dollar_symbol);


        // A leading "&pound;" or "&dollar;" becomes the symbol plus a space, so "&pound;12,000"
        // becomes pound + " 12,000". Any other text has every "&euro;" replaced wherever it
        // appears. Text with none of these is shown unchanged.
        if (pfEmptyLegsModel.getTotalPrice() != null) {
            String tp = pfEmptyLegsModel.getTotalPrice().trim();
            if (tp.startsWith("&pound;")) {
                tp = tp.replace("&pound;", pound + " ");
            } else if (tp.startsWith("&dollar;")) {
                tp = tp.replace("&dollar;", dollar + " ");
            } else {
                tp = tp.replace("&euro;", euro + " ");
            }
            totalPriceText.setText(tp);

        } else {
            totalPriceText.setText(context.getResources().getString(R.string.no_total_price_text));
        }

        TextView quoteText = (TextView) view.findViewById(R.id.quoteText);

        // The quote uses the same entity replacement as the total price and is wrapped as "(" +
        // RRP label + " " + text + ")"; a null quote gives "(" + RRP label + " )".
        if (pfEmptyLegsModel.getquoteDetails() != null) {
            String quoteDetails = pfEmptyLegsModel.getquoteDetails().trim();
            if (quoteDetails.startsWith("&pound;")) {
                quoteDetails = quoteDetails.replace("&pound;", pound + " ");
            } else if (quoteDetails.startsWith("&dollar;")) {
                quoteDetails = quoteDetails.replace("&dollar;", dollar + " ");
            } else {
                quoteDetails = quoteDetails.replace("&euro;", euro + " ");
            }
            quoteText.setText("(" + context.getResources().getString(R.string.rrp) + " " + quoteDetails + ")");
        } else {
            quoteText.setText("(" + context.getResources().getString(R.string.rrp) + " )");
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters: the old views are reset before the references are moved to this
                // row, or the previous highlight would stay on screen.
                CheckedPosition = "" + position;
                if (prevEmailContaier != null)
                    prevEmailContaier.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_shape_inactive_ipad));
                if (prevEmailIcon != null)
                    prevEmailIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_icon_emailto_inactive_ipad));

                viewEmailContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_shape_active_ipad));
                emailIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.emptylegs_icon_emailto_active_ipad));

                prevEmailContaier = viewEmailContainer;
                prevEmailIcon = emailIcon;
                sendEmptyLegsEnquiryEmail(pfEmptyLegsModel);
            }
        });


        return view;
    }

    /**
     * Sends the enquiry to the single address from resources, with a subject made by formatting
     * the subject template with the android string and a body built by PFUtility from the offer.
     */
    public void sendEmptyLegsEnquiryEmail(PFEmptyLegsModel pfEmptyLegsModel) {
        String[] email = {context.getResources().getString(R.string.privatefly_enquiry_email)};

        String subject = String.format(context.getResources().getString(R.string.empty_leg_enquiry_subject), context.getString(R.string.android));
        String emptyLegEmail = PFUtility.getEmptyLegsEmailBody(pfEmptyLegsModel, context);
        sendEmail(email, subject, emptyLegEmail);
    }


    /**
     * Method to call email to run time installed email clients
     *
     * @param emailRecipient,     email recipient string array
     * @param emailSubjectString, subject string
     * @param emailBodyString,    email body string
     */
    public void sendEmail(String[] emailRecipient, String emailSubjectString, String emailBodyString) {

        // The body is HTML converted to styled text through Html.fromHtml; the chooser lets the
        // user pick which installed app sends it, and the adapter's context starts it.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRecipient);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubjectString);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailBodyString));
        emailIntent.setType("text/html");
        context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

}
