package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * One trial campaign for this user. flag is 1 when the user applied, 2 when they may;
 * reportflag is 1 when a report of theirs is due.
 */
public class UseDetailContentBean {

	private String shareurl;
	private int flag;
	private int reportflag;
	private UseDetailGoodsInfoBean goodsinfo;
	private List<UseDetailReportContentBean> reports;

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getReportflag() {
		return reportflag;
	}

	public void setReportflag(int reportflag) {
		this.reportflag = reportflag;
	}

	public UseDetailGoodsInfoBean getGoodsinfo() {
		return goodsinfo;
	}

	public void setGoodsinfo(UseDetailGoodsInfoBean goodsinfo) {
		this.goodsinfo = goodsinfo;
	}

	public List<UseDetailReportContentBean> getReports() {
		return reports;
	}

	public void setReports(List<UseDetailReportContentBean> reports) {
		this.reports = reports;
	}

}
