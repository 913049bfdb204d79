package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest (xUtils 2 is not served by any registry here): its methods.
 */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
