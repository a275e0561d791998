/*
 * Lists the operator quotes for a bidding flight. Each row shows aircraft facts, a price and a
 * price-difference percentage in the selected currency, the first aircraft picture, fuel-stop and
 * leg notes, and a Book button. The currency is held as a symbol string that starts as the euro
 * symbol. currencyChanged replaces that symbol and triggers a redraw, so every row re-reads the
 * matching price and percentage getters. The question icon explains the percentage in a dialog,
 * and Book hands the quote and the current symbol to the BookQuoteInterface given at construction.
 */
package pfly.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import pfly.android.R;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.app.PrivateFlyApp;
import pfly.android.imageloader.ImageLoader;
import pfly.android.imageloader.MemoryCache;
import pfly.android.interfaces.BookQuoteInterface;
import pfly.android.interfaces.CurrencyChangeListener;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFBiddingDetailsAdapter extends BaseAdapter implements CurrencyChangeListener {

    /**
     * getCount reads this list directly, so it must not be null.
     */
    private List<PFBiddingDetails> list;
    private Activity context;
    private ImageLoader imageLoader;
    private MemoryCache memoryCache;
    private BookQuoteInterface _bookListener;
    /**
     * Compared with the euro and pound string resources to choose which price and percentage
     * getters run; any other value falls through to the dollar getters.
     */
    private String symbol;






    public PFBiddingDetailsAdapter(Activity context, List<PFBiddingDetails> list,BookQuoteInterface listener) {
        this.list = list;
        this.context = context;

        imageLoader = new ImageLoader(PrivateFlyApp.getSharedApplication());
        memoryCache = new MemoryCache();
        _bookListener = listener;

        // Euro is the starting currency until currencyChanged supplies another symbol.
        symbol = context.getResources().getString(R.string.euro_symbol);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View v, ViewGroup parent) {

        ViewCache viewCache;
        // Recycled cells take their ViewCache back from the tag, but only the aircraft image goes
        // through it; every other view is looked up again on each bind.
        if (v == null) {

            v = LayoutInflater.from(context).inflate(R.layout.bidding_details_list_cell, null);
            viewCache = new ViewCache(v);
            v.setTag(viewCache);
        } else {
            viewCache = (ViewCache) v.getTag();
        }
        final TextView textAircraftName = (TextView) v.findViewById(R.id.textAircraftName);
        final TextView textAircraftType = (TextView) v.findViewById(R.id.textAircraftType);
        final TextView textNumPassenger = (TextView) v.findViewById(R.id.textNumPassenger);
        final TextView textYear = (TextView) v.findViewById(R.id.textYear);
        final TextView textManufacture = (TextView) v.findViewById(R.id.textManufacture);
        final TextView textPrice = (TextView) v.findViewById(R.id.textPrice);
        final TextView textFuelLeg = (TextView) v.findViewById(R.id.textFuelLeg);
        final TextView bidType = (TextView) v.findViewById(R.id.textBidType);

        final TextView percentangeText = (TextView) v.findViewById(R.id.percentageText);
        final ImageView arrowImage = (ImageView) v.findViewById(R.id.upDownArrow);
        final ImageView imageQuestion = (ImageView) v.findViewById(R.id.questionImage);
        final ImageView flightImage = viewCache.getFlightImage();
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        final Button bookBtn = (Button) v.findViewById(R.id.bookBtn);

        // Set Text
        final PFBiddingDetails selectedQuotesItem = list.get(position);
        // Null type, title, seat or year values show "N/A" instead.
        if (selectedQuotesItem != null) {
            if (selectedQuotesItem.getAircraftType() != null) {
                textAircraftName.setText(":  " + selectedQuotesItem.getAircraftType());
            } else {
                textAircraftName.setText(":  N/A");
            }
            if (selectedQuotesItem.getTitle() != null) {
                textAircraftType.setText(":  " + selectedQuotesItem.getTitle());
            } else {
                textAircraftType.setText(":  N/A");
            }
            if (selectedQuotesItem.getNumberOfSeats() != null) {
                textNumPassenger.setText(":  " + selectedQuotesItem.getNumberOfSeats());
            } else {
                textNumPassenger.setText(":  N/A");
            }
            if (selectedQuotesItem.getYearRefurbished() != null) {
                textYear.setText(":  " + selectedQuotesItem.getYearRefurbished());
            } else {
                textYear.setText(":  N/A");
            }
            if (selectedQuotesItem.getYearOfManufacture() != null) {
                textManufacture.setText(":  " + selectedQuotesItem.getYearOfManufacture());
            } else {
                textManufacture.setText(":  N/A");
            }

            // Each branch pairs a currency's symbol resource with its preformatted price, e.g. the
            // pound selection shows ":  " followed by the pound symbol and
            // getFormatedPricePound().
            if (symbol.equals(context.getResources().getString(R.string.euro_symbol))) {
                String euroValue = selectedQuotesItem.getFormatedPriceEuro();
                textPrice.setText(":  " + context.getResources().getString(R.string.euro_symbol) + euroValue);
            } else if (symbol.equals(context.getResources().getString(R.string.pound_symbol))) {
                String poundValue = selectedQuotesItem.getFormatedPricePound();
                textPrice.setText(":  " + context.getResources().getString(R.string.pound_symbol) + poundValue);
            } else {
                // Any symbol other than euro or pound is shown as dollars, and the label uses the
                // dollar resource, not the stored symbol.
                String dollarValue = selectedQuotesItem.getFormatedPriceDollar();
                textPrice.setText(":  " + context.getResources().getString(R.string.dollar_symbol) + dollarValue);
            }
            // Set Image
            flightImage.setImageDrawable(null);
            // The spinner is hidden once the Glide request is issued. It stays visible when the
            // picture list is null or empty, when the first URL is null, or when Glide throws.
            progressBar.setVisibility(View.VISIBLE);
            if (selectedQuotesItem.getPictureList() != null) {

                // A URL is built for every picture (IMAGE_URL with the picture name), but only the
                // first one is loaded.
                if (selectedQuotesItem.getPictureList().size() > 0) {
                    String[] imageUrls = new String[selectedQuotesItem.getPictureList().size()];
                    String[] pictureNames = new String[selectedQuotesItem.getPictureList().size()];

                    for (int i = 0; i < pictureNames.length; i++) {
                        pictureNames[i] = selectedQuotesItem.getPictureList().get(i).getAircraftPictures();
                        imageUrls[i] = String.format(PFApiConstants.IMAGE_URL, pictureNames[i]);
                    }

                    String firstImageUrl = imageUrls[0];
                    if (firstImageUrl != null) {
                        // Any exception from Glide is swallowed, which leaves the image empty and
                        // the spinner showing.
                        try {

                            Glide.with(context)
                                    .load(firstImageUrl)
                                    .into(flightImage);
                            progressBar.setVisibility(View.GONE);
                        }catch ( Exception e){

                        }

                    }

                }
            }

            // Set Fuel Details

            if (selectedQuotesItem.getFuelStopList() != null) {
                // The fuel note shows only for a non-null, non-empty fuel-stop list; its text is
                // getFuelLegDetails formatted into the fuel_stops_on string.
                if (selectedQuotesItem.getFuelStopList().size() > 0) {
                    textFuelLeg.setVisibility(View.VISIBLE);
                    textFuelLeg.setText(String.format(context.getResources().getString(R.string.fuel_stops_on), selectedQuotesItem.getFuelLegDetails()));
                } else {
                    textFuelLeg.setVisibility(View.GONE);
                }
            } else {
                textFuelLeg.setVisibility(View.GONE);
            }

            // Bid Type
            if (selectedQuotesItem.getBidType() == 0) {
                bidType.setVisibility(View.VISIBLE);
                bidType.setText(String.format(context.getResources().getString(R.string.quoted_for_leg), selectedQuotesItem.getBidTypeString()));
            } else if (selectedQuotesItem.getBidType() > 1) {
                bidType.setVisibility(View.VISIBLE);
                bidType.setText(String.format(context.getResources().getString(R.string.quoted_for_leg), selectedQuotesItem.getLegNo()));

            } else {
                bidType.setVisibility(View.GONE);
            }

            String percentageValue = null;

            if (symbol.equals(context.getResources().getString(R.string.euro_symbol))) {
                percentageValue = selectedQuotesItem.getPercentageCostEuro();
            } else if (symbol.equals(context.getResources().getString(R.string.pound_symbol))) {
                percentageValue = selectedQuotesItem.getPercentageCostPound();
            } else {
                percentageValue = selectedQuotesItem.getPercentageCostDollar();
            }
            // Any "-" in the percentage selects the green down arrow, otherwise the red up arrow.
            // Every minus sign is then stripped from the label, so "-12.5" reads "12.5%" beside a
            // down arrow.
            if (percentageValue.contains("-")) {
                arrowImage.setImageResource(R.drawable.green_down_arrow);
            } else {
                arrowImage.setImageResource(R.drawable.red_up_arrow);
            }
            percentangeText.setText(percentageValue.replaceAll("-", "") + "%");
            // The dialog re-reads the percentage for the symbol in effect at tap time. A negative
            // value fills the under-price text with the sign removed; any other value fills the
            // over-price text as is.
            imageQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String costPercentage = null;
                    if (symbol.equals(context.getResources().getString(R.string.euro_symbol))) {
                        costPercentage = selectedQuotesItem.getPercentageCostEuro();
                    } else if (symbol.equals(context.getResources().getString(R.string.pound_symbol))) {
                        costPercentage = selectedQuotesItem.getPercentageCostPound();
                    } else {
                        costPercentage = selectedQuotesItem.getPercentageCostDollar();
                    }
                    if (costPercentage.contains("-")) {
                        PFUtility.showDialogOk("",
                                String.format(context.getResources().getString(R.string.under_price_alert),costPercentage.replaceAll("-", "") + "%"),
                                context);
                    } else {
                        PFUtility.showDialogOk("",
                                String.format(context.getResources().getString(R.string.over_price_alert), costPercentage + "%"),
                                context);
                    }
                }
            });

            bookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the symbol in effect at tap time, the same one that chose the price
                    // shown after the last rebind.
                    _bookListener.bookQuote(selectedQuotesItem,symbol);
                }
            });
        }

        return v;
    }

    @Override
    public void currencyChanged(String symbol) {
        this.symbol = symbol;
        notifyDataSetChanged();
    }

    /**
     * Keeps the cell's root view and finds the aircraft ImageView on first request, then returns
     * that same view on later binds of the recycled cell.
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
