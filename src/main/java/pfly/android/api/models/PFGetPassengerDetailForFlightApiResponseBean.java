/*
 * Wraps a single optional passengerInfo element, which parses into
 * PFPassengerDetailsForFlightList.
 */
package pfly.android.api.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import pfly.android.api.models.bookedflights.PFPassengerDetailsForFlightList;

@Root(strict = false)
public class PFGetPassengerDetailForFlightApiResponseBean {

    @Element(name = "passengerInfo", required = false)
    private PFPassengerDetailsForFlightList passengerInfo;

    public PFPassengerDetailsForFlightList getPassengerInfo() {
        // Null when the reply carried no passengerInfo element.
        return passengerInfo;
    }
}
