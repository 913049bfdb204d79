/*
 * Sends messages to Android's error log under the given tag.
 */
package cn.jd.sdk;

import android.util.Log;

public class Logger {

	public static void logError(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
