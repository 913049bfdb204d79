/*
 * Tests of Utils' time formats and of the MD5 signing of request parameters. setUp pins the
 * default time zone to Asia/Shanghai and tearDown restores the saved zone. This keeps the expected
 * strings independent of the machine's zone, and the change does not reach other tests.
 */
package com.belrevik.trendydistrict.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lidroid.xutils.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

	// 2016-05-12 18:05:30 in Shanghai
	private static final int TIME = 1463047530;
	/**
	 * Holds the default time zone from before the test, for tearDown to restore.
	 */
	private TimeZone saved;

	@Before
	public void setUp() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(saved);
	}

	@Test
	public void timeStylesTheScreensShow() {
		// Styles 1, 5, 6 and 7 give, in turn, date and time to the minute, the date, month and
		// day, and hour and minute.
		assertEquals("2016-05-12 18:05", Utils.getTimeByMillis(1, TIME));
		assertEquals("2016-05-12", Utils.getTimeByMillis(5, TIME));
		assertEquals("05-12", Utils.getTimeByMillis(6, TIME));
		assertEquals("18:05", Utils.getTimeByMillis(7, TIME));
		// year, month, day of an evaluation row; the arguments come the other way round
		assertEquals("2016", Utils.getTimeByStyle(TIME, 0));
		assertEquals("05", Utils.getTimeByStyle(TIME, 1));
		assertEquals("12", Utils.getTimeByStyle(TIME, 2));
	}

	@Test
	public void md5ParamsAddATimestampAndItsMd5() throws Exception {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", "7");
		// before is taken in whole seconds ahead of the call, so the added timestamp must fall
		// between it and the time after the call.
		long before = System.currentTimeMillis() / 1000;
		Utils.getMd5ResultParams(params);
		Map<String, String> query = params.getQueryStringParams();
		long timestamp = Long.parseLong(query.get("timestamp"));
		assertEquals(true, timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
		// The sign is recomputed as the MD5 of the timestamp's UTF-8 bytes. BigInteger(1, ...)
		// reads the digest as positive, and %032x pads it to 32 hex digits.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(query.get("timestamp").getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), query.get("sign"));
		// The parameter that was already there is kept alongside the two added ones.
		assertEquals("7", query.get("userid"));
	}
}
