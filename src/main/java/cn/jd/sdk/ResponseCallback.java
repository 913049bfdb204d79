/*
 * Receives the HttpResponse of a finished request, as stored by WebRequest.setCallback.
 */
package cn.jd.sdk;

public interface ResponseCallback {

	void onResult(HttpResponse response);
}
