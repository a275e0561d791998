/*
 * Lists empty-leg flights, one row per model. Each row shows the date, aircraft, seat count,
 * airfield names with IATA codes resolved from ICAO codes through DataManager, a formatted total
 * price and an RRP figure. Tapping a row opens a CustomDialog. Checking its checkbox dismisses the
 * dialog after 200 ms and then builds an enquiry email that the hosting PFBaseActivity sends. Row
 * views are cached per row in a ViewCache kept in the view's tag.
 */
package pfly.android.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFBaseActivity;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.data.DataManager;
import pfly.android.utilities.CustomDialog;
import pfly.android.utilities.PFUtility;

public class PFEmptyLegsAdapter extends BaseAdapter {
	
	private Context context;
	private List<PFEmptyLegsModel> list;
	/**
	 * Holds the dialog opened most recently; each call to showTermsDialog replaces it.
	 */
	CustomDialog getQuoteByDialog;
	/**
	 * Created with no arguments, so it posts to the looper of the thread that built the adapter,
	 * normally the main thread.
	 */
	Handler mHandler = new Handler();

	public PFEmptyLegsAdapter(Context context, List<PFEmptyLegsModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws here.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final PFEmptyLegsModel emptyLeg = list.get(position);
		View rowView = convertView;
		ViewCache viewCache;
		// A recycled row reuses its ViewCache, so only a new row pays for inflation and view
		// lookups.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.empty_legs_list_cell, null);
			viewCache = new ViewCache(rowView);
			rowView.setTag(viewCache);

		} else {
			viewCache = (ViewCache) rowView.getTag();
		}
		
		viewCache.getDate().setText(emptyLeg.getStartingDate());
		viewCache.getAircraftType().setText(emptyLeg.getAircraftType());
		// Example: a seat count of 8 becomes "(8 " followed by the localized seats word and ")".
		viewCache.getSeatCount().setText("("+emptyLeg.getSeatCount()+" "+context.getResources().getString(R.string.seats)+")");
		viewCache.getFromAirfield().setText(emptyLeg.getFromAirfieldName());

		TextView fromIcaoText = viewCache.getFromIcao();

		String fromIata;
		// An ICAO code counts as absent when it is null, the literal "null", or blank after
		// trimming. Otherwise DataManager maps it to an IATA code, and a blank or "null" result
		// also hides the code. Example: " null " trims to "null", so there is no lookup.
		if (emptyLeg.getFromIcao() != null && !emptyLeg.getFromIcao().trim().equals("null")
				&& !emptyLeg.getFromIcao().trim().equals("")) {
			fromIata = DataManager.getInstance().getAiportIata(emptyLeg.getFromIcao())
					.trim();

			if (fromIata.equals("") || fromIata == null
					|| fromIata.equals("null")) {
				fromIcaoText.setText("");
			} else {
				fromIcaoText.setText("(" + fromIata + ")");
			}
		} else {
			// Clearing explicitly matters because a recycled row would otherwise keep the previous
			// leg's code.
			fromIcaoText.setText("");
		}
		
		viewCache.getToAirfieldName().setText(emptyLeg.getToAirfieldName());
		
		TextView toIcaoText = viewCache.getToIcao();
		String toIata ;
		
		if (emptyLeg.getToIcao() != null && !emptyLeg.getToIcao().trim().equals("null")
		&& !emptyLeg.getToIcao().trim().equals("")) {
			toIata = DataManager.getInstance().getAiportIata(emptyLeg.getToIcao())
					.trim();
			
			if (toIata.equals("") || toIata == null ||  toIata.equals("null")) {
				toIcaoText.setText("");
				
			}else{
				toIcaoText.setText("(" + toIata + ")");
			}
		}else{
			toIcaoText.setText("");
			
		}
		
		TextView totalPriceText = viewCache.getTotalPrice();
		String totalPrice;
		// A null price shows the fixed no-price string. Otherwise the price is trimmed and
		// formatted by PFUtility.getFormattedPrice with the context.
		if(emptyLeg.getTotalPrice() != null){
			totalPrice = emptyLeg.getTotalPrice().trim();
			totalPrice = PFUtility.getFormattedPrice(totalPrice, context);
			totalPriceText.setText(totalPrice);
		}else{
			totalPriceText.setText(context.getString(R.string.no_total_price_text));
		}
		
