/*
 * Maps one XML user record onto string fields through the Simple XML framework, which fills each
 * annotated field by reflection from the child element with the matching name. There are no
 * setters or constructor logic, so values come only from that parsing or from Java
 * deserialization, and the getters return them unchanged. Every value stays raw text, so callers
 * must interpret flags, counts and dates themselves.
 */
package pfly.android.api.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the parser skips elements and attributes that have no matching field
 * instead of failing, so extra elements in the XML do not break this mapping.
 */
@Root(strict = false)
public class PFLoginUserModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after fields are
     * added or removed; changing it makes old serialized data fail with an InvalidClassException.
     */
    private static final long serialVersionUID = -5905711986419258365L;

    /**
     * Optional elements like this one leave the field null when they are absent from the XML, so
     * callers must null-check every getter except the one for encryptedUserId.
     */
    @Element(name = "multipleFeeStatus", required = false)
    private String multipleFeeStatus;

    public String getMultipleFeeStatus() { return multipleFeeStatus; }

    @Element(name = "page", required = false)
    private String page;

    public String getPage() { return page; }

    /**
     * Paging values arrive as text, so a value like "10" must be parsed by the caller, and an
     * absent element yields null rather than zero.
     */
    @Element(name = "pageSize", required = false)
    private String pageSize;

    public String getPageSize() { return pageSize; }

    @Element(name = "cityName", required = false)
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    @Element(name = "actionId", required = false)
    private String actionId;

    public String getActionId() {
        return actionId;
    }

    @Element(name = "alreadyInserted", required = false)
    private String alreadyInserted;

    public String getAlreadyInserted() {
        return alreadyInserted;
    }

    @Element(name = "charterDisabled", required = false)
    private String charterDisabled;

    public String getCharterDisabled() {
        return charterDisabled;
    }

    @Element(name = "currencyPreference", required = false)
    private String currencyPreference;

    public String getCurrencyPreference() {
        return currencyPreference;
    }

    @Element(name = "customerAsPartner", required = false)
    private String customerAsPartner;

    public String getCustomerAsPartner() {
        return customerAsPartner;
    }

    @Element(name = "editContactFlag", required = false)
    private String editContactFlag;

    public String getEditContactFlag() {
        return editContactFlag;
    }

    @Element(name = "editMode", required = false)
    private String editMode;

    public String getEditMode() {
        return editMode;
    }

    @Element(name = "email", required = false)
    private String email;

    public String getEmail() {
        return email;
    }

    @Element(name = "emailNewsLetterStatus", required = false)
    private String emailNewsLetterStatus;

    public String getEmailNewsLetterStatus() {
        return emailNewsLetterStatus;
    }

    @Element(name = "emailValidate", required = false)
    private String emailValidate;

    public String getEmailValidate() {
        return emailValidate;
    }

    /**
     * This is the only element without required = false, so it defaults to required: a response
     * missing encryptedUserId makes the parser throw rather than return a model with a null here.
     */
    @Element(name = "encryptedUserId")
    private String encryptedUserId;

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    @Element(name = "forPreference", required = false)
    private String forPreference;

    public String getForPreference() {
        return forPreference;
    }

    @Element(name = "fromMyFlightPage", required = false)
    private String fromMyFlightPage;

    public String getFromMyFlightPage() {
        return fromMyFlightPage;
    }

    @Element(name = "isFromContact", required = false)
    private String isFromContact;

    public String getIsFromContact() {
        return isFromContact;
    }

    @Element(name = "isReliableCustomer", required = false)
    private String isReliableCustomer;

    public String getIsReliableCustomer() {
        return isReliableCustomer;
    }

    @Element(name = "name", required = false)
    private String name;

    public String getName() {
        return name;
    }

    /**
     * This is stored as a String like the other fields, so a count such as "2" is not checked as a
     * number during parsing.
     */
    @Element(name = "numberOfPassenger", required = false)
    private String numberOfPassenger;

    public String getNumberOfPassenger() {
        return numberOfPassenger;
    }

    @Element(name = "otherNewsLetterStatus", required = false)
    private String otherNewsLetterStatus;

    public String getOtherNewsLetterStatus() {
        return otherNewsLetterStatus;
    }

    @Element(name = "partnerSubmitRequest", required = false)
    private String partnerSubmitRequest;

    public String getPartnerSubmitRequest() {
        return partnerSubmitRequest;
    }

    @Element(name = "paymentStatus", required = false)
    private String paymentStatus;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * The date is kept exactly as the text in the XML; no parsing or time zone conversion happens
     * here.
     */
    @Element(name = "registerDate", required = false)
    private String registerDate;

    public String getRegisterDate() {
        return registerDate;
    }

    @Element(name = "report", required = false)
    private String report;

    public String getReport() {
        return report;
    }

    @Element(name = "status", required = false)
    private String status;

    public String getStatus() {
        return status;
    }

    @Element(name = "storyNo", required = false)
    private String storyNo;

    public String getStoryNo() {
        return storyNo;
    }

    @Element(name = "temporaryPassword", required = false)
    private String temporaryPassword;

    public String getTemporaryPassword() {
        return temporaryPassword;
    }

    @Element(name = "type", required = false)
    private String type;

    public String getType() {
        return type;
    }

    @Element(name = "userId", required = false)
    private String userId;

    public String getUserId() {
        return userId;
    }

    @Element(name = "userName", required = false)
    private String userName;

    public String getUserName() {
        return userName;
    }

    @Element(name = "userTitle", required = false)
    private String userTitle;

    public String getUserTitle() {
        return userTitle;
    }

    @Element(name = "userType", required = false)
    private String userType;

    public String getUserType() {
        return userType;
    }

    @Element(name = "userValidate", required = false)
    private String userValidate;

    public String getUserValidate() {
        return userValidate;
    }


}
