/*
 * Supplies ListView rows for booked flights, inflating a new cell for each position. For an item
 * with at least one booking detail it fills route labels, airfield names with countries and the
 * reference number, and it starts an asynchronous aircraft image load through the shared
 * ImageLoader when a picture exists. Tapping a filled row packs the booking and several derived
 * strings into a Bundle and hands it to the listener passed to the constructor. Items with a null
 * or empty detail list give a blank cell that does not react to taps.
 */
package pfly.android.fragments.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.imageloader.ImageLoader;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * <h1>PFBookedFlightsListFragmentAdapter</h1>
 * <p>
 * <b>Description : </b> This Adapter Class use for showing data in listview.
 */
public class PFBookedFlightsListFragmentAdapter extends BaseAdapter {

    List<PFBookingDetails> list;
    Context context;
    /**
     * Created once per adapter from the context and shared by every row for loading aircraft
     * pictures.
     */
    public ImageLoader imageLoader;
    /**
     * Called directly on every tap of a filled row, so it must be non-null.
     */
    LoadDetailfragmentListener listener;


    public PFBookedFlightsListFragmentAdapter(Context context, List<PFBookingDetails> list, LoadDetailfragmentListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        imageLoader = new ImageLoader(context);
    }


    public int getCount() {

        return list.size();
    }


    public Object getItem(int position) {

        // Always null; rows are read straight from the list inside getView.
        return null;
    }


    public long getItemId(int position) {

        return 0;
    }


    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated afresh on every call, ignoring the recycled view, so image and text state from
        // earlier rows cannot leak into this one.
        View cellView = inflater.inflate(R.layout.my_flights_list_tablet_cell, null);
        TextView fromAirfieldText = (TextView) cellView.findViewById(R.id.fromAirfieldText);
        TextView toAirfieldText = (TextView) cellView.findViewById(R.id.toAirfieldText);

        TextView fromIcaoText = (TextView) cellView.findViewById(R.id.fromIcaoText);
        TextView toIcaoText = (TextView) cellView.findViewById(R.id.toIcaoText);

        ImageView flightIconView = (ImageView) cellView.findViewById(R.id.flightIconView);
        ProgressBar progressBar = (ProgressBar) cellView.findViewById(R.id.progressBar);
        TextView flightCodeText = (TextView) cellView.findViewById(R.id.flightCodeText);

        final PFBookingDetails selectedBookingItem = list.get(position);
        // Only items with at least one booking detail get text, an image and a click listener.
        if (selectedBookingItem.getBookingDetailsList() != null && selectedBookingItem.getBookingDetailsList().size() > 0) {
            PFBookingDetails firstBookingDetail = selectedBookingItem.getBookingDetailsList().get(0);
            PFBookingDetails lastBookingDetail = selectedBookingItem.getBookingDetailsList().get(selectedBookingItem.getBookingDetailsList().size() - 1);

            String fromIATAstring = PFUtility.replaceNullWithEmptyString(selectedBookingItem.getFromIATA());

            String toIATAstring = PFUtility.replaceNullWithEmptyString(selectedBookingItem.getToIATA());

            String fromICAOstring = PFUtility.replaceNullWithEmptyString(selectedBookingItem.getFromICAO());
            String toICAOstring = PFUtility.replaceNullWithEmptyString(selectedBookingItem.getToICAO());

            // Same "ICAO/IATA" label rule: "ABCD" plus "XYZ" gives "ABCD/XYZ", and an empty IATA
            // leaves "ABCD".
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

            String fromIATAStr = "";
            String toIATAStr = "";
            // The IATA code is bracketed only when it is one to three characters long: "XYZ"
            // becomes "(XYZ)", while an empty or four-character value gives "". These strings only
            // feed the FromAirport and ToAirport extras.
            if (selectedBookingItem.getFromIATA() != null && selectedBookingItem.getFromIATA().length() > 0 && selectedBookingItem.getFromIATA().length() < 4) {
                fromIATAStr = "(" + selectedBookingItem.getFromIATA() + ")";
            } else {
                fromIATAStr = "";
            }
            if (selectedBookingItem.getToIATA() != null && selectedBookingItem.getToIATA().length() > 0 && selectedBookingItem.getToIATA().length() < 4) {
                toIATAStr = "(" + selectedBookingItem.getToIATA() + ")";
            } else {
                toIATAStr = "";
            }

            // Final so the click listener can capture them; with no usable IATA the result ends in
            // a trailing space, for example "Name ".
            final String fromAirport = selectedBookingItem.getFromAirfieldName() + " " + fromIATAStr;
            final String toAirport = selectedBookingItem.getToAirfieldName() + " " + toIATAStr;

            String fromAirportName1 = selectedBookingItem.getFromAirfieldName() + " (" + selectedBookingItem.getFromCountry() + ")";
            String toAirportName1 = selectedBookingItem.getToAirfieldName() + " (" + selectedBookingItem.getToCountry() + ")";

            fromAirfieldText.setText(fromAirportName1);
            toAirfieldText.setText(toAirportName1);
            flightCodeText.setText(selectedBookingItem.getRefPFNo());
            // Only the first picture in the list is used.
            if (selectedBookingItem.getPictureList() != null && !selectedBookingItem.getPictureList().isEmpty()) {

                String aircrarftImage = selectedBookingItem.getPictureList().get(0).getAircraftPictures();

                if (aircrarftImage != null) {

                    // IMAGE_URL is a format string that receives the picture name; the unencoded
                    // URL goes into the view tag, while the loader gets a copy with spaces turned
                    // into %20.
                    aircrarftImage = String.format(PFApiConstants.IMAGE_URL, aircrarftImage);

                    flightIconView.setTag(aircrarftImage);
                    imageLoader.DisplayImage(aircrarftImage.replaceAll(" ", "%20"), flightIconView, progressBar);
                }

            }

            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String bookingId = selectedBookingItem.getBookingId();
                    String returnedBidId = selectedBookingItem.getReturnedBidId();
                    // The receiving screen must use the same keys: "booking" for the serialized
                    // item plus bookingId, FromAirport, ToAirport, returnedBidId and aircraftType.
                    Bundle args = new Bundle();
                    args.putSerializable("booking", selectedBookingItem);

                    args.putString("bookingId", bookingId);
                    args.putString("FromAirport", fromAirport);
                    args.putString("ToAirport", toAirport);
                    args.putString("returnedBidId", returnedBidId);
                    args.putString("aircraftType", selectedBookingItem.getAircraftType());

                    listener.loadDetailfragmentUsingBundle(args);

                }
            });


        }
        return cellView;
    }


    /**
     * Implemented by the host to open the booked flight detail screen from the tapped row's
     * Bundle.
     */
    public interface LoadDetailfragmentListener {
        void loadDetailfragmentUsingBundle(Bundle bundle);
    }

}
