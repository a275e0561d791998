/*
 * Wraps a flight response read with Simple XML: one nested model plus three status strings. Each
 * is optional, so any of them can be null when its tag is absent.
 */
package pfly.android.api.models.biddingflights;

import org.simpleframework.xml.Element;

public class PFBookFlightApiResponseModel {

	/**
	 * The biddingList tag is bound to the field bookingDetails. Simple matches on the annotation
	 * name, not the field or getter name, so that string must stay as the server sends it.
	 */
	@Element(name = "biddingList", required = false)
	private PFBookFlightModel bookingDetails;
	
	@Element(name = "dateFlag", required = false)
	private String dateFlag;

	@Element(name = "serverExecutionTime", required = false)
	private String serverExecutionTime;

	@Element(name = "webserviceStatus", required = false)
	private String webserviceStatus;

	public PFBookFlightModel getBookingDetails() {
		return bookingDetails;
	}

	public void setBookingDetails(PFBookFlightModel bookingDetails) {
		this.bookingDetails = bookingDetails;
	}

	public String getDateFlag() {
		return dateFlag;
	}

	public void setDateFlag(String dateFlag) {
		this.dateFlag = dateFlag;
	}

	public String getServerExecutionTime() {
		return serverExecutionTime;
	}

	public void setServerExecutionTime(String serverExecutionTime) {
		this.serverExecutionTime = serverExecutionTime;
	}

	public String getWebserviceStatus() {
		return webserviceStatus;
	}

	public void setWebserviceStatus(String webserviceStatus) {
		this.webserviceStatus = webserviceStatus;
	}

}
