/*
 * Carries only a list of LifeSelectChoiceInfoDao rows, the same row type LifeSelectContentDao
 * holds in choiceinfo.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

public class LifeSelectChoiceMoreContentDao {

	private List<LifeSelectChoiceInfoDao> choiceinfo;

	public List<LifeSelectChoiceInfoDao> getChoiceinfo() {
		return choiceinfo;
	}

	public void setChoiceinfo(List<LifeSelectChoiceInfoDao> choiceinfo) {
		this.choiceinfo = choiceinfo;
	}
	
}
