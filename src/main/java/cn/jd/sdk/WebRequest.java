/*
 * Holds the method, URL, body and cookie that AsyncHttpTask reads to build one request. onResponse
 * receives the result and does nothing unless a subclass overrides it.
 */
package cn.jd.sdk;

public class WebRequest {

	/**
	 * Compared with the exact string "post"; any other value, including null, means GET.
	 */
	protected String method;
	
	protected String url;
	
	protected byte[] body;
	
	protected String cookie;
	
	protected ResponseCallback callback;
	
	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	
	protected void onPrepare()
	{
		
	}
	
	public WebRequest(String url)
	{
		this.url = url;
	}
	
	public void onResponse(HttpResponse res)
	{
		
	}
	
	public String getMethod()
	{
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	public String getCookie() {
		return cookie;
	}
	
	
}
