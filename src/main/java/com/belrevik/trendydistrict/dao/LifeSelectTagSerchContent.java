/*
 * Pairs a banner url with a list of LifeSelectTagSerchListBean rows. Both fields start null and
 * are only stored and returned by the accessors.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

public class LifeSelectTagSerchContent {


	private String bannerurl;
	private List<LifeSelectTagSerchListBean> choicelist;
	
	
	public String getBannerurl() {
		return bannerurl;
	}
	public void setBannerurl(String bannerurl) {
		this.bannerurl = bannerurl;
	}
	public List<LifeSelectTagSerchListBean> getChoicelist() {
		return choicelist;
	}
	public void setChoicelist(List<LifeSelectTagSerchListBean> choicelist) {
		this.choicelist = choicelist;
	}
	
	
	

	
}
