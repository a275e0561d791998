/*
 * Wraps the empty-legs reply; each repeated emptyLegs element becomes one list entry.
 */
package pfly.android.api.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PFEmptyLegsApiResponseModel {

    @ElementList(entry = "emptyLegs", inline = true, required = false)
    private List<PFEmptyLegsModel> emptyLegs;

    public List<PFEmptyLegsModel> getEmptyLegs() {
        // Null when the reply had no emptyLegs element.
        return emptyLegs;
    }
}
