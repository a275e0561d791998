/*
 * Holds one charter company record read from, or written to, XML with the Simple XML framework.
 * Every field is an optional element whose tag name is fixed by its annotation, so a missing tag
 * leaves that field null and does not fail the read. Nearly all values stay as raw text. Three
 * values are whole numbers: medevacReady, pendingOwnersApproval and wifiIncluded. The getters and
 * setters only copy references in and out and check nothing. The class can also travel through
 * Java serialization, so the same field set defines two external formats.
 */
package pfly.android.api.models.biddingflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping any field changes that value, and instances serialized before the change then fail
 * to deserialize with InvalidClassException.
 */
public class PFCharterCompanyModel implements Serializable {

	/**
	 * Simple reads and writes the annotated field directly, not through the accessor. Renaming the
	 * Java field leaves the XML tag "actionId" unchanged. Editing the name attribute, however,
	 * stops the element from being picked up. Because required is false, a reply without this tag
	 * leaves the field null.
	 */
	@Element(name = "actionId", required = false)
	private String actionId;

	@Element(name = "addressId", required = false)
	private String addressId;

	@Element(name = "addressLine1", required = false)
	private String addressLine1;

	@Element(name = "addressLine2", required = false)
	private String addressLine2;

	@Element(name = "addressLine3", required = false)
	private String addressLine3;

	@Element(name = "addressLine4", required = false)
	private String addressLine4;

	@Element(name = "alreadyInserted", required = false)
	private String alreadyInserted;

	@Element(name = "alternateEmail", required = false)
	private String alternateEmail;

	@Element(name = "charterCompanyId", required = false)
	private String charterCompanyId;

	@Element(name = "charterCompanyName", required = false)
	private String charterCompanyName;

	/**
	 * This flag is kept as the element's text, not as a boolean. Whatever the server sends is
	 * stored verbatim, and callers must compare the string themselves. Tag text of "1", "true" or
	 * "Y" would all pass through untouched.
	 */
	@Element(name = "charterDisabled", required = false)
	private String charterDisabled;

	@Element(name = "cityName", required = false)
	private String cityName;

	@Element(name = "countryId", required = false)
	private String countryId;

	@Element(name = "currencyPreference", required = false)
	private String currencyPreference;

	@Element(name = "customerAsPartner", required = false)
	private String customerAsPartner;

	@Element(name = "editContactFlag", required = false)
	private String editContactFlag;

	@Element(name = "editMode", required = false)
	private String editMode;

	@Element(name = "emailNewsLetterStatus", required = false)
	private String emailNewsLetterStatus;

	@Element(name = "emailValidate", required = false)
	private String emailValidate;

	@Element(name = "fax", required = false)
	private String fax;

	@Element(name = "forPreference", required = false)
	private String forPreference;

	@Element(name = "fromMyFlightPage", required = false)
	private String fromMyFlightPage;

	@Element(name = "isFromContact", required = false)
	private String isFromContact;

	@Element(name = "isReliableCustomer", required = false)
	private String isReliableCustomer;

	@Element(name = "newsletterType", required = false)
	private String newsletterType;

	/**
	 * The count is held as a String, so the parser accepts any text here, including non-numeric or
	 * empty content. Code that needs a number must parse it and handle NumberFormatException.
	 */
	@Element(name = "numberOfPassenger", required = false)
	private String numberOfPassenger;

	@Element(name = "otherNewsLetterStatus", required = false)
	private String otherNewsLetterStatus;

	/**
	 * page and pageSize are also kept as text. A value such as "2" only becomes a number when a
	 * caller parses it.
	 */
	@Element(name = "page", required = false)
	private String page;

	@Element(name = "pageSize", required = false)
	private String pageSize;

	@Element(name = "partnerSubmitRequest", required = false)
	private String partnerSubmitRequest;

	@Element(name = "paymentStatus", required = false)
	private String paymentStatus;

	@Element(name = "registerDate", required = false)
	private String registerDate;

	@Element(name = "report", required = false)
	private String report;

	@Element(name = "status", required = false)
	private String status;

	@Element(name = "stateName", required = false)
	private String stateName;

	@Element(name = "storyNo", required = false)
	private String storyNo;

	@Element(name = "temporaryPassword", required = false)
	private String temporaryPassword;

	@Element(name = "type", required = false)
	private String type;

	@Element(name = "userId", required = false)
	private String userId;

	@Element(name = "userName", required = false)
	private String userName;

	@Element(name = "userPassword", required = false)
	private String userPassword;

