/*
 * Wraps a result code and the user's wallet. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Users&a=getWallet: the user's wallet.
 */
public class MyWalletBean {

	private int result;
	private MyWalletContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public MyWalletContentBean getContent() {
		return content;
	}

	public void setContent(MyWalletContentBean content) {
		this.content = content;
	}

}
