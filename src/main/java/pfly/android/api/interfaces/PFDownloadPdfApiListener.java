/*
 * PDF download result; progress-dialog hooks come from PFApiListener.
 */
package pfly.android.api.interfaces;

import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;

public interface PFDownloadPdfApiListener extends PFApiListener {

	void downloadPdfApiSuccess(PFDownloadPdfResponseBean response);

	void downloadPdfApiFailed(String message);
}
