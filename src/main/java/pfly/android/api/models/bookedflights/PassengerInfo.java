/*
 * Wraps a list of PFFlightScheduleContacts entries that Simple XML reads from inline
 * passengerInfoList elements. If no entries are present, the list stays null.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict =false)
public class PassengerInfo implements Serializable {

    private static final long serialVersionUID = 5471409558231379L;

    /**
     * This entry name matches the one in PFPassengerDetailsForFlightList, but here each entry maps
     * to a different element type.
     */
    @ElementList(entry = "passengerInfoList", inline = true, required = false)
    private List<PFFlightScheduleContacts> passengerInfoList;

    public List<PFFlightScheduleContacts> getPassengerInfoList() {
        return passengerInfoList;
    }

    public void setPassengerInfoList(List<PFFlightScheduleContacts> passengerInfoList) {
        this.passengerInfoList = passengerInfoList;
    }
}
