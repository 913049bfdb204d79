package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it (neither can be had
 * here). WeChat counts as installed. A SendAuth.Req is a sign-in: on a thread of its own the
 * stand-in asks https://api.weixin.qq.com/connect/oauth2/authorize (the stand-in server) for a code,
 * as the WeChat app would, and hands a SendAuth.Resp (errCode 0 and the code, or -1 when the ask
 * fails) to <package>.wxapi.WXEntryActivity. A PayReq is a payment, a billing service: it is never
 * paid; a PayResp with errCode -1 goes to <package>.wxapi.WXPayEntryActivity. The answer rides in
 * the intent's extras, and handleIntent turns it back into the response.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context, appId);
	}

	private static class StandInWXAPI implements IWXAPI {

		private static final String TYPE = "standin_wxapi_type";
		private static final String ERR_CODE = "standin_wxapi_errcode";
		private static final String ERR_STR = "standin_wxapi_errstr";
		private static final String CODE = "standin_wxapi_code";
		private static final String STATE = "standin_wxapi_state";

		private final Context context;
		private final String appId;
		private final Handler main = new Handler(Looper.getMainLooper());

		StandInWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof SendAuth.Req) {
				final SendAuth.Req auth = (SendAuth.Req) req;
				new Thread("wechat-auth") {
					@Override
					public void run() {
						SendAuth.Resp resp = new SendAuth.Resp();
						resp.state = auth.state;
						try {
							JSONObject answer = new JSONObject(get("https://api.weixin.qq.com/connect/oauth2/authorize?appid="
									+ URLEncoder.encode(appId, "UTF-8") + "&scope=" + URLEncoder.encode(auth.scope, "UTF-8")
									+ "&state=" + URLEncoder.encode(auth.state, "UTF-8")));
							resp.code = answer.getString("code");
						} catch (Exception e) {
							resp.errCode = -1;
							resp.errStr = String.valueOf(e);
						}
						deliver(resp, ".wxapi.WXEntryActivity");
					}
				}.start();
				return true;
			}
			if (req instanceof PayReq) {
				PayResp resp = new PayResp();
				resp.errCode = -1;
				resp.errStr = "the WeChat pay stand-in takes no payment";
				deliver(resp, ".wxapi.WXPayEntryActivity");
				return true;
			}
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(TYPE)) {
				return false;
			}
			BaseResp resp;
			if (intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(CODE);
				auth.state = intent.getStringExtra(STATE);
				resp = auth;
			} else {
				resp = new PayResp();
			}
			resp.errCode = intent.getIntExtra(ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(ERR_STR);
			handler.onResp(resp);
			return true;
		}

		/** Starts the app's entry activity with the answer, on the main thread, as WeChat would. */
		private void deliver(BaseResp resp, String activity) {
			final Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + activity);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(TYPE, resp.getType()).putExtra(ERR_CODE, resp.errCode).putExtra(ERR_STR, resp.errStr);
			if (resp instanceof SendAuth.Resp) {
				intent.putExtra(CODE, ((SendAuth.Resp) resp).code).putExtra(STATE, ((SendAuth.Resp) resp).state);
			}
			main.post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
		}

		private static String get(String url) throws Exception {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}
	}
}
