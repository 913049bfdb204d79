/*
 * Hands out one lazily created HttpUtils and one Gson shared by all callers. The getters are
 * synchronized so that concurrent first calls create only one of each.
 */
package com.belrevik.trendydistrict.util;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

public class GetSingleCase {
	private  static HttpUtils httputills = null;
	private  static Gson gosn = null;

	private GetSingleCase() {

	}

	public static synchronized HttpUtils getHttpUtilsInstance() {
		if (httputills == null) {
			httputills = new HttpUtils();
		}
		return httputills;
	}

	public static synchronized Gson getGsonInstance() {
		if (gosn == null) {
			gosn = new Gson();
		}
		return gosn;
	}
}
