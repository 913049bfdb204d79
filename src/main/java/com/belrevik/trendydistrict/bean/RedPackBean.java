/*
 * Holds only a content list, with no result field unlike the other answers here. The list is null
 * until set.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Mall&a=redList: the red packets.
 */
public class RedPackBean {

	private List<RedPacketContentBean> content;

	public List<RedPacketContentBean> getContent() {
		return content;
	}

	public void setContent(List<RedPacketContentBean> content) {
		this.content = content;
	}

}
