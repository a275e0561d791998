/*
 * Empty-legs result: success gets the parsed list, failure gets a message.
 */
package pfly.android.api.interfaces;

import java.util.List;

import pfly.android.api.models.PFEmptyLegsModel;

public interface PFEmptyLegsApiListener {

	void emptyLegsRequestSuccess(List<PFEmptyLegsModel> emptyLegs);

	void emptyLegsRequestFailed(String message);
}