	@Element(name = "userTitle", required = false)
	private String userTitle;

	@Element(name = "userType", required = false)
	private String userType;

	@Element(name = "userValidate", required = false)
	private String userValidate;

	@Element(name = "zipCode", required = false)
	private String zipCode;

	/**
	 * The fields from here through websiteAddress follow the same optional-text pattern as the
	 * block above. Moving fields within the class changes neither the XML tag names nor which
	 * element fills which field.
	 */
	@Element(name = "accounts", required = false)
	private String accounts;

	@Element(name = "charterCompanyEmail", required = false)
	private String charterCompanyEmail;

	@Element(name = "charterCompanyTelephone", required = false)
	private String charterCompanyTelephone;

	@Element(name = "charterMobileNumber", required = false)
	private String charterMobileNumber;

	@Element(name = "charterSales", required = false)
	private String charterSales;

	@Element(name = "contactValidate", required = false)
	private String contactValidate;

	@Element(name = "editAircraft", required = false)
	private String editAircraft;

	@Element(name = "fosStatus", required = false)
	private String fosStatus;

	@Element(name = "hr24", required = false)
	private String hr24;

	@Element(name = "integrationInvitedStatus", required = false)
	private String integrationInvitedStatus;

	@Element(name = "invitationSend", required = false)
	private String invitationSend;

	@Element(name = "operations", required = false)
	private String operations;

	@Element(name = "petAllowed", required = false)
	private String petAllowed;

	@Element(name = "sendNewRegistration", required = false)
	private String sendNewRegistration;

	@Element(name = "sendPassword", required = false)
	private String sendPassword;

	@Element(name = "sendQuoteMail", required = false)
	private String sendQuoteMail;

	@Element(name = "smokeAllowed", required = false)
	private String smokeAllowed;

	@Element(name = "webServicePassword", required = false)
	private String webServicePassword;

	@Element(name = "websiteAddress", required = false)
	private String websiteAddress;

	/**
	 * Unlike the fields above, this is a boxed Integer, and Simple converts the element text while
	 * reading. Text that is not a whole number makes the whole document fail to load rather than
	 * only this field. An absent tag leaves it null.
	 */
	@Element(name = "medevacReady", required = false)
	private Integer medevacReady;

	@Element(name = "pendingOwnersApproval", required = false)
	private Integer pendingOwnersApproval;

	@Element(name = "wifiIncluded", required = false)
	private Integer wifiIncluded;


	/**
	 * The element names from here to flightSoftware are optional text as well. They sit after the
	 * Integer fields, but their order in the class has no bearing on how they map.
	 */
	@Element(name = "defaultCatering", required = false)
	private String defaultCatering;

	@Element(name = "defaultCurrency", required = false)
	private String defaultCurrency;

	@Element(name = "management", required = false)
	private String management;

	@Element(name = "fosVendorClientGUID", required = false)
	private String fosVendorClientGUID;

	@Element(name = "multipleFeeStatus", required = false)
	private String multipleFeeStatus;
	
	@Element(name = "flightSoftware", required = false)
	private String flightSoftware;

	/**
	 * Returns the stored reference as is. There is no default value, so the result is null
	 * whenever the element was missing from the XML or was never set.
	 */
	public String getDefaultCatering() {
		return defaultCatering;
	}

	/**
	 * Stores the argument without checks; passing null clears the value. A null optional element
	 * is left out when this object is written back to XML, so clearing a field removes its tag
	 * from the output.
	 */
	public void setDefaultCatering(String defaultCatering) {
		this.defaultCatering = defaultCatering;
	}

	public String getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	public String getManagement() {
		return management;
	}

	public void setManagement(String management) {
		this.management = management;
	}

	public String getFosVendorClientGUID() {
		return fosVendorClientGUID;
	}

	public void setFosVendorClientGUID(String fosVendorClientGUID) {
		this.fosVendorClientGUID = fosVendorClientGUID;
	}

	public String getMultipleFeeStatus() {
		return multipleFeeStatus;
	}

	public void setMultipleFeeStatus(String multipleFeeStatus) {
		this.multipleFeeStatus = multipleFeeStatus;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/**
	 * Yields the page number as text, or null. For example, an element containing "3" comes back
	 * as the string "3", not the number 3.
	 */
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getAddressLine3() {
		return addressLine3;
	}

	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}

	public String getAddressLine4() {
		return addressLine4;
	}

	public void setAddressLine4(String addressLine4) {
		this.addressLine4 = addressLine4;
	}

