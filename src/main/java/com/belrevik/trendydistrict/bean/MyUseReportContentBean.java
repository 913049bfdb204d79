package com.belrevik.trendydistrict.bean;

/**
 * One trial report of the user: a report as UseDetailReportContentBean has it, with its review
 * state and goods.
 */
public class MyUseReportContentBean extends UseDetailReportContentBean {

	private String status_string;
	private int status;
	/**
	 * Unix seconds.
	 */
	private int checktime;
	private String goods_name;

	public String getStatus_string() {
		return status_string;
	}

	public void setStatus_string(String status_string) {
		this.status_string = status_string;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getChecktime() {
		return checktime;
	}

	public void setChecktime(int checktime) {
		this.checktime = checktime;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

}
