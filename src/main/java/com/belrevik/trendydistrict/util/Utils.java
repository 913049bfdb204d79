package com.belrevik.trendydistrict.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers: request signing, time texts, image sizing, version and update download.
 */
public class Utils {

	/**
	 * Adds the signing parameters to the query string: "timestamp" (seconds) and "sign", the md5
	 * of the timestamp. Parameters added later are not covered by it.
	 */
	public static void getMd5ResultParams(RequestParams params) {
		String timestamp = Long.toString(System.currentTimeMillis() / 1000);
		params.addQueryStringParameter("timestamp", timestamp);
		params.addQueryStringParameter("sign", md5(timestamp));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Formats epoch seconds in the device's time zone. 1: "yyyy-MM-dd HH:mm" (orders, messages,
	 * reports), 5: "yyyy-MM-dd" (comments, coupons; the form of getNowTime), 6: "MM-dd" (a day
	 * other than today), 7: "HH:mm" (today).
	 */
	public static String getTimeByMillis(int style, long seconds) {
		String pattern;
		switch (style) {
		case 1:
			pattern = "yyyy-MM-dd HH:mm";
			break;
		case 5:
			pattern = "yyyy-MM-dd";
			break;
		case 6:
			pattern = "MM-dd";
			break;
		case 7:
			pattern = "HH:mm";
			break;
		default:
			pattern = "yyyy-MM-dd HH:mm:ss";
			break;
		}
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}

	/**
	 * One part of the date of epoch seconds (note the argument order): 0 the year "yyyy", 1 the
	 * month "MM", 2 the day "dd".
	 */
	public static String getTimeByStyle(long seconds, int style) {
		String pattern = style == 0 ? "yyyy" : style == 1 ? "MM" : "dd";
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}

	/**
	 * Today's date, in the form of getTimeByMillis style 5.
	 */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Sizes an image to the screen width less the left and right margins (dp), with height =
	 * width / ratio, and sets the params back on the image.
	 */
	public static void setImageWhileHeight(Context context, ViewGroup.LayoutParams params,
			int marginLeft, int marginRight, ImageView image, float ratio) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		params.width = dm.widthPixels - (int) ((marginLeft + marginRight) * dm.density + 0.5f);
		params.height = (int) (params.width / ratio);
		image.setLayoutParams(params);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Downloads the apk off the main thread into the app's files and hands it to the system
	 * installer.
	 */
	public static void downLoadApk(final String url, Context context) {
		final Context app = context.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		Toast.makeText(app, "正在下载新版本", Toast.LENGTH_SHORT).show();
		new Thread() {
			@Override
			public void run() {
				File dir = app.getExternalFilesDir(null);
				final File apk = new File(dir != null ? dir : app.getFilesDir(), "update.apk");
				boolean ok;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					ok = true;
				} catch (Exception e) {
					ok = false;
				}
				final boolean done = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!done) {
							Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						app.startActivity(intent);
					}
				});
			}
		}.start();
	}

	/**
	 * Copies a picked picture (content or file Uri) into a new file in the app's cache, to show and
	 * upload it; null when it cannot be read.
	 */
	public static File saveImage(Context context, Uri uri) {
		File file = new File(context.getCacheDir(), "img" + System.nanoTime() + ".jpg");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			return null;
		}
	}
}
