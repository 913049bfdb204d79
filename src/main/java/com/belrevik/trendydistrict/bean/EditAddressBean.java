/*
 * Wraps one edit-address answer: an int result, which stays 0 if never set, and the content bean,
 * which is null until set. The accessors do no checks.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Users&a=getAddressItem: the address being edited.
 */
public class EditAddressBean {

	private int result;
	private EditAddressContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public EditAddressContentBean getContent() {
		return content;
	}

	public void setContent(EditAddressContentBean content) {
		this.content = content;
	}

}
