/*
 * Holds the wallet balance as a string together with its records.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

/**
 * The wallet's balance and its records.
 */
public class MyWalletContentBean {

	/**
	 * Text, so parse it before arithmetic; nothing here checks the format.
	 */
	private String money;
	private List<MyWalletContentListBean> list;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<MyWalletContentListBean> getList() {
		return list;
	}

	public void setList(List<MyWalletContentListBean> list) {
		this.list = list;
	}

}
