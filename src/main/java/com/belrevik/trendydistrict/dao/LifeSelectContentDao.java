/*
 * Gathers one content payload: a url, lists of hot topics, slides, tags, choice rows and theme
 * entries, a TimeBean and a nowtime string. Every field except time is public as well as having
 * accessors. Code can therefore read or replace those fields directly, and any logic later added
 * to a setter would be bypassed.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

public class LifeSelectContentDao {

	public String url;
	
	public List<explosicegoodsDao> hottopics;
	
	
	public List<LifeSelectSlideDao> slide;
	
	public List<LifeSelectTagsDao> tags;
	
	
	public List<LifeSelectChoiceInfoDao> choiceinfo;
	
	public List<LifeSelectThemeInfoDao> themeinfo;
	
	
	/**
	 * time is the only private field and is reachable only through getTime and setTime.
	 */
	private TimeBean time;
	
	/**
	 * nowtime is a String kept separately from the TimeBean, and nothing here parses or compares
	 * the two.
	 */
	public String nowtime;
	
	
	public TimeBean getTime() {
		return time;
	}

	public void setTime(TimeBean time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<explosicegoodsDao> getHottopics() {
		return hottopics;
	}

	public void setHottopics(List<explosicegoodsDao> hottopics) {
		this.hottopics = hottopics;
	}

	public List<LifeSelectSlideDao> getSlide() {
		return slide;
	}

	public void setSlide(List<LifeSelectSlideDao> slide) {
		this.slide = slide;
	}

	public List<LifeSelectTagsDao> getTags() {
		return tags;
	}

	public void setTags(List<LifeSelectTagsDao> tags) {
		this.tags = tags;
	}

	public List<LifeSelectChoiceInfoDao> getChoiceinfo() {
		return choiceinfo;
	}

	public void setChoiceinfo(List<LifeSelectChoiceInfoDao> choiceinfo) {
		this.choiceinfo = choiceinfo;
	}

	public List<LifeSelectThemeInfoDao> getThemeinfo() {
		return themeinfo;
	}

	public void setThemeinfo(List<LifeSelectThemeInfoDao> themeinfo) {
		this.themeinfo = themeinfo;
	}

	public String getNowtime() {
		return nowtime;
	}

	public void setNowtime(String nowtime) {
		this.nowtime = nowtime;
	}
	
	
	
	
}
