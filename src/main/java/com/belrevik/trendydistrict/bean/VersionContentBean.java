/*
 * Holds a url and an int version number, both stored and returned unchanged by their accessors.
 */
package com.belrevik.trendydistrict.bean;

public class VersionContentBean {
	
	private String url;
	private int versions;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getVersions() {
		return versions;
	}
	public void setVersions(int versions) {
		this.versions = versions;
	}
	

}
