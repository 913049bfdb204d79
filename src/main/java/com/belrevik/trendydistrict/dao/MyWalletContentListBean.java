package com.belrevik.trendydistrict.dao;

/**
 * One record of the wallet.
 */
public class MyWalletContentListBean {

	/**
	 * What the money came from or went to.
	 */
	private String name;
	/**
	 * Unix seconds.
	 */
	private int time;
	/**
	 * Signed, as shown: "+1.50" or "-9.90".
	 */
	private String amount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
