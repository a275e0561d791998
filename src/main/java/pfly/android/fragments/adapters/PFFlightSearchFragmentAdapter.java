package pfly.android.fragments.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import pfly.android.R;
import pfly.android.fragments.FlightSearchSelectFragment;
import pfly.android.fragments.PFBaseFragment;
import pfly.android.models.SearchModel;

/**
 * Lists saved recent or favourite route searches, showing departure and arrival airfield names on
 * each row, or a single placeholder row when the list is null or empty. In edit mode a row's
 * delete button slides the row out and, after a short delay, removes that search from the list;
 * when the last one is gone the adapter switches to its placeholder and tells the
 * FlightSearchSelectFragment in the popup container to disable editing. The isEmpty flag, set by
 * the constructor and by remove, drives getCount, what each row shows and whether the delete
 * button is visible.
 */
public class PFFlightSearchFragmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchModel> searchList;
    PFBaseFragment baseFragment;
    private DialogFragment fragment;
    /**
     * Selects the placeholder text; it is checked before isfavoriteSearch, so if both are true the
     * recent-search text is shown.
     */
    private boolean isrecentSearch;
    private boolean isfavoriteSearch;
    /**
     * The delete button's visibility is changed only when this is true; otherwise it keeps
     * whatever the layout or recycled view had.
     */
    private boolean isEdit;
    /**
     * Replaced on every getView call, so it refers to the button of the row bound most recently;
     * each click listener captures its own position.
     */
    private Button deleteButton;
    /**
     * Only ever set to true in this class; once set, getCount reports a single placeholder row
     * whatever the list later holds.
     */
    private boolean isEmpty;

    public PFFlightSearchFragmentAdapter(Context context, ArrayList<SearchModel> searchList, boolean recent, boolean favourite, boolean isEdit) {
        this.context = context;
        this.searchList = searchList;
        this.isrecentSearch = recent;
        this.isfavoriteSearch = favourite;
        this.isEdit = isEdit;

        // A null list and an empty list both lead to the placeholder row.
        if (this.searchList != null) {
            if (this.searchList.size() == 0) {
                Log.d("isempty", "size is 0");
                isEmpty = true;
            }
        } else {
            isEmpty = true;
        }


    }

    public void setPFBaseFragment(PFBaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public int getCount() {
        if (isEmpty){
            return 1; // it will show one placeholder cell
        }
        return searchList.size();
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

        if (view == null) {
            view = inflater.inflate(R.layout.airport_list_item_cell, null);
        }
        TextView airportNameText = (TextView) view.findViewById(R.id.airportName);
        TextView airportCodeText = (TextView) view.findViewById(R.id.airportCode);
        TextView distanceText = (TextView) view.findViewById(R.id.distance);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);
        distanceText.setVisibility(View.GONE);

        ImageView imageView = (ImageView) view.findViewById(R.id.flight_image);
        // The icon is set on every bind so a recycled row always shows the fleet image.
        imageView.setImageResource(R.drawable.icon_fleet);

        if (isEmpty) {   // isEmpty is true only when the list has no data
            // If neither flag is set, the placeholder row keeps whatever text the view already
            // had.
            if (isrecentSearch) {
                airportNameText.setText(context.getResources().getString(R.string.NO_RECENT_SEARCHES_SAVED));
                airportCodeText.setText(context.getResources().getString(R.string.SEARCH_TO_ADD_RECENT_SEARCHES));
                if (isEdit)
                    deleteButton.setVisibility(View.GONE);
            } else if (isfavoriteSearch) {
                airportNameText.setText(context.getResources().getString(R.string.NO_FAVOURITE_ROUTE_SAVED));
                airportCodeText.setText(context.getResources().getString(R.string.SEARCH_TO_ADD_FAVOURITE_ROOT));
                if (isEdit)
                    deleteButton.setVisibility(View.GONE);
            }
        } else {
            SearchModel searchModel = searchList.get(position);
            airportNameText.setText(searchModel.getDepartAirport().getAirfieldName());
            airportCodeText.setText(searchModel.getArriveAirport().getAirfieldName());
            if (isEdit) {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }


        // The listener is attached even to the placeholder row; remove does nothing there because
        // the list size is checked first.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("list view item position", "position" + position);
                // The first refresh happens at once, and the actual removal and second refresh
                // come after the animation delay.
                remove(position, v);
                notifyDataSetChanged();
            }
        });

        if (isEdit) {
            if (isEmpty) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    protected void remove(final int position, View v) {
        // The button's parent view is what slides out, so the animation moves the container
        // holding the button.
        final View view = (View) v.getParent();
        if (searchList.size() > 0)
        {
            // The item is captured now so the delayed removal deletes this same search even if
            // positions change in the meantime.
            final SearchModel item = searchList.get(position);
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_right);
            // The animation runs for 500 ms and the removal follows at 530 ms, just after the
            // slide finishes.
            anim.setDuration(500);
            view.startAnimation(anim);
            // The Handler is tied to the looper of the thread calling remove, normally the UI
            // thread from the click, so the list change and refresh also run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchList.remove(item);
                    notifyDataSetChanged();
                    if (searchList.isEmpty()) {
                        isEmpty = true;

                        // Find the search select fragment shown in the popup container
                        FlightSearchSelectFragment f = (FlightSearchSelectFragment)((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.popupContainer);

                        // Requires the context to be a FragmentActivity and the popupContainer
                        // fragment to be a FlightSearchSelectFragment; otherwise the cast or this
                        // call throws.
                        f.disableEditButton();
                    }
                }
            }, 530);

        }


    }

    /**
     * The fragment is only stored and returned here; the adapter itself never reads it.
     */
    public DialogFragment getFragment() {
        return fragment;
    }

    public void setFragment(DialogFragment fragment) {
        this.fragment = fragment;
    }
}