		TextView quoteText = viewCache.getQuoteDetails();
		String quoteDetails;
		if(emptyLeg.getquoteDetails() != null){
			quoteDetails = emptyLeg.getquoteDetails().trim();
			quoteDetails = PFUtility.getFormattedPrice(quoteDetails, context);
			quoteText.setText("("+context.getResources().getString(R.string.rrp)+" "+ quoteDetails+")");
		}else{
			// Without quote details, the RRP label still appears in parentheses, with no amount.
			quoteText.setText("("+context.getResources().getString(R.string.rrp)+" "+ ")");
		}

		// Set again on every bind so that the listener captures this row's leg rather than the leg
		// a recycled row showed before.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				showTermsDialog(emptyLeg);

			}
		});
		return rowView;
	}

	/**
	 * Opens a fresh dialog for the tapped leg. Only a change to checked acts: after 200 ms on the
	 * handler, the dialog is dismissed if it is still showing, and then the enquiry email is sent.
	 * Each check schedules its own send.
	 */
	public void showTermsDialog(final PFEmptyLegsModel emptyLeg) {

		getQuoteByDialog = new CustomDialog(context, null);
		getQuoteByDialog.show();
		getQuoteByDialog.setOnItemClickForCheckBox(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getQuoteByDialog != null
									&& getQuoteByDialog.isShowing()) {
								getQuoteByDialog.dismiss();
							}
							sendEmptyLegsEnquiryEmail(emptyLeg);
						}
					}, 200);

				}
			}
		});

	}

	/**
	 * Each getter finds its TextView the first time it is asked and returns the stored reference
	 * after that.
	 */
	public class ViewCache {

		private View baseView;
		private TextView date, aircraftType, seatCount, fromAirfield, fromIcao,
				toAirfieldName, toIcao, totalPrice, quoteDetails;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getDate() {
			if (date == null) {
				date = (TextView) baseView.findViewById(R.id.dateText);
			}
			return date;
		}

		public TextView getAircraftType() {
			if (aircraftType == null) {
				aircraftType = (TextView) baseView
						.findViewById(R.id.aircraftTypeText);
			}
			return aircraftType;
		}

		public TextView getSeatCount() {
			if (seatCount == null) {
				seatCount = (TextView) baseView
						.findViewById(R.id.seatCountText);
			}
			return seatCount;
		}

		public TextView getFromAirfield() {
			if (fromAirfield == null) {
				fromAirfield = (TextView) baseView
						.findViewById(R.id.fromAirfieldText);
			}
			return fromAirfield;
		}

		public TextView getFromIcao() {
			if (fromIcao == null) {
				fromIcao = (TextView) baseView.findViewById(R.id.fromIcaoText);
			}
			return fromIcao;
		}

		public TextView getToAirfieldName() {
			if (toAirfieldName == null) {
				toAirfieldName = (TextView) baseView
						.findViewById(R.id.toAirfieldText);
			}
			return toAirfieldName;
		}

		public TextView getToIcao() {
			if (toIcao == null) {
				toIcao = (TextView) baseView.findViewById(R.id.toIcaoText);
			}
			return toIcao;
		}

		public TextView getTotalPrice() {
			if (totalPrice == null) {
				totalPrice = (TextView) baseView
						.findViewById(R.id.totalPriceText);
			}
			return totalPrice;
		}
		
		public TextView getQuoteDetails() {
			if (quoteDetails == null) {
				quoteDetails = (TextView) baseView.findViewById(R.id.quoteText);
			}
			return quoteDetails;
		}
		
	}
	
	//Send enquiry email for empty legs
	public void sendEmptyLegsEnquiryEmail(PFEmptyLegsModel emptyModel){
		
		// The recipient comes from a string resource. The subject template's placeholder is filled
		// with the localized "android" string.
		String to = context.getResources().getString(
				R.string.privatefly_enquiry_email);

		String subject = String.format(
				context.getResources().getString(R.string.empty_leg_enquiry_subject),
				context.getString(R.string.android));
	
		// The cast requires the adapter to have been built with a PFBaseActivity, which does the
		// actual sending.
		String body = PFUtility.getEmptyLegsEmailBody(emptyModel, context);
		((PFBaseActivity) context).sendEmail(new String[] { to }, subject, body);
		
	}
}
