package pfly.android.api.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Flight search reply: one entry per aircraft group, in the order of the app's groups.
 */
@Root(strict = false)
public class PFFlightSearchResponseModel {

    @ElementList(entry = "aircraftObjects", inline = true, required = false)
    private List<PFAircraftApiModel> aircraftObjects;

    public List<PFAircraftApiModel> getaircraftObjects() {
        return aircraftObjects;
    }
}
