/*
 * Holds one comment: its id numbers, text, time, source flag, writer info and the comment it
 * answers. Because reply_info has this same type, a chain of comments can nest to any depth. The
 * accessors do no checks.
 */
package com.belrevik.trendydistrict.bean;

import com.belrevik.trendydistrict.dao.ProductInfoUseInfoDao;

/**
 * One comment on a topic.
 */
public class ReplayCommentBean {

	private int uniqueid;
	private int uid;
	private String content;
	/**
	 * Unix seconds.
	 */
	private int replytime;
	/**
	 * 0 from WeChat, else from the app.
	 */
	private int source;
	/**
	 * The writer's data uses the dao type ProductInfoUseInfoDao and may be null if never set.
	 */
	private ProductInfoUseInfoDao userinfo;
	/**
	 * The comment this one answers, or null.
	 */
	private ReplayCommentBean reply_info;

	public int getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(int uniqueid) {
		this.uniqueid = uniqueid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns seconds. Convert with 1000L so the product does not overflow int.
	 */
	public int getReplytime() {
		return replytime;
	}

	public void setReplytime(int replytime) {
		this.replytime = replytime;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public ProductInfoUseInfoDao getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(ProductInfoUseInfoDao userinfo) {
		this.userinfo = userinfo;
	}

	/**
	 * The quoted comment may carry its own reply_info, so code that walks the chain must stop at
	 * null.
	 */
	public ReplayCommentBean getReply_info() {
		return reply_info;
	}

	public void setReply_info(ReplayCommentBean reply_info) {
		this.reply_info = reply_info;
	}

}
