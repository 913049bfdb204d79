/*
 * Holds one search-page category, an int id and a name, each read and written through plain
 * getters and setters.
 */
package com.belrevik.trendydistrict.interfacedao;

/**
 * One category of the search page.
 */
public class SerchMainItemContentDao {

	private int cid;
	private String name;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
