/*
 * Holds one downloadPdfUrl string on top of whatever PFBaseResponseModel carries, with a plain
 * getter and setter and no checks.
 */
package pfly.android.api.responsebeans;

import pfly.android.api.models.bookedflights.PFBaseResponseModel;

public class PFDownloadPdfResponseBean extends PFBaseResponseModel{

	private static final long serialVersionUID = -8537612870059105130L;
	
	/**
	 * Stays null until setDownloadPdfUrl is called.
	 */
	private String downloadPdfUrl;

	/**
	 * @return the downloadPdfUrl
	 */
	public String getDownloadPdfUrl() {
		return downloadPdfUrl;
	}

	/**
	 * @param downloadPdfUrl the downloadPdfUrl to set
	 */
	public void setDownloadPdfUrl(String downloadPdfUrl) {
		this.downloadPdfUrl = downloadPdfUrl;
	}
}
