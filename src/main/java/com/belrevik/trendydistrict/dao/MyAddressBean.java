/*
 * Carries only the address list, with no result field, unlike the other answers. The list is null
 * until set.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

/**
 * Answer of m=Users&a=getAddress: the user's addresses.
 */
public class MyAddressBean {

	private List<MyAddressContentBean> content;

	public List<MyAddressContentBean> getContent() {
		return content;
	}

	public void setContent(List<MyAddressContentBean> content) {
		this.content = content;
	}

}
