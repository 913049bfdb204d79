package cn.jd.sdk;

import java.util.Map;

/**
 * One finished request as AsyncHttpTask hands it to WebRequest.onResponse: the decoded body, the
 * headers keyed by HeaderKey (the map may be null) and AsyncHttpTask's code.
 */
public class HttpResponse {

	private final String body;
	
	private final Map headers;
	
	private final int code;
	
	public HttpResponse(String body, Map headers, int code)
	{
		this.body = body;
		this.headers = headers;
		this.code = code;
	}

	public String getBody() {
		return body;
	}

	public Map getHeaders() {
		return headers;
	}

	public int getCode() {
		return code;
	}
}
