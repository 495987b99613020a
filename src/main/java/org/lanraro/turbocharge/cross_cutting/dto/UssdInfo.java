/*
 * Holds the parts of a USSD request as strings that are set one at a time. Each getter throws
 * IllegalArgumentException when its field is still null, so all six setters must be called before
 * the values are read. An empty string passes that check.
 */
package org.lanraro.turbocharge.cross_cutting.dto;

public class UssdInfo {
	String baseUssdCode;
	String storeCode;
	String amount;
	String cardNumber;
	String languageCode;
	String appVersionCode;

	/**
	 * Throws instead of returning null, so a caller reading a field that was never set fails here
	 * rather than building a request with a null part.
	 */
	public String getBaseUssdCode() {
		if (this.baseUssdCode == null)
			throw new IllegalArgumentException("UssdInfo: baseUssdCode is null");
		return baseUssdCode;
	}

	public void setBaseUssdCode(String baseUssdCode) {
		this.baseUssdCode = baseUssdCode;
	}

	public String getStoreCode() {
		if (this.storeCode == null)
			throw new IllegalArgumentException("UssdInfo: storeCode is null");
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getAmount() {
		if (this.amount == null)
			throw new IllegalArgumentException("UssdInfo: amount is null");
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardNumber() {
		if (this.cardNumber == null)
			throw new IllegalArgumentException(
					"UssdInfo: cardNumber is null");
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getLanguageCode() {
		if (this.languageCode == null)
			throw new IllegalArgumentException("UssdInfo: languageCode is null");
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getAppVersionCode() {
		if (this.appVersionCode == null)
			throw new IllegalArgumentException(
					"UssdInfo: appVersionCode is null");
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
}
