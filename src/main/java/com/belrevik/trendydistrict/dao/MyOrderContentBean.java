/*
 * Groups five order lists under one object: all holds MyAllOrderBean items while unpaid, paid,
 * shipped and cancel share MyUnPaidOrderBean, and each list stays null until its setter runs.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

public class MyOrderContentBean {
	private List<MyAllOrderBean> all;
	private List<MyUnPaidOrderBean> unpaid;
	private List<MyUnPaidOrderBean> paid;
	private List<MyUnPaidOrderBean> shipped;
	private List<MyUnPaidOrderBean> cancel;

	/**
	 * Hands back the same list reference the setter stored, not a copy, so changes made through it
	 * show up in this object too.
	 */
	public List<MyAllOrderBean> getAll() {
		return all;
	}

	public void setAll(List<MyAllOrderBean> all) {
		this.all = all;
	}

	public List<MyUnPaidOrderBean> getUnpaid() {
		return unpaid;
	}

	public void setUnpaid(List<MyUnPaidOrderBean> unpaid) {
		this.unpaid = unpaid;
	}

	public List<MyUnPaidOrderBean> getPaid() {
		return paid;
	}

	public void setPaid(List<MyUnPaidOrderBean> paid) {
		this.paid = paid;
	}

	public List<MyUnPaidOrderBean> getShipped() {
		return shipped;
	}

	public void setShipped(List<MyUnPaidOrderBean> shipped) {
		this.shipped = shipped;
	}

	public List<MyUnPaidOrderBean> getCancel() {
		return cancel;
	}

	public void setCancel(List<MyUnPaidOrderBean> cancel) {
		this.cancel = cancel;
	}

}
