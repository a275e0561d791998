/*
 * Holds one empty-leg offer as strings parsed from a non-strict XML root. Two unannotated name
 * fields are set by callers after parsing. It is Serializable so that PFDataCache can write lists
 * of these objects to file.
 */
package pfly.android.api.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One empty leg on offer. startingDate reads "dd MMM yyyy"; sheetName is the region list it
 * belongs to. The airfield names are filled in from the local airport data.
 */
@Root(strict = false)
public class PFEmptyLegsModel implements Serializable {

    /**
     * A fixed id lets cached lists written by earlier builds still deserialize, while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each annotated field is optional, so a missing element leaves that field null rather than
     * failing the parse.
     */
    @Element(name = "fromIcao", required = false)
    private String fromIcao;

    @Element(name = "toIcao", required = false)
    private String toIcao;

    /**
     * The date is stored unparsed; callers have to parse it with the pattern given in the class
     * comment.
     */
    @Element(name = "startingDate", required = false)
    private String startingDate;

    @Element(name = "aircraftType", required = false)
    private String aircraftType;

    /**
     * The seat count and the price are kept as raw text and are never converted to numbers here.
     */
    @Element(name = "seatCount", required = false)
    private String seatCount;

    @Element(name = "totalPrice", required = false)
    private String totalPrice;

    @Element(name = "quoteDetails", required = false)
    private String quoteDetails;

    @Element(name = "sheetName", required = false)
    private String sheetName;

    /**
     * Without an annotation, Simple XML ignores this field, so it stays null until set. Java
     * serialization still keeps it, so a cached list keeps its names.
     */
    private String fromAirfieldName;

    private String toAirfieldName;

    public String getFromIcao() {
        return fromIcao;
    }

    public String getToIcao() {
        return toIcao;
    }

    public String getStartingDate() {
        return startingDate;
    }

    public String getAircraftType() {
        return aircraftType;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getquoteDetails() {
        return quoteDetails;
    }

    public String getSheetName() {
        return sheetName;
    }

    public String getFromAirfieldName() {
        return fromAirfieldName;
    }

    public void setFromAirfieldName(String fromAirfieldName) {
        // Callers must set both names after parsing; a fresh parse always leaves them null.
        this.fromAirfieldName = fromAirfieldName;
    }

    public String getToAirfieldName() {
        return toAirfieldName;
    }

    public void setToAirfieldName(String toAirfieldName) {
        this.toAirfieldName = toAirfieldName;
    }
}
