/*
 * Lists bidding flight requests, one row per request with its route, reference number and the
 * count of quotes received. Tapping a row that has quotes opens the quote details screen. The
 * quote count comes from the request's bidding details list, with null counted as zero. It is
 * worked out once to choose the row text and again inside the click handler. The details screen is
 * started for a result with request code 5 and receives the whole request under the "bidding"
 * extra.
 */
package pfly.android.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFBiddingFlightsDetailsActivity;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.utilities.PFUtility;

public class PFBiddingListAdapter extends BaseAdapter {

    List<PFBiddingDetails> list;
    Activity context;

    public PFBiddingListAdapter(Activity context, List<PFBiddingDetails> list, ProgressDialog pd) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ViewCache viewCache;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.bidding_list_cell, null);
            viewCache = new ViewCache(v);
            v.setTag(viewCache);
        } else {
            viewCache = (ViewCache) v.getTag();
        }

        // Ui
        TextView fromText = (TextView) v.findViewById(R.id.fromAirport);
        TextView toText = (TextView) v.findViewById(R.id.toAirport);
        TextView referenceId = (TextView) v.findViewById(R.id.referenceId);
        TextView quoteText = (TextView) v.findViewById(R.id.viewQuotesText);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.arrowImage);

        // Set Value
        final PFBiddingDetails selectedBiddingItem = list.get(position);
        if (selectedBiddingItem != null) {
            String fromCharterName = selectedBiddingItem.getFromAirfieldName();
            // The IATA code is added only when it is non-null and non-empty, giving "Name (LHR)";
            // otherwise just the airfield name shows.
            String fromName = (selectedBiddingItem.getFromIATA() != null && !selectedBiddingItem.getFromIATA().equals("")) ? selectedBiddingItem.getFromAirfieldName() + " (" + selectedBiddingItem.getFromIATA() + ")" : fromCharterName;
            String toCharterName = selectedBiddingItem.getToAirfieldName();
            String toName = (selectedBiddingItem.getToIATA() != null && !selectedBiddingItem.getToIATA().equals("")) ? selectedBiddingItem.getToAirfieldName() + " (" + selectedBiddingItem.getToIATA() + ")" : toCharterName;

            fromText.setText(fromName);
            // The destination is prefixed with "- " so the two labels read as one route.
            toText.setText("- " + toName);
            referenceId.setText(selectedBiddingItem.getRefPFNo());
            int quotesCount;
            if (selectedBiddingItem.getBiddingDetailsList() != null) {
                quotesCount = selectedBiddingItem.getBiddingDetailsList().size();
            } else {
                quotesCount = 0;
            }

            // Zero quotes shows the awaiting text and hides the arrow. One quote uses the singular
            // one_quote string, and more use number_quotes, so 3 gives the view string, " 3 ",
            // then number_quotes.
            if (quotesCount == 0) {

                quoteText.setText(context.getResources().getString(R.string.quotes_awaiting));
                arrowImage.setVisibility(View.GONE);

            } else if (quotesCount == 1) {

                quoteText.setText(context.getResources().getString(R.string.view) + " " + quotesCount + " " + context.getResources().getString(R.string.one_quote));

                arrowImage.setVisibility(View.VISIBLE);

            } else {

                quoteText.setText(context.getResources().getString(R.string.view) + " " + quotesCount + " " + context.getResources().getString(R.string.number_quotes));

                arrowImage.setVisibility(View.VISIBLE);

            }
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is worked out again at tap time from the same item. With zero quotes a
                // dialog is shown in place of navigation.
                int quotesCount;
                if (selectedBiddingItem.getBiddingDetailsList() != null) {
                    quotesCount = selectedBiddingItem.getBiddingDetailsList().size();
                } else {
                    quotesCount = 0;
                }
                if (quotesCount == 0) {
                    PFUtility.showDialogOk("", context.getString(R.string.no_quotes), context);
                } else {
                    Intent intent = new Intent(context, PFBiddingFlightsDetailsActivity.class);
                    // putExtra with this object compiles only if PFBiddingDetails is Serializable
                    // or Parcelable. The hosting activity receives the result under request code
                    // 5.
                    intent.putExtra("bidding", selectedBiddingItem);
                    context.startActivityForResult(intent, 5);
                }

            }
        });

        return v;
    }

    /**
     * Keeps the cell's root view and finds its flightImage view on first request, returning the
     * same view afterwards.
     */
    public class ViewCache {

        private View baseView;
        private ImageView flightImage;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getFlightImage() {
            if (flightImage == null) {
                flightImage = (ImageView) baseView.findViewById(R.id.flightImage);
            }
            return flightImage;
        }
    }
}
