/*
 * Validates certificate chains by delegating to the first X509 trust manager of the platform's
 * default TrustManagerFactory, looked up once per instance. When none is found, it reports no
 * accepted issuers and rejects every client and server chain with a CertificateException.
 * AsyncHttpTask installs one in each secure GET's TLS context.
 */
package cn.jd.sdk;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager{

	final AsyncHttpTask outer;
	
	private final X509TrustManager platform;
	
	TrustAllManager(AsyncHttpTask task)
	{
		outer = task;
		platform = platformTrustManager();
	}
	
	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
		}
		// Reached when no X509 manager exists or the factory could not be created or initialised.
		return null;
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("No trust manager available");
		}
		platform.checkClientTrusted(chain, authType);
	}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("No trust manager available");
		}
		platform.checkServerTrusted(chain, authType);
	}

}
