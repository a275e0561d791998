package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The flight schedule of one booking. Callers read the first schedule (its legs) and the first
 * passengerInfo, whose contact entry i belongs to leg i.
 */
@Root(strict = false)
public class PFFlightScheduleStatusList implements Serializable {

    private static final long serialVersionUID = 1L;

    @ElementList(entry = "flightSchedule", inline = true, required = false)
    private List<FlightSchedule> flightSchedule;

    @ElementList(entry = "passengerInfo", inline = true, required = false)
    private List<PassengerInfo> passengerInfo;

    public List<FlightSchedule> getFlightSchedule() {
        return flightSchedule;
    }

    public List<PassengerInfo> getPassengerInfo() {
        return passengerInfo;
    }
}
