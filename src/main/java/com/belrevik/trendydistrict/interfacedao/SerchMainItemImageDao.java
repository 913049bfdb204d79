package com.belrevik.trendydistrict.interfacedao;

/**
 * One shop of the search page.
 */
public class SerchMainItemImageDao {

	/**
	 * A String: the search page passes it on as a String extra.
	 */
	private String merchant_id;
	private String name;
	private String merchantlogo;

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMerchantlogo() {
		return merchantlogo;
	}

	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}

}
