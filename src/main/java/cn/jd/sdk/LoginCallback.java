package cn.jd.sdk;

/**
 * Told the outcome of a sign-in of the JdView's page. See AuthResultHandler.
 */
public interface LoginCallback {

	void authSuccess(Object obj);

	void authFailed(int code);

	void onLoginComplete();
}
