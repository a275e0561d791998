/*
 * Builds the header view for a flights screen: it inflates the layout, wires an icon that composes
 * an enquiry email whose body carries the device name, and routes taps on a box and its label to
 * the host activity's popup. The fragment keeps its instance across activity re-creation and
 * requires its activity to be a PFHomeFragmentActivity.
 */
package pfly.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.activities.PFLoginActivity;
import pfly.android.utilities.PFUtility;

public class MyFlightsHeaderFragment extends PFBaseFragment {

	private ImageView writeEmail;
	private View view;
	public static final String TAG = "MyFlightsHeaderFragment";
	private TextView loginOrRegisterTextView;
	private RelativeLayout boxView;
	PFLoginActivity loginActivity = new PFLoginActivity();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_flights_header, container, false);
		// Retaining the instance keeps these fields across a rotation, while onCreateView still
		// re-inflates and re-wires the view each time.
		setRetainInstance(true);
		initializeViews(view);
		return view;
	}

	private void initializeViews(View view) {
		writeEmail = (ImageView) view.findViewById(R.id.writeEmail);
		
		writeEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both texts are format resources: the subject is filled with the platform string
				// and the body with the name PFUtility reports for this device.
				String subject = String.format(getString(R.string.email_enquiry_subject),
                        getString(R.string.android));
                
                String body = String.format(getString(R.string.email_enquiry_body),
                		PFUtility.getDeviceName());
                
                sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)}, subject,
                		body);

			}
		});
		
		loginOrRegisterTextView = (TextView) view.findViewById(R.id.login_or_registerbox);
		boxView = (RelativeLayout) view.findViewById(R.id.box);
		// The box and the text view share one action, so a tap on either opens the popup; the cast
		// fails if the host is another activity.
		boxView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((PFHomeFragmentActivity)getActivity()).showPopup(); 
				
			}
		});
		
		loginOrRegisterTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((PFHomeFragmentActivity)getActivity()).showPopup(); 
				
			}
		});

	}
}
