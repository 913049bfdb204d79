/*
 * Carries three int counts, each starting at 0 and stored or returned by its setter or getter
 * without checks, so negative values pass through unchanged.
 */
package com.belrevik.trendydistrict.dao;

public class SerchResultContentCount {
	private int heji;
	private int pingce;
	private int jingxuan;
	public int getHeji() {
		return heji;
	}
	public void setHeji(int heji) {
		this.heji = heji;
	}
	public int getJingxuan() {
		return jingxuan;
	}
	public void setJingxuan(int jingxuan) {
		this.jingxuan = jingxuan;
	}
	public int getPingce() {
		return pingce;
	}
	public void setPingce(int pingce) {
		this.pingce = pingce;
	}
	
	
}
