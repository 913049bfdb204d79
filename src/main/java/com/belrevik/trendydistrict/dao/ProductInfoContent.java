/*
 * Holds one product record made of scalar fields, a nested ProductInfoUseInfoDao and a list of
 * ReplayCommentBean, each reached through a plain getter and setter pair. No method reads another
 * field or computes anything, so the object returns exactly what its setters were given. Numbers
 * start at 0 and objects at null until set, so a consumer must handle a null userinfo, comments
 * list or string field.
 */
package com.belrevik.trendydistrict.dao;

import com.belrevik.trendydistrict.bean.ReplayCommentBean;

import java.util.List;

public class ProductInfoContent {

	private int topic_id;
	private int uid;
	private String title;
	private String img;
	private String link;
	private String content;
	private int addtime;
	private int topic_type;
	/**
	 * Stored as a float, so prices are held only approximately and equality comparisons can miss
	 * by a rounding step.
	 */
	private float price;
	private int worthy;
	private int unworthy;
	private int status;
	private int autotrophy;
	/**
	 * Kept by reference: getUserinfo returns the very object passed to setUserinfo, so edits made
	 * through it change what this record holds.
	 */
	private ProductInfoUseInfoDao userinfo;
	private int total;
	private String worthyscore;
	private int worthyflag;
	private int collectionflag;
	private String htmlurl;
	/**
	 * countComment is a separate field, never derived from comments; a record can carry
	 * countComment 12 with a comments list of 3 items or a null list, so callers must choose which
	 * one to trust for a count.
	 */
	private int countComment;
	private List<ReplayCommentBean> comments;
	private String shareurl;
	private String merchantname;
	
	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public List<ReplayCommentBean> getComments() {
		return comments;
	}

	/**
	 * Keeps the caller's list itself, so later adds or removes on that list show through
	 * getComments.
	 */
	public void setComments(List<ReplayCommentBean> comments) {
		this.comments = comments;
	}

	public int getCountComment() {
		return countComment;
	}

	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAddtime() {
		return addtime;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public int getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(int topic_type) {
		this.topic_type = topic_type;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getWorthy() {
		return worthy;
	}

	public void setWorthy(int worthy) {
		this.worthy = worthy;
	}

	public int getUnworthy() {
		return unworthy;
	}

	public void setUnworthy(int unworthy) {
		this.unworthy = unworthy;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAutotrophy() {
		return autotrophy;
	}

	public void setAutotrophy(int autotrophy) {
		this.autotrophy = autotrophy;
	}

	public ProductInfoUseInfoDao getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(ProductInfoUseInfoDao userinfo) {
		this.userinfo = userinfo;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getWorthyscore() {
		return worthyscore;
	}

	public void setWorthyscore(String worthyscore) {
		this.worthyscore = worthyscore;
	}

	public int getWorthyflag() {
		return worthyflag;
	}

	public void setWorthyflag(int worthyflag) {
		this.worthyflag = worthyflag;
	}

	public int getCollectionflag() {
		return collectionflag;
	}

	public void setCollectionflag(int collectionflag) {
		this.collectionflag = collectionflag;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	
	

}
