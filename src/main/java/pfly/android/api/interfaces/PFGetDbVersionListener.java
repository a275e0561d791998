/*
 * Version check result: success gets both parsed versions, errors get a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFGetDbVersionResponseModel;

public interface PFGetDbVersionListener {

	void getDbVersionSuccess(PFGetDbVersionResponseModel response);

	void getDbVersionError(String message);
}
