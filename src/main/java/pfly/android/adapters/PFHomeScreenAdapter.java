/*
 * Fills the home screen list from two parallel arrays, one of labels and one of drawable ids. The
 * first, last and middle rows each get a different background image. getView inflates a new cell
 * through the Activity's inflater on every call and wraps it in a ViewCache, which looks up each
 * child view only when it is first requested. The Context passed in must be an Activity, because
 * getView casts it.
 */
package pfly.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pfly.android.R;

public class PFHomeScreenAdapter extends BaseAdapter {

	private String[] itemsNameArray;
	/**
	 * Indexed with the same positions as itemsNameArray, so it must be at least as long as that
	 * array.
	 */
	private int[] itemsDrawableArray;

	private Context context;

	public PFHomeScreenAdapter(Context aContext, String[] aNamesArray,
			int[] anImagesArray) {
		context = aContext;
		itemsNameArray = aNamesArray;
		itemsDrawableArray = anImagesArray;
	}

	@Override
	public int getCount() {
		return itemsNameArray.length;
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
	public View getView(int position, View alternateView, ViewGroup vGroup) {

		// alternateView is ignored, so a fresh row is inflated on every call. The ViewCache stored
		// as the tag is never read back in this class.
		View viewCheck = ((Activity) context).getLayoutInflater().inflate(
				R.layout.home_item_custom_cell, null);
		ViewCache viewCache = new ViewCache(viewCheck);

		viewCheck.setTag(viewCache);

		// The separator is hidden on every row.
		viewCache.getSeperatorImageView().setVisibility(View.INVISIBLE);
		RelativeLayout backgroundLayout = viewCache.getBackgroundLayout();
		// Position 0 is checked before the last-row test, so a one-item list shows only the top
		// image. With three items, positions 0, 1 and 2 get the top, middle and bottom images.
		if (position == 0) {
			backgroundLayout
					.setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
		} else if (position == this.getCount() - 1) {
			backgroundLayout
					.setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
		} else {
			backgroundLayout
					.setBackgroundResource(R.drawable.theme2_new_theme_table_middle_row_image);
		}

		ImageView itemImageView = viewCache.getItemImageView();
		TextView itemTextView = viewCache.getItemNameTextView();

		itemImageView.setImageResource(itemsDrawableArray[position]);
		itemTextView.setText(itemsNameArray[position]);

		return viewCheck;
	}

	/**
	 * Holds the child views of one cell. Each getter calls findViewById only while its field is
	 * still null and returns the stored view after that.
	 */
	public class ViewCache {

		private View baseView;

		private RelativeLayout backgroundLayout;
		private ImageView seperatorImageView;
		private ImageView itemImageView;
		private TextView itemNameTextView;

		public ViewCache(View aBaseView) {
			baseView = aBaseView;
		}

		public RelativeLayout getBackgroundLayout() {
			if (backgroundLayout == null) {
				backgroundLayout = (RelativeLayout) baseView
						.findViewById(R.id.bg_image_layout);
			}

			return backgroundLayout;
		}

		public ImageView getSeperatorImageView() {
			if (seperatorImageView == null) {
				seperatorImageView = (ImageView) baseView
						.findViewById(R.id.seperatorImageView);
			}
			return seperatorImageView;
		}

		public TextView getItemNameTextView() {
			if (itemNameTextView == null) {
				itemNameTextView = (TextView) baseView
						.findViewById(R.id.itemName);
			}

			return itemNameTextView;
		}

		public ImageView getItemImageView() {
			if (itemImageView == null) {
				itemImageView = (ImageView) baseView
						.findViewById(R.id.itemImage);
			}
			return itemImageView;
		}
	}
}
