package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Index&a=morechoicelist: a further page of the recommend list.
 */
public class LifeSelectChoiceMoreDao {

	private LifeSelectChoiceMoreContentDao content;

	public LifeSelectChoiceMoreContentDao getContent() {
		return content;
	}

	public void setContent(LifeSelectChoiceMoreContentDao content) {
		this.content = content;
	}

}
