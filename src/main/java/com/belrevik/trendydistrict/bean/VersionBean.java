/*
 * Wraps a result code and the newest version. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Users&a=getVersions: the newest version.
 */
public class VersionBean {

	private int result;
	private VersionContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public VersionContentBean getContent() {
		return content;
	}

	public void setContent(VersionContentBean content) {
		this.content = content;
	}

}
