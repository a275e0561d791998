/*
 * Holds the common status fields that the Simple framework reads from a web service response.
 * @Root(strict = false) lets this class read responses that carry extra elements, which are
 * skipped. All four fields are optional strings, null when their element is missing.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the "base information" for most of web service calls
 */
@Root(strict = false)
public class PFBaseResponseModel  implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5107294888562110951L;

    @Element(name = "dateFlag", required = false)
    private String dateFlag;

    @Element(name = "serverExecutionTime", required = false)
    private String serverExecutionTime;

    /**
     * webserviceStatus and failureMessage are plain text that this class does not interpret, so
     * deciding success is up to callers.
     */
    @Element(name = "webserviceStatus", required = false)
    private String webserviceStatus;

    @Element(name = "failureMessage", required = false)
    private String failureMessage;


    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    public void setServerExecutionTime(String serverExecutionTime) {
        this.serverExecutionTime = serverExecutionTime;
    }

    public void setWebserviceStatus(String webserviceStatus) {
        this.webserviceStatus = webserviceStatus;
    }

    public String getDateFlag() {
        return dateFlag;
    }

    public String getServerExecutionTime() {
        return serverExecutionTime;
    }

    public String getWebserviceStatus() {
        return webserviceStatus;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }
}
