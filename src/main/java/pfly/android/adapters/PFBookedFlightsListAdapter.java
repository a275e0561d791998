/*
 * Fills a list with booked flights, one row per booking. Each row shows the route, built from the
 * first leg or from the first two legs, the booking reference and the first aircraft picture,
 * loaded through Glide. Rows keep a ViewCache in their tag so the image view is looked up only
 * once. Tapping a row starts PFBookedFlightDetailActivity for a result, passing the booking and
 * all its picture URLs.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFBookedFlightDetailActivity;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.app.PrivateFlyApp;
import pfly.android.imageloader.ImageLoader;
import pfly.android.imageloader.MemoryCache;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFBookedFlightsListAdapter extends BaseAdapter {

	List<PFBookingDetails> list;

	Activity context;

	private PFFlightScheduleStatusList flightSchedule;

	public MemoryCache memoryCache;

	public ImageLoader imageLoader;

	/**
	 * These two route strings are rewritten at the start of every bound row, so they only describe
	 * the row bound last.
	 */
	private String fromText;

	private String toText;

	public PFBookedFlightsListAdapter(Activity context,
			List<PFBookingDetails> list, ProgressDialog loading) {

		this.list = list;
		this.context = context;
		imageLoader = new ImageLoader(PrivateFlyApp.getSharedApplication());
		memoryCache = new MemoryCache();

	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;

	}

	@Override
	public Object getItem(int arg0) {
		// Items are not served through the adapter; each row's click listener captures its own
		// booking instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		ViewCache viewCache;
		final String[] imageUrls;
		// A recycled row brings its ViewCache in its tag. A new row is inflated with no parent and
		// gets a fresh cache.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			rowView = layoutInflater.inflate(
					R.layout.booked_flights_list_cell, null);
			viewCache = new ViewCache(rowView);
			rowView.setTag(viewCache);

		} else {
			rowView = convertView;
			viewCache = (ViewCache) rowView.getTag();

		}

		TextView fromAirport = (TextView) rowView.findViewById(R.id.fromAirport);
		TextView toAirport = (TextView) rowView.findViewById(R.id.toAirport);
		TextView flightId = (TextView) rowView.findViewById(R.id.flightId);
		TextView shareFlightText = (TextView) rowView.findViewById(R.id.shareFlightText);

		// The share text is hidden only when the locale string is exactly "fr_FR".
		if(PFUtility.getLocale().equals("fr_FR")){
			shareFlightText.setVisibility(View.GONE);
		}else{
			shareFlightText.setVisibility(View.VISIBLE);
		}
		ImageView imageView = viewCache.getFlightImage();
		ProgressBar spinner = (ProgressBar) rowView
				.findViewById(R.id.progressBar1);
				
		final PFBookingDetails selectedBookingItem = list.get(position);
		int listSize = selectedBookingItem.getPictureList().size();
		String imageUrl[] = new String[listSize];
		// Final, so the click listener below captures this same array once the loop has filled it.
		imageUrls = new String[listSize];
		if (selectedBookingItem != null) {

			PFBookingDetails bookingDetails = null, bookingDetails2 = null;
			// A missing list or a missing element is swallowed and leaves the leg null. For a
			// single-leg booking, get(1) throws, so the second leg stays null and the destination
			// comes from the first leg.
			try {
				bookingDetails = selectedBookingItem.getBookingDetailsList()
						.get(0);
			} catch (Exception e) {}
			
			try {
				bookingDetails2 = selectedBookingItem.getBookingDetailsList()
						.get(1);
			} catch (Exception e) {

			}

			fromText = "";
			toText = "";
			if (bookingDetails != null) {
				fromText = bookingDetails.getFromAirfieldName() + " ("
						+ bookingDetails.getFromIATA() + ")";
				toText = bookingDetails.getToAirfieldName() + " ("
						+ bookingDetails.getToIATA() + ")";
			}

			// a second leg means the trip ends at its destination
			if (bookingDetails2 != null) {
				// Example: legs A→B and B→C display as "A (codeA)" and "- C (codeC)", so the row
				// spans the whole trip.
				toText = bookingDetails2.getToAirfieldName() + " ("
						+ bookingDetails2.getToIATA() + ")";
			}
			
			fromAirport
					.setText(fromText);
			toAirport.setText("- "
					+ toText);
			flightId.setText(selectedBookingItem.getRefPFNo());
			for (int i = 0; i < listSize; i++) {

				imageUrl[i] = selectedBookingItem.getPictureList().get(i)
						.getAircraftPictures();
				// Each picture name is substituted into the IMAGE_URL format, and the same index
				// is kept in both arrays.
				imageUrls[i] = String.format(PFApiConstants.IMAGE_URL, imageUrl[i]);

			}

			// With no pictures, imageUrls[0] throws. The catch clears the image and the spinner
			// stays visible. The spinner is hidden only after the load call returns normally.
			try {
				Glide.with(context).load(imageUrls[0]).into(imageView);
				spinner.setVisibility(View.GONE);
			} catch (Exception e) {
				imageView.setImageDrawable(null);
			}

			// The detail screen receives the booking's own airfield names, not the leg-derived
			// text shown in the row.
			final String fromAirport2 = selectedBookingItem
					.getFromAirfieldName();
			final String toAirport2 = selectedBookingItem.getToAirfieldName();

			rowView.setOnClickListener(new View.OnClickListener() {
				String bookingId, aircraftType;

				@Override
				public void onClick(View v) {

					String returnedBidId = selectedBookingItem
							.getReturnedBidId();
					bookingId = selectedBookingItem.getBookingId();
					aircraftType = selectedBookingItem.getAircraftType();

					Intent intent = new Intent(context,
							PFBookedFlightDetailActivity.class);
					intent.putExtra("bookingId", bookingId);
					intent.putExtra("FromAirport", fromAirport2);
					intent.putExtra("ToAirport", toAirport2);
					intent.putExtra("returnedBidId", returnedBidId);
					intent.putExtra("booking", selectedBookingItem);
					intent.putExtra("aircraftType", aircraftType);
					intent.putExtra("Image", imageUrls);
					// Request code 10 identifies this launch in the list activity's result
					// callback. Putting the booking itself as an extra compiles only because the
					// type is Parcelable or Serializable.
					context.startActivityForResult(intent, 10);

				}
			});

		}

		return rowView;
	}

	/**
	 * Lazily finds the row's image view once and reuses it whenever the recycled row is bound
	 * again.
	 */
	public class ViewCache {
		private View baseView;
		private ImageView flightImage;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getFlightImage() {
			if (flightImage == null) {
				flightImage = (ImageView) baseView
						.findViewById(R.id.flightImage);
				
			}

			return flightImage;
		}
	}
}
