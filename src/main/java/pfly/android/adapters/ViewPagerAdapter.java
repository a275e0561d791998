/*
 * Pages through a list of image URLs, inflating one booked_flight_image page per position and
 * loading its URL into the ImageView with Glide. The pager creates pages with instantiateItem and
 * removes them with destroyItem. Both of those, and isViewFromObject, cast the page object to
 * LinearLayout, so the root of that layout must stay a LinearLayout.
 */
package pfly.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pfly.android.R;
import pfly.android.app.PrivateFlyApp;
import pfly.android.imageloader.ImageLoader;

public class ViewPagerAdapter extends PagerAdapter {


    private Context mContext;
    private ArrayList<String> urls = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;
    

    public ViewPagerAdapter(Context context, ArrayList<String> imageUrls) {
        // The URLs are copied into the adapter's own list, so later changes to the caller's list
        // do not change the page count.
        urls.addAll(imageUrls);
        this.mContext = context;
        this.imageLoader = new ImageLoader(PrivateFlyApp.getSharedApplication());
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View itemView = mLayoutInflater.inflate(R.layout.booked_flight_image, container, false);

    	final  ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
      //URLs must be kept within the bounds of the image array (urls)
        int pageLoaderPos = position % urls.size();

        String imageUrl = urls.get(pageLoaderPos);

    // Glide is bound to the application context, so the request follows the application's
    // lifecycle rather than a screen's.
    Glide.with(PrivateFlyApp.getSharedApplication())
            .load(imageUrl)
            .into(imageView);
        
        // The inflated page is added to the pager and returned as the key that isViewFromObject
        // compares by identity.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
