/*
 * Feeds a ListView with one freshly inflated row per bidding request, showing route codes,
 * airfield names with countries, a reference number and a caption built from the number of quotes.
 * A row is filled only when its item is non-null and has a non-empty booking details list;
 * otherwise the bare layout is returned with no text and no click handling. Tapping a filled row
 * either shows a dialog when there are no quotes or packs the item into a Bundle and passes it to
 * the listener given at construction. getItem and getItemId return fixed placeholders, so rows are
 * always read straight from the list.
 */
package pfly.android.fragments.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.imageloader.ImageLoader;
import pfly.android.utilities.PFUtility;

/**
 * <h1>PFBiddingFlightsListFragmentAdapter</h1>
 * <p>
 * <b>Description : </b> This Adapter Class use for showing data in listview.
 */
public class PFBiddingFlightsListFragmentAdapter extends BaseAdapter {

    /**
     * Backing list read by position in getCount and getView; it must be non-null, since getCount
     * calls size() on it directly.
     */
    List<PFBiddingDetails> list;
    Context context;
    public ImageLoader imageLoader;
    /**
     * Receives the Bundle when a row with at least one quote is tapped; it is called without a
     * null check.
     */
    PFBiddingFlightsListFragmentAdapter.LoadBiddingDetailfragmentListener listener;


    public PFBiddingFlightsListFragmentAdapter(Context context, List<PFBiddingDetails> list, PFBiddingFlightsListFragmentAdapter.LoadBiddingDetailfragmentListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        imageLoader = new ImageLoader(context);
    }


    public int getCount() {

        return list.size();
    }


    public Object getItem(int position) {

        // Always null, so callers cannot fetch items through the adapter and must keep their own
        // reference to the list.
        return null;
    }


    public long getItemId(int position) {

        return 0;
    }


    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and the recycled view argument is ignored, so each
        // row starts from the layout defaults and no stale data can carry over.
        View cellView = inflater.inflate(R.layout.my_bidding_list_tablet_cell, null);
        TextView fromAirfieldText = (TextView) cellView.findViewById(R.id.fromAirfieldText);
        TextView toAirfieldText = (TextView) cellView.findViewById(R.id.toAirfieldText);

        TextView fromIcaoText = (TextView) cellView.findViewById(R.id.fromIcaoText);
        TextView toIcaoText = (TextView) cellView.findViewById(R.id.toIcaoText);
        TextView referenceIdText = (TextView) cellView.findViewById(R.id.referenceIdText);

        TextView quotesText = (TextView) cellView.findViewById(R.id.no_of_quotes);
        ImageView detailIndicator = (ImageView) cellView.findViewById(R.id.detailIndicator);


        final PFBiddingDetails selectedBiddingItem = list.get(position);
        // Items that fail this guard produce an empty cell with no click listener.
        if (selectedBiddingItem != null && selectedBiddingItem.getBookingDetailsList() != null && selectedBiddingItem.getBookingDetailsList().size() > 0) {

            String fromIATAstring = PFUtility.replaceNullWithEmptyString(selectedBiddingItem.getFromIATA());

            String toIATAstring = PFUtility.replaceNullWithEmptyString(selectedBiddingItem.getToIATA());

            String fromICAOstring = PFUtility.replaceNullWithEmptyString(selectedBiddingItem.getFromICAO());
            String toICAOstring = PFUtility.replaceNullWithEmptyString(selectedBiddingItem.getToICAO());

            // Builds an "ICAO/IATA" label: ICAO "ABCD" with IATA "XYZ" gives "ABCD/XYZ", while an
            // empty or null IATA leaves just "ABCD".
            String fromIcaoText1 = fromICAOstring;
            if (!fromIATAstring.equalsIgnoreCase("")) {
                fromIcaoText1 += "/" + fromIATAstring;
            }
            String toIcaoText1 = toICAOstring;
            if (!toIATAstring.equalsIgnoreCase("")) {
                toIcaoText1 += "/" + toIATAstring;
            }


            fromIcaoText.setText(fromIcaoText1);
            toIcaoText.setText(toIcaoText1);
            // Plain concatenation, so a null name or country is shown as the text "null", for
            // example "Name (null)".
            String fromAirportName1 = selectedBiddingItem.getFromAirfieldName() + " (" + selectedBiddingItem.getFromCountry() + ")";
            String toAirportName1 = selectedBiddingItem.getToAirfieldName() + " (" + selectedBiddingItem.getToCountry() + ")";

            fromAirfieldText.setText(fromAirportName1);
            toAirfieldText.setText(toAirportName1);
            referenceIdText.setText(selectedBiddingItem.getRefPFNo());
            // A null bidding details list counts as zero quotes.
            int quotesCount = 0;
            if (selectedBiddingItem.getBiddingDetailsList() != null)
                quotesCount = selectedBiddingItem.getBiddingDetailsList().size();

            // Zero quotes show the awaiting text and hide the arrow, using INVISIBLE so it keeps
            // its space; one quote gives view + " 1 " + the singular label; three give view + " 3
            // " + the plural label.
            if (quotesCount == 0) {
                quotesText.setText(context.getResources().getString(R.string.quotes_awaiting));
                detailIndicator.setVisibility(View.INVISIBLE);
            } else if (quotesCount == 1) {
                quotesText.setText(context.getResources().getString(R.string.view) + " " + quotesCount + " " + context.getResources().getString(R.string.one_quote));
            } else {
                quotesText.setText(context.getResources().getString(R.string.view) + " " + quotesCount + " " + context.getResources().getString(R.string.number_quotes));
            }

            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is taken again at tap time instead of reusing the one above, so
                    // the choice follows the list as it is when tapped.
                    int quotesCount = 0;
                    if (selectedBiddingItem.getBiddingDetailsList() != null)
                        quotesCount = selectedBiddingItem.getBiddingDetailsList().size();
                    if (quotesCount == 0) {
                        PFUtility.showDialogOk("",
                                context.getString(R.string.no_quotes),
                                context);
                    } else {
                        Bundle args = new Bundle();
                        // The receiver must read the item back under the same "bidding" key.
                        args.putSerializable("bidding", selectedBiddingItem);

                        listener.loadBiddingDetailfragmentUsingBundle(args);
                    }

                }
            });


        }

        return cellView;
    }


    /**
     * Implemented by the host so it can open the bidding detail screen from the tapped row's
     * Bundle.
     */
    public interface LoadBiddingDetailfragmentListener {
        void loadBiddingDetailfragmentUsingBundle(Bundle bundle);
    }

}