	public String getAlreadyInserted() {
		return alreadyInserted;
	}

	public void setAlreadyInserted(String alreadyInserted) {
		this.alreadyInserted = alreadyInserted;
	}

	public String getAlternateEmail() {
		return alternateEmail;
	}

	public void setAlternateEmail(String alternateEmail) {
		this.alternateEmail = alternateEmail;
	}

	public String getCharterCompanyId() {
		return charterCompanyId;
	}

	public void setCharterCompanyId(String charterCompanyId) {
		this.charterCompanyId = charterCompanyId;
	}

	public String getCharterCompanyName() {
		return charterCompanyName;
	}

	public void setCharterCompanyName(String charterCompanyName) {
		this.charterCompanyName = charterCompanyName;
	}

	public String getCharterDisabled() {
		return charterDisabled;
	}

	public void setCharterDisabled(String charterDisabled) {
		this.charterDisabled = charterDisabled;
	}

	public String getCurrencyPreference() {
		return currencyPreference;
	}

	public void setCurrencyPreference(String currencyPreference) {
		this.currencyPreference = currencyPreference;
	}

	public String getCustomerAsPartner() {
		return customerAsPartner;
	}

	public void setCustomerAsPartner(String customerAsPartner) {
		this.customerAsPartner = customerAsPartner;
	}

	public String getEditContactFlag() {
		return editContactFlag;
	}

	public void setEditContactFlag(String editContactFlag) {
		this.editContactFlag = editContactFlag;
	}

	public String getEditMode() {
		return editMode;
	}

	public void setEditMode(String editMode) {
		this.editMode = editMode;
	}

	public String getEmailNewsLetterStatus() {
		return emailNewsLetterStatus;
	}

	public void setEmailNewsLetterStatus(String emailNewsLetterStatus) {
		this.emailNewsLetterStatus = emailNewsLetterStatus;
	}

	public String getEmailValidate() {
		return emailValidate;
	}

