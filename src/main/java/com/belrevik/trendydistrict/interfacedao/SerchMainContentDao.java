/*
 * Holds a search main-page payload: a classify list of SerchMainItemContentDao, an eshop list of
 * SerchMainItemImageDao, and two URL strings. Every field starts null. The setters keep the given
 * references, so callers share the same lists.
 */
package com.belrevik.trendydistrict.interfacedao;

import java.util.List;

public class SerchMainContentDao {

	private List<SerchMainItemContentDao> classify;

	private List<SerchMainItemImageDao> eshop;

	private String cheapurl;

	private String hotsaleurl;

	public List<SerchMainItemContentDao> getClassify() {
		return classify;
	}

	public void setClassify(List<SerchMainItemContentDao> classify) {
		this.classify = classify;
	}

	public List<SerchMainItemImageDao> getEshop() {
		return eshop;
	}

	public void setEshop(List<SerchMainItemImageDao> eshop) {
		this.eshop = eshop;
	}

	public String getCheapurl() {
		return cheapurl;
	}

	public void setCheapurl(String cheapurl) {
		this.cheapurl = cheapurl;
	}

	public String getHotsaleurl() {
		return hotsaleurl;
	}

	public void setHotsaleurl(String hotsaleurl) {
		this.hotsaleurl = hotsaleurl;
	}
}
