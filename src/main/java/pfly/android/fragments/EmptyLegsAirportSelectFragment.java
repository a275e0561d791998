/*
 * Runs the airport picker popup for the empty-legs search, with three modes (New, Favourite,
 * Recent) that share one list view and one clear/edit button. Each mode button sets the mode flags
 * together, and those flags decide what the clear button and list taps do. The chosen airport is
 * held in DataManager as the empty-leg search airport. Choosing or clearing it refreshes this
 * popup's label and the header fragment's label, and setAirportText presses the search button
 * whenever an airport is set. Tapping the search container swaps the popup for an
 * AirportListFragment marked as coming from empty legs.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFAllAirportsListFragmentAdapter;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

public class EmptyLegsAirportSelectFragment extends PFBaseDialogFragment{

	public final static String TAG = "EmptyLegsAirportSelectFragment";
	/**
	 * Mode flags: after initInitialVisibleSection or any mode button click, exactly one of the
	 * first three is true. isEdit marks the favourite or recent list as editable and is reset to
	 * false on entering either of those modes.
	 */
	private boolean isfavourite,isRescent,isNew,isEdit;
	private View airportSelectView;
	private Button newButton,favouriteButton,recentButton,clearButton,closeBtn,searchEmptyLegsBtn;
	private RelativeLayout airportSearchContainer,newSearchLayout,favSearchLayout;
	private TextView airportSearchText;
	private TextView AtoZTextViewInFavPopup=null;
	private ListView airportListInFavPopupListView;
	/**
	 * Lists last read from DataManager; item clicks index into them by position, so they must be
	 * the same lists handed to the adapter.
	 */
	ArrayList<AirportModel> favoriteSearchList,recentSearchList;
	private ProgressDialog progressDialog;
	/**
	 * ICAO code of the chosen airport, set back to "" when New-mode clear is pressed.
	 */
	String selectedIcaoCode="";

	private AirportListFragment airportFragment;
	/**
	 * Assigned only when the search container is tapped; the clear and item handlers use it as a
	 * second way to find the header fragment.
	 */
	private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    PFLocationListener gps;
    ArrayList<AirportModel> nearAirportList=null;
	public int height;
	public Rect location;

	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) 
	{
		airportSelectView = inflater.inflate(R.layout.select_airport_view, container, false);
		// Keeps this fragment instance across configuration changes such as rotation, which
		// matters because the search handler checks orientation.
		setRetainInstance(true);
		initView();
		
		// Fills the label from DataManager and, if an airport is already chosen, starts the search
		// at once through the search button.
		setAirportText();
		
		//set onTouchListener to dialog box
		airportSelectView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning true consumes touches that reach the root, so they are not passed on
				// to views behind the popup.
				return true;
			}
		});
		return airportSelectView; 

	}
	/**
	 * initView() is used to init different views 
	 */
	private void initView()
	{
		//initialize all views required for and accordingly specified section
		initInitialVisibleSection();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Dismisses any progress dialog before state is saved, so none is left showing.
		dismissProgressDialog(progressDialog);
	}
	
	/**
	 * initInitialVisibleSection() is used to init views of Initial Visible Section
	 */
	private void initInitialVisibleSection()
	{
		newButton=(Button)airportSelectView.findViewById(R.id.newBtn);
		favouriteButton=(Button)airportSelectView.findViewById(R.id.favBtn);
		recentButton=(Button)airportSelectView.findViewById(R.id.recentBtn);
		clearButton=(Button)airportSelectView.findViewById(R.id.clearTV);
		closeBtn=(Button)airportSelectView.findViewById(R.id.closeBtn);
		airportSearchContainer=(RelativeLayout)airportSelectView.findViewById(R.id.airportSearchContainer);
		airportSearchText=(TextView)airportSelectView.findViewById(R.id.airportText);
		searchEmptyLegsBtn=(Button)airportSelectView.findViewById(R.id.searchEmptyLegsBtn);
		favSearchLayout=(RelativeLayout)airportSelectView.findViewById(R.id.favSearchLayout);
		AtoZTextViewInFavPopup=(TextView)airportSelectView.findViewById(R.id.AtoZTextViewInFavPopup);
		airportListInFavPopupListView=(ListView)airportSelectView.findViewById(R.id.airportListInFavPopup);
		newSearchLayout=(RelativeLayout)airportSelectView.findViewById(R.id.newSearchLayout);
		// The popup opens in New mode with the new-search layout visible.
		newButton.setSelected(true);
		newSearchLayout.setVisibility(View.VISIBLE);
		isNew=true;
		isfavourite=false;
		isRescent=false;
		newButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newButton.setSelected(true);
				favouriteButton.setSelected(false);
				recentButton.setSelected(false);
				// Disabled first because setAirportText on the next steps re-enables it only when
				// an airport is chosen; swapping the order would leave it wrongly disabled.
				clearButton.setEnabled(false);
				isNew=true;
				isfavourite=false;
				isRescent=false;
				setAirportText();
				favSearchLayout.setVisibility(View.GONE);
				clearButton.setVisibility(View.VISIBLE);
				newSearchLayout.setVisibility(View.VISIBLE);
				clearButton.setText(getResources().getString(R.string.clear));
				
			}
		});
		
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newButton.setSelected(false);
				favouriteButton.setSelected(true);
				recentButton.setSelected(false);
				clearButton.setEnabled(false);
				// In favourite and recent modes the same button toggles edit mode, so its label
				// changes from clear to edit.
				clearButton.setText(getResources().getString(R.string.editText));
				isNew=false;
				isfavourite=true;
				isRescent=false;
				isEdit=false;
				favSearchLayout.setVisibility(View.VISIBLE);
				newSearchLayout.setVisibility(View.GONE);
				AtoZTextViewInFavPopup.setText(getString(R.string.favourite));
				// Rebuilds the list and enables the edit button only when there is at least one
				// favourite.
				loadFavouriteList(airportListInFavPopupListView);
				
			}
		});
		
		recentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newButton.setSelected(false);
				favouriteButton.setSelected(false);
				recentButton.setSelected(true);
				clearButton.setEnabled(false);
				isEdit=false;
				clearButton.setText(getResources().getString(R.string.editText));
				isNew=false;
				isfavourite=false;
				isRescent=true;
				favSearchLayout.setVisibility(View.VISIBLE);
				newSearchLayout.setVisibility(View.GONE);
				AtoZTextViewInFavPopup.setText(getString(R.string.recent));
				loadRescentList(airportListInFavPopupListView);
				
			}
		});
		if(closeBtn!=null)
			closeBtn.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				((PFHomeFragmentActivity)getActivity()).hidePopup();
			}

		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In New mode, clear drops the selection in DataManager, clears the details
				// fragment's search and refreshes the header label.
				if(isNew)
				{
					clearButton.setText(getResources().getString(R.string.clear));
					airportSearchText.setText(getResources().getString(R.string.empty_legs_search_airport_text));
					selectedIcaoCode="";
					DataManager.getInstance().setEmptyLegSearchAirport(null);
					EmptyLegsDetailsFragment.clearSearch();
					// The header is found by tag first, then by its container id.
					EmptyLegsHeaderFragment headerFragment=(EmptyLegsHeaderFragment )getFragmentManager().findFragmentByTag("EmptyLegsHeaderFragment");
	                if(headerFragment == null)
					{
	                	headerFragment=(EmptyLegsHeaderFragment )fragmentManager.findFragmentById(R.id.topbarContainer);
					}
	                if(headerFragment != null){
	                	headerFragment.setAirportText();
	                }
	                clearButton.setEnabled(false);
				}
				else if(isfavourite)
				{
					// Leaving edit mode rereads favourites so removals made while editing show up.
					// If the list is null, nothing is reloaded and the button keeps its prior
					// enabled state.
					if(isEdit)
					{
						clearButton.setText(R.string.editText);
						isEdit = false;
						favoriteSearchList=DataManager.getInstance().getFavoriteAirportArray();
						if(favoriteSearchList!=null)
						{
							if(favoriteSearchList.size()>0)
							{
								clearButton.setEnabled(true);
							}
							else
								clearButton.setEnabled(false);
							loadFavouriteList(airportListInFavPopupListView);
						}
					}
					else
					{
						// Entering edit mode: the label becomes done and the list is rebuilt with
						// isEdit true, so the adapter draws its edit state.
						isEdit=true;
						clearButton.setText(R.string.done);
						loadFavouriteList(airportListInFavPopupListView);
					}
				}
				else if(isRescent)
				{
					if(isEdit)
					{
						clearButton.setText(R.string.editText);
						isEdit = false;
						recentSearchList=DataManager.getInstance().getRecentAirportArray();
						if(recentSearchList!=null)
						{
							if(recentSearchList.size()>0)
							{
								clearButton.setEnabled(true);
							}
							else
								clearButton.setEnabled(false);
							loadRescentList(airportListInFavPopupListView);
						}
					}
					else
					{
						isEdit=true;
						clearButton.setText(R.string.done);
						loadRescentList(airportListInFavPopupListView);
					}
				}
			}
		});
		airportListInFavPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes recentSearchList, the list passed to the adapter in
				// loadRescentList; tapping row 2 stores recentSearchList.get(2) as the search
				// airport. The size check skips taps while the list is empty.
				if(isRescent && recentSearchList!=null && recentSearchList.size()>0)
				{
					DataManager.getInstance().setEmptyLegSearchAirport(recentSearchList.get(position));
					selectedIcaoCode=recentSearchList.get(position).getIcao();
					setAirportText();
					EmptyLegsHeaderFragment headerFragment=(EmptyLegsHeaderFragment )getFragmentManager().findFragmentByTag("EmptyLegsHeaderFragment");
	                if(headerFragment == null)
					{
	                	headerFragment=(EmptyLegsHeaderFragment )fragmentManager.findFragmentById(R.id.topbarContainer);
					}
	                if(headerFragment != null){
	                	headerFragment.setAirportText();
	                }
	                // Switches back to New mode, which refreshes the label, and then runs the
	                // search for the chosen airport.
	                newButton.performClick();
	                searchEmptyLegsBtn.performClick();
	                
				}
				else if(isfavourite && favoriteSearchList!=null && favoriteSearchList.size()>0)
				{
					// Same steps as the recent branch, taking the airport from favoriteSearchList
					// at the tapped position.
					DataManager.getInstance().setEmptyLegSearchAirport(favoriteSearchList.get(position));
					selectedIcaoCode=favoriteSearchList.get(position).getIcao();
					setAirportText();
					EmptyLegsHeaderFragment headerFragment=(EmptyLegsHeaderFragment )getFragmentManager().findFragmentByTag("EmptyLegsHeaderFragment");
	                if(headerFragment == null)
					{
	                	headerFragment=(EmptyLegsHeaderFragment )fragmentManager.findFragmentById(R.id.topbarContainer);
					}
	                if(headerFragment != null){
	                	headerFragment.setAirportText();
	                }
	                newButton.performClick();
	                searchEmptyLegsBtn.performClick();
	                
				}
				
			}
			
			
		});
		airportSearchContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				airportFragment = new AirportListFragment();
				// Marks the list fragment so that its selection is used for the empty-legs search.
				airportFragment.isFromEmptyLegs = true;
				
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				// Replaces whatever fills popupContainer. Adding the transaction to the back stack
				// lets Back return to this picker.
				fragmentTransaction.replace(R.id.popupContainer, airportFragment, "airportdlg");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});
		searchEmptyLegsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A search needs a chosen airport; without one the user gets a prompt dialog
				// instead.
				if(DataManager.getInstance().getEmptyLegSearchAirport()!=null)
				{
					//no empty legs data in memory or cache: show timeout message
					if(DataManager.getInstance().getEmptyLegsList()==null&&(new PFDataCache(getActivity()).getEmptyLegsListData()==null))
					{
						PFUtility.showDialogOk("", getString(R.string.empty_legs_timeout_message), getActivity());
					}
					else
					{
						((PFHomeFragmentActivity)getActivity()).hideInfoPage();
						// Otherwise the info page is hidden and the details fragment runs the
						// search for the stored airport.
						EmptyLegsDetailsFragment.searchEmptyLegs(DataManager.getInstance().getEmptyLegSearchAirport());
						// Only in portrait is the popup hidden after starting the search; in
						// landscape it stays open.
						if((getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT))
						{
							((PFHomeFragmentActivity)getActivity()).hidePopup();
						}
					}
				}
				else
				{
					PFUtility.showDialogOk(getResources().getString(R.string.empty_legs_result_title), getResources().getString(R.string.empty_legs_search_text), getActivity());
				}
			}
		});
		
	}
	/**
	 * Does nothing for null. Any exception thrown by dismiss is printed rather than passed on, so
	 * state saving still goes on.
	 */
	public void dismissProgressDialog(ProgressDialog progressDialog)
	{
		if(progressDialog!=null)
		{
			try
			{
				progressDialog.dismiss();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reads recents from DataManager and enables the edit button only for a non-empty list. It
	 * then sets a new adapter built with the current mode and edit flags, so each call shows the
	 * latest data and edit state.
	 */
	protected void loadRescentList(ListView listView) {
		
		recentSearchList=DataManager.getInstance().getRecentAirportArray();
		
		if(recentSearchList!=null && recentSearchList.size()>0)
		{
			clearButton.setEnabled(true);
		}
		else
			clearButton.setEnabled(false);
		listView.setAdapter(new PFAllAirportsListFragmentAdapter(getActivity(), recentSearchList,isRescent,isfavourite,false,isEdit));
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		listView.invalidate();
		
	}
	
	
	/**
	 * Same as loadRescentList, but reads favourites and keeps them in favoriteSearchList for item
	 * clicks.
	 */
	protected void loadFavouriteList(ListView listView) {
		
		favoriteSearchList=DataManager.getInstance().getFavoriteAirportArray();
		
		if(favoriteSearchList!=null && favoriteSearchList.size()>0)
		{
			clearButton.setEnabled(true);
		}
		else
			clearButton.setEnabled(false);
		listView.setAdapter(new PFAllAirportsListFragmentAdapter(getActivity(), favoriteSearchList,isRescent,isfavourite,false,isEdit));
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		listView.invalidate();
		
	}
	
	/**
     * setAirportText() method is used to set airport name on popup.
     */
    public void setAirportText(){
    	
    	if(DataManager.getInstance().getEmptyLegSearchAirport()!=null)
		{
			// Keeps selectedIcaoCode in step with the airport stored in DataManager.
			selectedIcaoCode=DataManager.getInstance().getEmptyLegSearchAirport().getIcao();
			// The label is the airfield name followed by the country in brackets, for example a
			// name X and country Y show as "X (Y)".
			airportSearchText.setText(DataManager.getInstance().getEmptyLegSearchAirport().getAirfieldName()+" ("+DataManager.getInstance().getEmptyLegSearchAirport().getCountry()+")");
			clearButton.setEnabled(true);
			
			// Each call with an airport set also starts a search, so callers of this method
			// trigger the search as well.
			searchEmptyLegsBtn.performClick();
		}
		else {
				// With no airport chosen there is nothing to clear, so the button is disabled.
				clearButton.setEnabled(false);
		}
    	
    }

}