	public void setEmailValidate(String emailValidate) {
		this.emailValidate = emailValidate;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getForPreference() {
		return forPreference;
	}

	public void setForPreference(String forPreference) {
		this.forPreference = forPreference;
	}

	public String getFromMyFlightPage() {
		return fromMyFlightPage;
	}

	public void setFromMyFlightPage(String fromMyFlightPage) {
		this.fromMyFlightPage = fromMyFlightPage;
	}

	public String getIsFromContact() {
		return isFromContact;
	}

	public void setIsFromContact(String isFromContact) {
		this.isFromContact = isFromContact;
	}

	public String getIsReliableCustomer() {
		return isReliableCustomer;
	}

	public void setIsReliableCustomer(String isReliableCustomer) {
		this.isReliableCustomer = isReliableCustomer;
	}

	public String getNewsletterType() {
		return newsletterType;
	}

	public void setNewsletterType(String newsletterType) {
		this.newsletterType = newsletterType;
	}

	/**
	 * Returns text, not a count. A caller doing arithmetic must first call Integer.parseInt on the
	 * result and guard against null.
	 */
	public String getNumberOfPassenger() {
		return numberOfPassenger;
	}

	public void setNumberOfPassenger(String numberOfPassenger) {
		this.numberOfPassenger = numberOfPassenger;
	}

	public String getOtherNewsLetterStatus() {
		return otherNewsLetterStatus;
	}

	public void setOtherNewsLetterStatus(String otherNewsLetterStatus) {
		this.otherNewsLetterStatus = otherNewsLetterStatus;
	}

	public String getPartnerSubmitRequest() {
		return partnerSubmitRequest;
	}

	public void setPartnerSubmitRequest(String partnerSubmitRequest) {
		this.partnerSubmitRequest = partnerSubmitRequest;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStoryNo() {
		return storyNo;
	}

	public void setStoryNo(String storyNo) {
		this.storyNo = storyNo;
	}

	public String getTemporaryPassword() {
		return temporaryPassword;
	}

	public void setTemporaryPassword(String temporaryPassword) {
		this.temporaryPassword = temporaryPassword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserTitle() {
		return userTitle;
	}

	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserValidate() {
		return userValidate;
	}

	public void setUserValidate(String userValidate) {
		this.userValidate = userValidate;
	}

	public String getAccounts() {
		return accounts;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public String getCharterCompanyEmail() {
		return charterCompanyEmail;
	}

	public void setCharterCompanyEmail(String charterCompanyEmail) {
		this.charterCompanyEmail = charterCompanyEmail;
	}

	public String getCharterCompanyTelephone() {
		return charterCompanyTelephone;
	}

	public void setCharterCompanyTelephone(String charterCompanyTelephone) {
		this.charterCompanyTelephone = charterCompanyTelephone;
	}

	public String getCharterMobileNumber() {
		return charterMobileNumber;
	}

	public void setCharterMobileNumber(String charterMobileNumber) {
		this.charterMobileNumber = charterMobileNumber;
	}

	public String getCharterSales() {
		return charterSales;
	}

	public void setCharterSales(String charterSales) {
		this.charterSales = charterSales;
	}

	public String getContactValidate() {
		return contactValidate;
	}

	public void setContactValidate(String contactValidate) {
		this.contactValidate = contactValidate;
	}

	public String getEditAircraft() {
		return editAircraft;
	}

	public void setEditAircraft(String editAircraft) {
		this.editAircraft = editAircraft;
	}

	public String getFosStatus() {
		return fosStatus;
	}

	public void setFosStatus(String fosStatus) {
		this.fosStatus = fosStatus;
	}

	public String getHr24() {
		return hr24;
	}

	public void setHr24(String hr24) {
		this.hr24 = hr24;
	}

	public String getIntegrationInvitedStatus() {
		return integrationInvitedStatus;
	}

	public void setIntegrationInvitedStatus(String integrationInvitedStatus) {
		this.integrationInvitedStatus = integrationInvitedStatus;
	}

	public String getInvitationSend() {
		return invitationSend;
	}

	public void setInvitationSend(String invitationSend) {
		this.invitationSend = invitationSend;
	}

	public String getOperations() {
		return operations;
	}

	public void setOperations(String operations) {
		this.operations = operations;
	}

	public String getPetAllowed() {
		return petAllowed;
	}

	public void setPetAllowed(String petAllowed) {
		this.petAllowed = petAllowed;
	}

	public String getSendNewRegistration() {
		return sendNewRegistration;
	}

	public void setSendNewRegistration(String sendNewRegistration) {
		this.sendNewRegistration = sendNewRegistration;
	}

	public String getSendPassword() {
		return sendPassword;
	}

	public void setSendPassword(String sendPassword) {
		this.sendPassword = sendPassword;
	}

	public String getSendQuoteMail() {
		return sendQuoteMail;
	}

	public void setSendQuoteMail(String sendQuoteMail) {
		this.sendQuoteMail = sendQuoteMail;
	}

	public String getSmokeAllowed() {
		return smokeAllowed;
	}

	public void setSmokeAllowed(String smokeAllowed) {
		this.smokeAllowed = smokeAllowed;
	}

	public String getWebServicePassword() {
		return webServicePassword;
	}

	public void setWebServicePassword(String webServicePassword) {
		this.webServicePassword = webServicePassword;
	}

	public String getWebsiteAddress() {
		return websiteAddress;
	}

	public void setWebsiteAddress(String websiteAddress) {
		this.websiteAddress = websiteAddress;
	}

	/**
	 * Because the return type is Integer, assigning the result to an int when the tag was absent
	 * unboxes null and throws NullPointerException. Check for null first.
	 */
	public Integer getMedevacReady() {
		return medevacReady;
	}

	public void setMedevacReady(Integer medevacReady) {
		this.medevacReady = medevacReady;
	}

	public Integer getPendingOwnersApproval() {
		return pendingOwnersApproval;
	}

	/**
	 * Accepts null, which makes the element disappear from later XML output, unlike passing 0,
	 * which writes a tag with the value 0.
	 */
	public void setPendingOwnersApproval(Integer pendingOwnersApproval) {
		this.pendingOwnersApproval = pendingOwnersApproval;
	}

	/**
	 * Same contract as the other two Integer getters: the result is null when the element was
	 * missing and a parsed whole number otherwise.
	 */
	public Integer getWifiIncluded() {
		return wifiIncluded;
	}

	public void setWifiIncluded(Integer wifiIncluded) {
		this.wifiIncluded = wifiIncluded;
	}

	/**
	 * Returns the flightSoftware element text unchanged, or null if the reply did not include it.
	 */
	public String getFlightSoftware() {
		return flightSoftware;
	}

	/**
	 * Plain assignment with no trimming or validation. A whitespace-only or empty string is stored
	 * and written back exactly as given.
	 */
	public void setFlightSoftware(String flightSoftware) {
		this.flightSoftware = flightSoftware;
	}


}
