/*
 * Callback that hands a bidding details object and its request status string to an implementer.
 */
package pfly.android.interfaces;

import pfly.android.api.models.biddingflights.PFBiddingDetails;

public interface BookQuoteInterface {
    void bookQuote(PFBiddingDetails currentDetails, String requestStatus);
}
