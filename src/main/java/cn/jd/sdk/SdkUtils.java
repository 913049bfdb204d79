package cn.jd.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SdkUtils {

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	/**
	 * Page data carries the user name URL-encoded (UTF-8).
	 */
	public static String decodeName(String text) throws UnsupportedEncodingException
	{
		return URLDecoder.decode(text, "UTF-8");
	}
	
	/**
	 * Turns HTML entities such as &amp;amp; back into their characters.
	 */
	public static String decodeText(String text)
	{
		return Html.fromHtml(text).toString();
	}
	
	/**
	 * Drops line breaks and tabs, and the spaces around the text.
	 */
	public static String cleanText(String text)
	{
		return text.replaceAll("[\\r\\n\\t]", "").trim();
	}
	
	public static void logThrowable(Throwable t)
	{
		Log.e("sdk", "", t);
	}
}
