package pfly.android.api.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One aircraft group's search result: the price from, or why the group has no price. The group
 * name and the selection are set by the app.
 */
@Root(strict = false)
public class PFAircraftApiModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Element(name = "rateFrom", required = false)
    private String rateFrom;

    /** Blank when the group has a price; never null, since callers trim it. */
    @Element(name = "errorMessage", required = false)
    private String errorMessage = "";

    private String aircraftgroupName;

    private boolean selected;

    public String getRateFrom() {
        return rateFrom;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getaircraftgroupName() {
        return aircraftgroupName;
    }

    public void setAircraftgroupName(String aircraftgroupName) {
        this.aircraftgroupName = aircraftgroupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
