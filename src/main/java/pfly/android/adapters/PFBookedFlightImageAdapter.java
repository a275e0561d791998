/*
 * Shows a booked flight's images as ViewPager pages, one per URL in the list it is given. For each
 * position, instantiateItem inflates a page and shows the image from the loader's cache if it is
 * there; otherwise it hands the URL, image view and spinner to the loader. The inflated page is
 * itself the key that isViewFromObject matches and destroyItem removes. No page state is saved or
 * restored.
 */
package pfly.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import pfly.android.R;
import pfly.android.activities.PFBookedFlightDetailActivity;
import pfly.android.app.PrivateFlyApp;
import pfly.android.imageloader.ImageLoader;

public class PFBookedFlightImageAdapter extends PagerAdapter {

	/**
	 * Source of the pages: getCount returns its size and instantiateItem indexes it directly by
	 * position.
	 */
	private ArrayList<String> imageUrls;

	private LayoutInflater inflater;

	private PFBookedFlightDetailActivity context;

	/**
	 * Overwritten by every instantiateItem call, so this and the spinner field always refer to the
	 * most recently built page, not to the page on screen.
	 */
	private ImageView imgDisplay;

	ProgressBar spinner;

	ImageLoader imageLoader;

	public PFBookedFlightImageAdapter(ArrayList<String> imageUrls,
			PFBookedFlightDetailActivity context) {
		this.imageUrls = imageUrls;
		this.context = context;
		this.imageLoader = new ImageLoader(
				PrivateFlyApp.getSharedApplication());
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a match is identity; the
		// cast requires the layout's root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, because the page is added to the pager explicitly further
		// down.
		View viewLayout = inflater.inflate(R.layout.booked_flight_image,
				container, false);

		String urlImage = imageUrls.get(position);
		this.imgDisplay = (ImageView) viewLayout
				.findViewById(R.id.flight_image_view);

		spinner = (ProgressBar) viewLayout.findViewById(R.id.progressBar1);
		this.imgDisplay.setScaleType(ImageView.ScaleType.FIT_XY);

		// A cached bitmap is shown at once. Otherwise the loader downloads it, showing the spinner
		// until it arrives.
		Bitmap cachedImage = imageLoader.getCachedBitmap(urlImage);

		if (cachedImage == null) {
			imageLoader.DisplayImage(urlImage, imgDisplay, spinner);
		} else {

			spinner.setVisibility(View.GONE);
			imgDisplay.setImageBitmap(cachedImage);
		}
		((ViewPager) container).addView(viewLayout);
		return viewLayout;
	}

	/**
	 * Removes the page by the key instantiateItem returned, which is the view itself.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no adapter state across saves, which matches the empty
		// restoreState.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

}
