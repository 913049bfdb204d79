/*
 * Runs one WebRequest on a background thread and returns the result to it. doInBackground calls
 * doRequest, which picks a POST, secure GET or plain GET connection from the request's method and
 * URL scheme. The body is then read through readStream and decodeBytes into an HttpResponse.
 * onPostExecute hands that response to the request's onResponse, while deliverCancel does nothing.
 * Each open method copies the request's cookie onto its connection, and each read method
 * disconnects in finally.
 */
package cn.jd.sdk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

@SuppressWarnings("rawtypes")
public class AsyncHttpTask extends AsyncTask {

	private WebRequest request;
	@Override
	protected void onCancelled(Object result)
	{
		deliverCancel((HttpResponse) result);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((HttpResponse) result);
	}


	public AsyncHttpTask(WebRequest request)
	{
		this.request = request;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return doRequest();
	}
	
	/**
	 * Returns null only when request is null. A connection that failed to open comes back null,
	 * and the read methods turn the resulting exception into a 404 response.
	 */
	protected HttpResponse doRequest(Void... params)
	{
		HttpResponse res = null;
		if(request != null)
		{
			String url =request.getUrl();
			URL realUrl = null;
			try {
				realUrl = new URL(url);
			} catch (MalformedURLException e) {
				// An unparsable URL returns an empty body, no headers and code 2000 before any
				// connection opens.
				return new HttpResponse("", null, 2000);
			}
			// Only the lowercase string "post" selects POST; "POST" or null falls through to the
			// GET branches.
			if("post".equals(request.getMethod()))
			{
				// POST goes through readResponse even for https URLs, so the TLS setup in
				// openSecureConnection is not used.
				HttpURLConnection conn = openPostConnection(realUrl,request.getBody(),new HashMap());
				res = readResponse(conn);
			}else{
				if(!TextUtils.isEmpty(url) && url.startsWith("https://"))
				{
					HttpsURLConnection conn = openSecureConnection(realUrl);
					res = readSecureResponse(conn);
				}else{
					HttpURLConnection conn = openConnection(realUrl);
					res = readResponse(conn);
				}
			}
		}
		return res;
	}
	
	/**
	 * Configures the connection and writes data, so the request is already sent when this returns;
	 * returns null on IOException. Headers are set after the cookie, so a header with the same key
	 * replaces it.
	 */
	protected HttpURLConnection openPostConnection(URL url,byte data[],Map headers) 
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)url.openConnection();
			if(request != null && request.getCookie() != null)
			{
				conn.setRequestProperty("Cookie",request.getCookie());
			}
			conn.setRequestMethod("POST");
			for (Iterator iterator = headers.entrySet().iterator(); iterator.hasNext();) {
				java.util.Map.Entry header = (java.util.Map.Entry)iterator.next();
				conn.setRequestProperty((String)header.getKey(),(String)header.getValue());
			}
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();
			return conn;
		} catch (IOException e) {
			e.printStackTrace();
			conn = null;
		}
		return conn;
	}
	/**
	 * Only creates the connection; getResponseCode in readResponse is what sends the request.
	 */
	protected HttpURLConnection openConnection(URL url)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)url.openConnection();
			if(request != null && request.getCookie() != null)
			{
				conn.setRequestProperty("Cookie",request.getCookie());
			}
		} catch (IOException e) {
			return conn;
		}
		
		return conn;
	}
	
	/**
	 * Any status other than 200 yields code 2002 with empty headers. Any exception, including one
	 * from a null conn, yields 404.
	 */
	protected HttpResponse readResponse(HttpURLConnection conn)
	{
		Map headers = new HashMap();
		try{
			int statusCode = conn.getResponseCode();
			if(statusCode != 200)
			{
				return new HttpResponse("", headers, 2002);
			}
			String contentType = conn.getContentType();
			headers.put(HeaderKey.MIME, contentType);
			String encoding = conn.getContentEncoding();
			headers.put(HeaderKey.ENCODING, encoding);
			// Decoded as GB2312 whatever encoding header was just stored.
			String body = decodeBytes(readStream(conn.getInputStream()));
			return new HttpResponse(body, headers, 1000);
		}catch(Exception e)
		{
			return  new HttpResponse("", headers, 404);
		}finally{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}
	
	protected void deliverResult(HttpResponse response)
	{
		request.onResponse(response);
	}
	
	protected void deliverCancel(HttpResponse response)
	{
		
	}
	
	/**
	 * Builds a TLS context whose only trust manager is a TrustAllManager and pairs it with an
	 * AcceptAllHostnameVerifier; both defer to platform defaults. Any failure returns null.
	 */
	@SuppressLint("TrulyRandom")
	protected HttpsURLConnection openSecureConnection(URL url)
	{		
		try {
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
			conn.setSSLSocketFactory(context.getSocketFactory());
			conn.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
			if(request != null && request.getCookie() != null)
			{
				conn.setRequestProperty("Cookie",request.getCookie());
			}
			return conn;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Has no 200 check: a status whose body stream opens returns code 1000, while an error status
	 * makes getInputStream throw and gives 404.
	 */
	@SuppressLint("TrulyRandom")
	protected HttpResponse readSecureResponse(HttpsURLConnection conn)
	{
		Map headers = new HashMap();
		try{
			// no output: enabling it turns a GET into a POST
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.connect();
			
			String contentType = conn.getContentType();
			headers.put(HeaderKey.MIME, contentType);
			String encoding = conn.getContentEncoding();
			headers.put(HeaderKey.ENCODING, encoding);
			String body = decodeBytes(readStream(conn.getInputStream()));
			return new HttpResponse(body, headers, 1000);
		}catch(Exception e)
		{
			return  new HttpResponse("", headers, 404);
		}finally{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Reads to end of stream in 1024-byte chunks. Returns null if an IOException interrupts
	 * reading, since b is set only on reaching -1.
	 */
	public byte[] readStream(InputStream is)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte b[] = null;
        try
        {
            byte[] buffer = new byte[1024];
            do
            {
                int numRead = is.read(buffer);
                if (numRead == -1)
                {
                    b = bos.toByteArray();
                    break;
                }
                bos.write(buffer, 0, numRead);
            } while (true);
        } catch (IOException e)
        {
        }
        finally{
        	if(bos != null)
        	{
        		try{
        			bos.close();
        		}catch(Exception e){}
        	}
        }
        
        return b;
    }
	
	/**
	 * A null array throws NullPointerException, which the read methods turn into 404.
	 */
	public String decodeBytes(byte b[])
            throws UnsupportedEncodingException
    {
        return new String(b, "GB2312");
    }
}
