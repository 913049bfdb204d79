/*
 * Holds one trial order: its order number, an int flag with a status text, the creation time, the
 * goods object and a mark value. The accessors store and return these unchanged.
 */
package com.belrevik.trendydistrict.bean;

/**
 * One trial order of the user.
 */
public class MyUseContentBean {

	private String order_sn;
	private int flag;
	/**
	 * flag and status_string are held side by side, and this bean does not derive one from the
	 * other.
	 */
	private String status_string;
	/**
	 * Unix seconds.
	 */
	private int add_time;
	/**
	 * The same goods object as the apply form's.
	 */
	private UseApplicationMakeSureContentGoodsInfoBean goodsinfo;
	/**
	 * 2 when a report is due.
	 */
	private int mark;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getStatus_string() {
		return status_string;
	}

	public void setStatus_string(String status_string) {
		this.status_string = status_string;
	}

	/**
	 * Returns seconds. Multiply by 1000L, not 1000, to get milliseconds, because 1500000000 * 1000
	 * in int arithmetic overflows.
	 */
	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public UseApplicationMakeSureContentGoodsInfoBean getGoodsinfo() {
		return goodsinfo;
	}

	public void setGoodsinfo(UseApplicationMakeSureContentGoodsInfoBean goodsinfo) {
		this.goodsinfo = goodsinfo;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

}
