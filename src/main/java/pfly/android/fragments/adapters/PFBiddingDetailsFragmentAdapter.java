/*
 * Binds a list of bidding quotes, one PFBiddingDetails per row. Each row shows aircraft details, a
 * price and a percentage in the current currency, fuel stop and leg notes, and the first aircraft
 * picture. The symbol starts as the euro resource and is replaced through currencyChanged, which
 * rebinds the rows. The price, the percentage arrow, the percentage dialog and the booking
 * callback all read that same symbol. ImageLoader shows the first picture, while a background
 * thread fetches the other pictures into this adapter's MemoryCache.
 */
package pfly.android.fragments.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import pfly.android.R;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.app.PrivateFlyApp;
import pfly.android.imageloader.ImageLoader;
import pfly.android.imageloader.MemoryCache;
import pfly.android.interfaces.BookQuoteInterface;
import pfly.android.interfaces.CurrencyChangeListener;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFBiddingDetailsFragmentAdapter extends BaseAdapter  implements CurrencyChangeListener {
    private List<PFBiddingDetails> list;
    private Activity context;
    private ImageLoader imageLoader;
    private MemoryCache memoryCache;
    /**
     * Starts as the euro resource string and changes only through currencyChanged.
     */
    private String symbol;
    /**
     * With US symbols this pattern always gives two decimals and comma grouping; for example
     * 1234567.5 formats as 1,234,567.50.
     */
    private String DECIMAL_FORMAT = "###,###,##0.00";
    private DecimalFormat formatter;
    private BookQuoteInterface _bookListener;


    public PFBiddingDetailsFragmentAdapter(Activity context, List<PFBiddingDetails> list,BookQuoteInterface _bookListener) {
        this.list = list;
        this.context = context;
        // Each adapter builds its own ImageLoader and MemoryCache, so the prefetched bitmaps are
        // held only by this adapter.
        this.imageLoader = new ImageLoader(PrivateFlyApp.getSharedApplication());
        this.memoryCache = new MemoryCache();
        this._bookListener= _bookListener;
        this.symbol = context.getResources().getString(R.string.euro_symbol);
        formatter = new DecimalFormat(DECIMAL_FORMAT, new DecimalFormatSymbols(Locale.US));

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewCache tag caches just the aircraft image view; every other view is looked up
        // again on each bind.
        ViewCache cache;
        final View rowView;
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(context);
            convertView = li.inflate(R.layout.bidding_details_fragment_list_cell, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        rowView = convertView;


        TextView aircraftName = (TextView) rowView.findViewById(R.id.textAircraftName);
        TextView aircraftType = (TextView)rowView.findViewById(R.id.textAircraftType);
        TextView noOfPassengers = (TextView) rowView.findViewById(R.id.textNumPassenger);
        TextView year = (TextView)rowView.findViewById(R.id.textYear);
        TextView manufacture = (TextView)rowView.findViewById(R.id.textManufacture);
        TextView price = (TextView)rowView.findViewById(R.id.textPrice);
        TextView fuelLeg = (TextView) rowView.findViewById(R.id.textFuelLeg);
        TextView bidType = (TextView) rowView.findViewById(R.id.textBidType);
        TextView percentageText = (TextView)rowView.findViewById(R.id.percentageText);
        ImageView upDownArrow = (ImageView)rowView.findViewById(R.id.upDownArrow);
        ImageView questionImage = (ImageView)rowView.findViewById(R.id.questionImage);
        ImageView flightImage = cache.getFlightImage();
        final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
        Button bookBtn = (Button) rowView.findViewById(R.id.bookBtn);

        final PFBiddingDetails selectedQuotesItem = list.get(position);
        if (selectedQuotesItem != null) {
            // A missing type, title, seat count or year falls back to "N/A".
            if (selectedQuotesItem.getAircraftType() != null) {
                aircraftName.setText(":  "+selectedQuotesItem.getAircraftType());
            }else{
                aircraftName.setText(":  N/A");
            }
            if (selectedQuotesItem.getTitle() != null) {
                aircraftType.setText(":  "+selectedQuotesItem.getTitle());
            }else{
                aircraftType.setText(":  N/A");
            }
            if (selectedQuotesItem.getNumberOfSeats() != null) {
                noOfPassengers.setText(":  "+selectedQuotesItem.getNumberOfSeats());
            }else{
                noOfPassengers.setText(":  N/A");
            }
            if (selectedQuotesItem.getYearRefurbished() != null) {
                year.setText(":  "+selectedQuotesItem.getYearRefurbished());
            }else{
                year.setText(":  N/A");
            }
            if (selectedQuotesItem.getYearOfManufacture() != null) {
                manufacture.setText(":  "+selectedQuotesItem.getYearOfManufacture());
            }else{
                manufacture.setText(":  N/A");
            }

            // The currency is chosen by comparing symbol with string resources; any symbol other
            // than euro or pound uses the dollar price. An exception while formatting is printed
            // and the price shows "N/A".
            try {
                if (symbol.equals(context.getResources().getString(R.string.euro_symbol))) {
                    // The commas from US grouping become spaces, so 1,234,567.50 appears after the
                    // symbol as 1 234 567.50.
                    price.setText(":  "+context.getResources().getString(R.string.euro_symbol) + formatter.format(selectedQuotesItem.getGrossPriceCustomerEuro()).replaceAll(",", " "));
                } else if (symbol.equals(context.getResources().getString(R.string.pound_symbol))) {
                    price.setText(":  "+context.getResources().getString(R.string.pound_symbol) + formatter.format(selectedQuotesItem.getGrossPriceCustomerPound()).replaceAll(",", " "));
                } else {
                    price.setText(":  "+context.getResources().getString(R.string.dollar_symbol) + formatter.format(selectedQuotesItem.getGrossPriceCustomerDollar()).replaceAll(",", " "));
                }
            } catch (Exception e) {
                e.printStackTrace();
                price.setText(":  N/A");
            }

            final int numberOfPictures = selectedQuotesItem.getPictureList().size();
            final String[] imageUrls = new String[numberOfPictures];
            for (int i = 0; i < numberOfPictures; i++) {
                // One URL per picture is built by filling the IMAGE_URL format with the picture's
                // value.
                imageUrls[i] = String.format(PFApiConstants.IMAGE_URL,selectedQuotesItem.getPictureList().get(i).getAircraftPictures());
            }
            // Only the first picture is displayed; its URL becomes the view's tag, and spaces are
            // encoded as %20 before loading.
            if (numberOfPictures > 0 && imageUrls[0] != null) {
                flightImage.setTag(imageUrls[0]);
                imageLoader.DisplayImage(imageUrls[0].replaceAll(" ", "%20"), flightImage, progressBar);
            }

            // A new thread starts on every bind and loads pictures 1 onward into memoryCache,
            // skipping URLs already cached. Its keys are the URLs without the %20 encoding. A null
            // bitmap is not stored, so that picture is tried again on the next bind.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (selectedQuotesItem.getPictureList() != null) {
                        for (int i = 1; i < numberOfPictures; i++) {
                            if (memoryCache.get(imageUrls[i]) == null) {
                                Bitmap bmp = imageLoader.getBitmap(imageUrls[i]);
                                if (bmp != null) {
                                    memoryCache.put(imageUrls[i], bmp);
                                }
                            }
                        }
                    }
                }
            }).start();

            //fuel leg
            if(selectedQuotesItem.getFuelStopList() != null) {
                // The fuel note shows only when the fuel stop list is non-null and non-empty; both
                // other cases hide it, so a recycled row drops an old note.
                if (selectedQuotesItem.getFuelStopList().size() > 0) {
                    fuelLeg.setVisibility(View.VISIBLE);
                    fuelLeg.setText(String.format(context.getResources().getString(R.string.fuel_stops_on), selectedQuotesItem.getFuelLegDetails()));
                } else {
                    fuelLeg.setVisibility(View.GONE);
                }
            }else{
                fuelLeg.setVisibility(View.GONE);
            }

            //bid type
            if(selectedQuotesItem.getBidType() == 0 ){
                    // Bid type 0 fills the leg note from getBidTypeString, a bid type above 1 (for
                    // example 3) fills it from getLegNo, and 1 or any negative value hides the
                    // note.
                    bidType.setVisibility(View.VISIBLE);
                    bidType.setText(String.format(context.getResources().getString(R.string.quoted_for_leg),selectedQuotesItem.getBidTypeString()));
            }
            else if(selectedQuotesItem.getBidType() > 1){
                bidType.setVisibility(View.VISIBLE);
                bidType.setText(String.format(context.getResources().getString(R.string.quoted_for_leg),selectedQuotesItem.getLegNo()));
            }
            else {
                bidType.setVisibility(View.GONE);
            }

           //Percentage
            String percentageCost;
            // The percentage is chosen by the same symbol test as the price.
            if(symbol.equals(context.getResources().getString(R.string.euro_symbol))){
                percentageCost =(selectedQuotesItem.getPercentageCostEuro());
            }else if(symbol.equals(context.getResources().getString(R.string.pound_symbol))){
                percentageCost =(selectedQuotesItem.getPercentageCostPound());
            }else {
                percentageCost =(selectedQuotesItem.getPercentageCostDollar());
            }
            // A minus anywhere in the string picks the green down arrow and any other value picks
            // the red up arrow; for example -12.5 shows as 12.5% with the down arrow, and 7 shows
            // as 7% with the up arrow.
            if(percentageCost.contains("-")){
                upDownArrow.setImageResource(R.drawable.green_down_arrow);
            }else{
                upDownArrow.setImageResource(R.drawable.red_up_arrow);
            }
            percentageText.setText(percentageCost.replaceAll("-","") + "%");
            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String percentageCost;
                    // The currency choice is repeated at tap time, so the dialog follows the
                    // symbol current when tapped, not when bound; a negative value gives the
                    // under-price text without its minus.
                    if(symbol.equals(context.getResources().getString(R.string.euro_symbol))){
                        percentageCost =(selectedQuotesItem.getPercentageCostEuro());
                    }else if(symbol.equals(context.getResources().getString(R.string.pound_symbol))){
                        percentageCost =(selectedQuotesItem.getPercentageCostPound());
                    }else {
                        percentageCost =(selectedQuotesItem.getPercentageCostDollar());
                    }
                    if(percentageCost.contains("-")){
                        PFUtility.showDialogOk("",String.format(context.getResources().getString(R.string.under_price_alert), percentageCost.replaceAll("-", "") + "%"), context);
                    }else{
                        PFUtility.showDialogOk("",String.format(context.getResources().getString(R.string.over_price_alert), percentageCost+ "%"), context);
                    }

                }
            });

            // Setting a listener, even an empty one, makes the row clickable, so the row takes the
            // tap itself.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 }
            });

            bookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // The symbol passed is the one current at tap time, after any currencyChanged.
                  _bookListener.bookQuote(selectedQuotesItem,symbol);
                 }
            });


        }
        return convertView;

    }

    @Override
    public void currencyChanged(String symbol) {
        this.symbol = symbol;
        // notifyDataSetChanged makes the list rebind its visible rows, so prices and percentages
        // switch to the new currency.
        notifyDataSetChanged();
    }

    /**
     * Holds a row's root view and finds the aircraft image lazily, once per row.
     */
    public class ViewCache {

        private View baseView;
        private ImageView flightImage;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getFlightImage() {
            if (flightImage == null) {
                flightImage = (ImageView) baseView.findViewById(R.id.imageViewAircraft);
            }
            return flightImage;
        }
    }
}
