/*
 * Checks HTTPS host names by passing each check to the platform's default verifier, which is
 * captured at construction. AsyncHttpTask installs one on each secure GET connection.
 */
package cn.jd.sdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/*package*/ class AcceptAllHostnameVerifier implements HostnameVerifier
{

	final AsyncHttpTask outer;
	private final HostnameVerifier platform;
    AcceptAllHostnameVerifier(AsyncHttpTask task)
    {
        super();
    	outer = task;
    	platform = HttpsURLConnection.getDefaultHostnameVerifier();
    }

  

    @Override
    public boolean verify(String hostname, SSLSession sslsession)
    {
        // Rejects every host when no default verifier was available.
        return platform != null && platform.verify(hostname, sslsession);
    }
}
