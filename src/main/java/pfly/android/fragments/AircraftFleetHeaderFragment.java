package pfly.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.models.AircraftModel;
import pfly.android.utilities.PFUtility;

/**
 * Header fragment for the aircraft fleet screens.
 */
public class AircraftFleetHeaderFragment extends PFBaseFragment {

	private TextView titleText;
	private ImageView tellAFriendIV;
	private ImageView emailEnquiryIV;	
	private TextView aircraftFleetBox;
	private RelativeLayout boxView;
	private AircraftModel selectedAirCraft;
	
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	   
		view = inflater.inflate(R.layout.aircraftheader, container, false);	
		initializeViews(view);
	
		setRetainInstance(true);

		aircraftFleetBox.setFocusable(true);

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);
	}
	@Override
	public void onPause() {		
		// Any open popup is dismissed before pausing, so it does not stay over the next screen.
		if (popup != null) {
			popup.dismiss();
		}
		
		super.onPause();		
	}

	
	
	/**
	 * this method is used to inflate all the widgets which are there in Aircraft header fragment.
	 * 
	 * @param view This receives view which contains header fragment
	 */
	private void initializeViews(View view ) {		
				
		titleText = (TextView)view.findViewById(R.id.titleText);
		aircraftFleetBox = (TextView)view.findViewById(R.id.aircraft_fleet_box); 	
		
		tellAFriendIV = (ImageView) view.findViewById(R.id.shareIv);		
		emailEnquiryIV = (ImageView) view.findViewById(R.id.emailIv);
		
		// This must follow the bindings above, because setHeaderData writes both texts and enables
		// or disables both icons.
		setHeaderData();
		Log.d("initializeViews----aircraft header", "here");
		
		// The box label and the whole box open the same popup.
		aircraftFleetBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PFHomeFragmentActivity)getActivity()).showPopup();
			}
		});
		
		boxView = (RelativeLayout)view.findViewById(R.id.box);
		boxView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PFHomeFragmentActivity)getActivity()).showPopup();
			}
		});
		
		
		
		tellAFriendIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryManager.logEvent("AircraftDetails_EmailToFriend");
				// selectedAirCraft must be set before a click. The detail screen sets it, and the
				// icons stay disabled until a specific aircraft is in the header.
				String  subject = String.format(getString(R.string.email_subject_aircraft_tell_a_friend), selectedAirCraft.getAircraftType());
				// Argument order must match the placeholders in the string resource: type twice,
				// manufacturer, seats, speed, range, cost, height, width, luggage, price,
				// overview, comfort, features 1 to 4, then device name. That is 18 in all.
				String  body = String.format(getString(R.string.email_body_aircraft_tell_a_friend), selectedAirCraft.getAircraftType(),selectedAirCraft.getAircraftType(),
						selectedAirCraft.getManufacturer(),selectedAirCraft.getSeats(),selectedAirCraft.getSpeed() + "kts", selectedAirCraft.getRange()+"nm",
						getString(R.string.pound_symbol) + selectedAirCraft.getCostPerHour(), selectedAirCraft.getInteriorHeight() + "m", selectedAirCraft.getInteriorWidth() 
						+"m", selectedAirCraft.getLuggageCapacity() +"cu.ft", getString(R.string.dollar_symbol) + selectedAirCraft.getPurchasePrice(), selectedAirCraft.getOverview(), selectedAirCraft.getComfort(), selectedAirCraft.getFeature1(),
						selectedAirCraft.getFeature2(), selectedAirCraft.getFeature3(), selectedAirCraft.getFeature4(), PFUtility.getDeviceName());
				String stringname = "leading"+selectedAirCraft.getAircraftID();
				File file;
				// The attachment uses the same "leading" plus id name as the detail image. When no
				// file is returned, no email is sent.
				file = PFUtility.getAircraftAttachment(stringname, getActivity());
				if(file != null){
					Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), file);
					sendEmailWithImage("",subject,body,uri);
				}
				
			}
		});

		// On clicking the Email Action
		emailEnquiryIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryManager.logEvent("AircraftDetails_Email");
				emailPrivateFlyAction();
			}
		});
		
	
	}
	
	/**
	 * this method is used to show popup window when user clicks on box image
	 *
	 * @param view
	 *            This receives view which contains the header layout.
	 * 
	 */
	public void onBoxClick(View view) {
		PFHomeFragmentActivity activity = (PFHomeFragmentActivity) getActivity();
		activity.showPopup();
	}
	
	/**
	 * this method is used to send an aircraft enquiry email
	 */
	private void emailPrivateFlyAction() {
		String  subject = getString(R.string.email_subject_aircraft_enquiry);
		String  body = String.format(getString(R.string.email_body_aircraft_enquiry), selectedAirCraft.getAircraftType(),PFUtility.getDeviceName());
		sendEmail(new String[] {getString(R.string.privatefly_enquiry_email)}, subject, body);
	}

	/**
	 * this method is used to get selected aircraft.
	 */
	public AircraftModel getSelectedAirCraft() {
		return selectedAirCraft;
	}

	/**
	 * this method is used to set selected aircraft.
	 * 
	 * @param selectedAirCraft This receives the AircraftModel
	 */
	public void setSelectedAirCraft(AircraftModel selectedAirCraft) {
		this.selectedAirCraft = selectedAirCraft;
	}
	
	/**
	 * this method is used to set header data like aircraft data and group data
	 * 
	 */
	public void setHeaderData() {
		// There are three states. With no group type, the generic title is shown and the buttons
		// are off. With a group type but no aircraft, the group title is shown and the buttons are
		// off. With both, the aircraft title is shown and the buttons are on.
		String aircraftType = PrivateFlyApp.getAircraftType();
		if(aircraftType == null){			
			disableButtons();
			titleText.setText(R.string.aircraft);			
			aircraftFleetBox.setText(R.string.aircraftfleet);
		}else {
			aircraftFleetBox.setText(aircraftType);			
			if(PrivateFlyApp.getAircraftTypeForHeader()!=null){
				enableButtons();
				titleText.setText(PrivateFlyApp.getAircraftTypeForHeader());
			}else{
				titleText.setText(aircraftType);
				disableButtons();
			}
		}
	}
	
	/**
	 * this method is used to enable the email and share buttons
	 * 
	 */
	public void enableButtons() {		
		emailEnquiryIV.setEnabled(true);
		tellAFriendIV.setEnabled(true);		
	}
	
	public void disableButtons() {
		emailEnquiryIV.setEnabled(false);
		tellAFriendIV.setEnabled(false);
	}
}
