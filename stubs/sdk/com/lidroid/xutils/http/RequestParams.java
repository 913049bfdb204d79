package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for xUtils 2's RequestParams (xUtils 2 is not served by any registry here): query-string
 * parameters go into the URL, body parameters into the form body (multipart when a file is added).
 */
public class RequestParams {

	private final Map<String, String> query = new LinkedHashMap<String, String>();
	private final Map<String, Object> body = new LinkedHashMap<String, Object>();

	public void addQueryStringParameter(String name, String value) {
		query.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		body.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		body.put(name, file);
	}

	public Map<String, String> getQueryStringParams() {
		return query;
	}

	/** Values are Strings or Files. */
	public Map<String, Object> getBodyParams() {
		return body;
	}
}
