/*
 * Carries one aircraft picture record read from XML by Simple XML: the picture reference, title,
 * size, ratio flag, journey type, aircraft id and status. All values stay text, including the
 * flags and dimensions, and the accessors pass them through unchanged. Any element missing from
 * the XML leaves its field null.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser ignore unknown elements inside the picture record.
 */
@Root(strict=false)
public class PFPicture implements Serializable {

    private static final long serialVersionUID = 497950513653310060L;

    @Element(name="aircraftPictures", required = false)
    private String aircraftPictures;

    @Element(name="aircraftTitle", required = false)
    private String aircraftTitle;

    /**
     * Kept as a string, not a boolean, so callers compare the text themselves.
     */
    @Element(name="imageExists", required = false)
    private String imageExists;

    /**
     * Height and width stay as text, so parse them before doing arithmetic and expect null when
     * the element is missing.
     */
    @Element(name="imageHeight", required = false)
    private String imageHeight;

    @Element(name="imageWidth", required = false)
    private String imageWidth;

    @Element(name="is3x2Ratio", required = false)
    private String is3x2Ratio;

    @Element(name="journeyType", required = false)
    private String journeyType;

    @Element(name="registeredAircraftId", required = false)
    private String  registeredAircraftId;

    @Element(name="status", required = false)
    private String  status;

    /**
     * Simple XML creates the object through this no-arg constructor and then sets the annotated
     * fields. Parsing depends on it if other constructors are ever added.
     */
    public PFPicture() {

    }

    /**
     * Despite the is prefix, this returns the raw string, which may be null. Simple maps the field
     * through its annotation, so the accessor name plays no part in parsing.
     */
    public String isImageExists() {
        return imageExists;
    }

    public void setImageExists(String imageExists) {
        this.imageExists = imageExists;
    }

    public String getAircraftPictures() {
        return aircraftPictures;
    }

    public void setAircraftPictures(String aircraftPictures) {
        this.aircraftPictures = aircraftPictures;
    }

    public String getAircraftTitle() {
        return aircraftTitle;
    }

    public void setAircraftTitle(String aircraftTitle) {
        this.aircraftTitle = aircraftTitle;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getIs3x2Ratio() {
        return is3x2Ratio;
    }

    public void setIs3x2Ratio(String is3x2Ratio) {
        this.is3x2Ratio = is3x2Ratio;
    }

    public String getJourneyType() {
        return journeyType;
    }

    public void setJourneyType(String journeyType) {
        this.journeyType = journeyType;
    }

    public String getRegisteredAircraftId() {
        return registeredAircraftId;
    }

    public void setRegisteredAircraftId(String registeredAircraftId) {
        this.registeredAircraftId = registeredAircraftId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
