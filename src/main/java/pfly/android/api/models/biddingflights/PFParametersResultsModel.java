/*
 * Carries bank-transfer details read from XML by the Simple framework: each private String field
 * is bound to an element of the given name, and each getter/setter pair only reads or replaces its
 * field. Most fields come in families, a plain value or one value per currency suffix (Dollar,
 * Euro, Pound, Us), often with a matching Text field. Nothing here picks between the variants, so
 * callers decide which one to use.
 */
package pfly.android.api.models.biddingflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Holds the bank account parameters used for payments
 */
public class PFParametersResultsModel implements Serializable {

	/**
	 * currencyText has no per-currency variants. With required = false, a response lacking this
	 * element leaves it null rather than failing the read.
	 */
	@Element(name ="currencyText", required =false)
	private String currencyText;

	/**
	 * Accessors are mixed in between field declarations. Simple binds through the annotations on
	 * the fields, not through these methods, so moving or renaming methods does not change
	 * parsing.
	 */
	public String getRoutingNumberText() {
		return routingNumberText;
	}

	public void setRoutingNumberText(String routingNumberText) {
		this.routingNumberText = routingNumberText;
	}

	/**
	 * The name attribute, not the Java field name, decides which XML element fills this field.
	 * Renaming the field is harmless while name stays "routingNumberText", but changing name
	 * leaves it null for existing responses.
	 */
	@Element(name ="routingNumberText", required =false)
	private String routingNumberText;

	/**
	 * The routing number has only a Us variant, unlike the account name, IBAN and SWIFT families.
	 */
	@Element(name ="routingNumberUs", required =false)
	private String routingNumberUs;

	public String getRoutingNumberUs() {
		return routingNumberUs;
	}

	public void setRoutingNumberUs(String routingNumberUs) {
		this.routingNumberUs = routingNumberUs;
	}

	@Element(name ="accountNameText", required =false)
	private String accountNameText;

	/**
	 * One account-name value per currency suffix. Each is filled only from its own element, so a
	 * response may set any subset and the rest stay null.
	 */
	@Element(name ="accNameDollar", required =false)
	private String accNameDollar;

	@Element(name ="accNameEuro", required =false)
	private String accNameEuro;

	@Element(name ="accNameUs", required =false)
	private String accNameUs;

	@Element(name ="accNamePound", required =false)
	private String accNamePound;

	public String getAccNameDollar() {
		return accNameDollar;
	}

	public void setAccNameDollar(String accNameDollar) {
		this.accNameDollar = accNameDollar;
	}

	public String getAccNameEuro() {
		return accNameEuro;
	}

	public void setAccNameEuro(String accNameEuro) {
		this.accNameEuro = accNameEuro;
	}

	public String getAccNamePound() {
		return accNamePound;
	}

	public void setAccNamePound(String accNamePound) {
		this.accNamePound = accNamePound;
	}

	public String getAccNameUs() {
		return accNameUs;
	}

	public void setAccNameUs(String accNameUs) {
		this.accNameUs = accNameUs;
	}

	/**
	 * The account number has only this Us form besides the plain accNumber below.
	 */
	@Element(name ="accNumberUs", required =false)
	private String accNumberUs;

	public String getAccNumberUs() {
		return accNumberUs;
	}

	public void setAccNumberUs(String accNumberUs) {
		this.accNumberUs = accNumberUs;
	}

	public String getAccountNameText() {
		return accountNameText;
	}

	public void setAccountNameText(String accountNameText) {
		this.accountNameText = accountNameText;
	}

	/**
	 * Values are held as text, so leading zeros or spacing survive exactly as sent. No validation
	 * or formatting happens in this class.
	 */
	@Element(name ="accNumber", required =false)
	private String accNumber;

	public String getAccNumber() {
		return accNumber;
	}

	public void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}

	/**
	 * bankName, bankNameUs and bankText are three separate elements, and setting one never updates
	 * another.
	 */
	@Element(name ="bankName", required =false)
	private String bankName;

	@Element(name ="bankNameUs", required =false)
	private String bankNameUs;

	public String getBankNameUs() {
		return bankNameUs;
	}

	public void setBankNameUs(String bankNameUs) {
		this.bankNameUs = bankNameUs;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Element(name ="bankText", required =false)
	private String bankText;

	public String getBankText() {
		return bankText;
	}

	public void setBankText(String bankText) {
		this.bankText = bankText;
	}

	public String getCurrencyText() {
		return currencyText;
	}

	public void setCurrencyText(String currencyText) {
		this.currencyText = currencyText;
	}

	/**
	 * The IBAN family has Dollar, Euro and Pound variants but no Us one, while SWIFT below has all
	 * four.
	 */
	@Element(name ="ibanDollar", required =false)
	private String ibanDollar;

	@Element(name ="ibanEuro", required =false)
	private String ibanEuro;

	@Element(name ="ibanPound", required =false)
	private String ibanPound;

	@Element(name ="ibanText", required =false)
	private String ibanText;

	public String getIbanText() {
		return ibanText;
	}

	public void setIbanText(String ibanText) {
		this.ibanText = ibanText;
	}

	public String getIbanDollar() {
		return ibanDollar;
	}

	public void setIbanDollar(String ibanDollar) {
		this.ibanDollar = ibanDollar;
	}

	public String getIbanEuro() {
		return ibanEuro;
	}

	public void setIbanEuro(String ibanEuro) {
		this.ibanEuro = ibanEuro;
	}

	public String getIbanPound() {
		return ibanPound;
	}

	public void setIbanPound(String ibanPound) {
		this.ibanPound = ibanPound;
	}

	/**
	 * The sort code is a single value with its own Text companion and no per-currency forms.
	 */
	@Element(name ="sortCode", required =false)
	private String sortCode;

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	@Element(name ="sortCodeText", required =false)
	private String sortCodeText;

	public String getSortCodeText() {
		return sortCodeText;
	}

	public void setSortCodeText(String sortCodeText) {
		this.sortCodeText = sortCodeText;
	}

	/**
	 * There are four SWIFT variants plus swiftText. Getters return whatever the parser stored, or
	 * null when the element was absent.
	 */
	@Element(name ="swiftDollar", required =false)
	private String swiftDollar;

	@Element(name ="swiftEuro", required =false)
	private String swiftEuro;

	@Element(name ="swiftPound", required =false)
	private String swiftPound;

	@Element(name ="swiftUs", required =false)
	private String swiftUs;

	@Element(name ="swiftText", required =false)
	private String swiftText;

	public String getSwiftText() {
		return swiftText;
	}

	public void setSwiftText(String swiftText) {
		this.swiftText = swiftText;
	}

	public String getSwiftUs() {
		return swiftUs;
	}

	public void setSwiftUs(String swiftUs) {
		this.swiftUs = swiftUs;
	}

	public String getSwiftDollar() {
		return swiftDollar;
	}

	public void setSwiftDollar(String swiftDollar) {
		this.swiftDollar = swiftDollar;
	}

	public String getSwiftEuro() {
		return swiftEuro;
	}

	public void setSwiftEuro(String swiftEuro) {
		this.swiftEuro = swiftEuro;
	}

	public String getSwiftPound() {
		return swiftPound;
	}

	public void setSwiftPound(String swiftPound) {
		this.swiftPound = swiftPound;
	}

}
