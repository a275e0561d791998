package pfly.android.api.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import pfly.android.api.models.biddingflights.PFBiddingDetails;

/**
 * A user's flight requests still in bidding, each with its quotes. Kept on file by DataManager.
 */
@Root(strict = false)
public class PFBiddingFlightsApiResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @ElementList(entry = "myBiddingList", inline = true, required = false)
    private List<PFBiddingDetails> myBiddingList;

    public List<PFBiddingDetails> getMyBiddingList() {
        return myBiddingList;
    }

    public void setMyBiddingList(List<PFBiddingDetails> myBiddingList) {
        this.myBiddingList = myBiddingList;
    }
}
