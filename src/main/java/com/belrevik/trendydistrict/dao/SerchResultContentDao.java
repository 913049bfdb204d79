/*
 * Holds the hit counts of a search and one page each of choice topics and evaluation topics.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

/**
 * The hit counts and one page of choice and evaluation topics.
 */
public class SerchResultContentDao {

	private SerchResultContentCount count;
	/**
	 * Both lists hold the same JingXuanPingCeListDao type, so one adapter type can show either;
	 * each is null until set.
	 */
	private List<JingXuanPingCeListDao> choicelist;
	private List<JingXuanPingCeListDao> pingcelist;

	public SerchResultContentCount getCount() {
		return count;
	}

	public void setCount(SerchResultContentCount count) {
		this.count = count;
	}

	public List<JingXuanPingCeListDao> getChoicelist() {
		return choicelist;
	}

	public void setChoicelist(List<JingXuanPingCeListDao> choicelist) {
		this.choicelist = choicelist;
	}

	public List<JingXuanPingCeListDao> getPingcelist() {
		return pingcelist;
	}

	public void setPingcelist(List<JingXuanPingCeListDao> pingcelist) {
		this.pingcelist = pingcelist;
	}

}
