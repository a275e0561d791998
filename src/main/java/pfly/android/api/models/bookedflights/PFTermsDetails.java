/*
 * Holds one set of special-condition texts from a booking's terms, read from XML by Simple XML and
 * collected by PFTermsAndConditionsList. The three strings are independent optional elements, each
 * null when absent. The accessors pass them through unchanged.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root, so extra elements inside an entry do not fail the read.
 */
@Root(strict = false)
public class PFTermsDetails implements Serializable {

    private static final long serialVersionUID = -5402208064900937112L;

    @Element(name = "specialConditions", required = false)
    private String specialConditions;

    @Element(name = "specialTxtFirst", required = false)
    private String specialTxtFirst;

    @Element(name = "specialTxtSecond", required = false)
    private String specialTxtSecond;

    public String getSpecialConditions() {
        return specialConditions;
    }

    public void setSpecialConditions(String specialConditions) {
        this.specialConditions = specialConditions;
    }

    public String getSpecialTxtFirst() {
        return specialTxtFirst;
    }

    public void setSpecialTxtFirst(String specialTxtFirst) {
        this.specialTxtFirst = specialTxtFirst;
    }

    public String getSpecialTxtSecond() {
        return specialTxtSecond;
    }

    public void setSpecialTxtSecond(String specialTxtSecond) {
        this.specialTxtSecond = specialTxtSecond;
    }
}
