/*
 * Receives WeChat SDK callbacks for this app and carries a WeChat login through to the shop
 * server. In onCreate the WeChat API is registered and the launch intent is passed to
 * handleIntent, which calls back onResp. A successful auth response carries a one-time code:
 * GetAccessToken trades it for an access token and openid, GetUserInfo fetches the profile, and
 * loginByWeChat posts it to the shop server. Each step starts only from the previous request's
 * onSuccess, so the three requests run in that fixed order. The server's reply is written to the
 * "login" SharedPreferences and to static fields of PromoteConfig, and broadcasts report the
 * outcome to other components.
 */
package com.belrevik.trendydistrict.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.RegistActivity;
import com.belrevik.trendydistrict.bean.WeChatLoginBean;
import com.belrevik.trendydistrict.bean.WeChatLoginContentBean;
import com.belrevik.trendydistrict.bean.WeiXinGetAccessTokenBean;
import com.belrevik.trendydistrict.bean.WeiXinGetUsrInfoBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
		OnClickListener {

	private IWXAPI api;
	private SharedPreferences sp = null;
	/**
	 * Shared by both outcomes of loginByWeChat, which sets its action (plus the weixin extra on
	 * success) and then broadcasts it.
	 */
	private Intent intent = new Intent();
	private TextView mLogin;
	private TextView mWXLogin;
	private ImageView mBackImage;
	private ImageView mRegistImage;
	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxlogin);
		// handleIntent needs the created and registered API object, and it dispatches the launch
		// intent to this activity's onResp or onReq.
		api = WXAPIFactory.createWXAPI(this, PromoteConfig.WXAPPID, false);
		api.registerApp(PromoteConfig.WXAPPID);
		api.handleIntent(getIntent(), this);
		// The same preferences file is written by loginByWeChat under the keys usrid, isLogin,
		// avator and nickname.
		sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		mLogin = (TextView) this.findViewById(R.id.wxlogin_main_login);
		mBackImage = (ImageView) this.findViewById(R.id.wxlogin_main_back);
		mRegistImage = (ImageView) this.findViewById(R.id.wxlogin_main_regist);
		mBackImage.setOnClickListener(this);
		mRegistImage.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// In the WeChat SDK errCode 0 is success and -2 is user cancel; any other code falls to
		// default and leaves the activity open.
		switch (resp.errCode) {
		case 0:
			// type 2 is the result of a share, otherwise an auth response
			if (resp.getType() == 2) {
				Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				// The cast holds only for auth responses, which is why share results are split off
				// first; the code is exchanged for a token below.
				String code = ((SendAuth.Resp) resp).code;
				PromoteConfig.weixinlogin = true;
				GetAccessToken(code);
			}
			break;
		case -2:
			// On cancel both flags are set and the screen closes without any network request.
			PromoteConfig.weixinlogin = true;
			PromoteConfig.EnableWXLogin = true;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Sends the authorization code to the WeChat OAuth token endpoint with grant_type
	 * authorization_code. On success the JSON is parsed with the shared Gson into
	 * WeiXinGetAccessTokenBean, and the token and openid are passed to GetUserInfo.
	 */
	private void GetAccessToken(String code) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", PromoteConfig.WXAPPID);
		params.addQueryStringParameter("secret", PromoteConfig.SECRET);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("grant_type", "authorization_code");
		GetSingleCase.getHttpUtilsInstance().send(HttpMethod.GET,
				"https://api.weixin.qq.com/sns/oauth2/access_token", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						WeiXinGetAccessTokenBean mBean = GetSingleCase
								.getGsonInstance().fromJson(
										responseInfo.result,
										WeiXinGetAccessTokenBean.class);
						if (mBean != null) {
							String openid = mBean.getOpenid();
							String accesstoken = mBean.getAccess_token();
							GetUserInfo(accesstoken, openid);
							// Shows the progress text while the user-info request is under way.
							mLogin.setText("正在登录，请稍后....");
						}
					}
				});
	}

	/**
	 * Fetches the WeChat profile for this token and openid, then passes the parsed openid,
	 * nickname, avatar URL and unionid to loginByWeChat.
	 */
	private void GetUserInfo(String access_token, String openid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("access_token", access_token);
		params.addQueryStringParameter("openid", openid);
		GetSingleCase.getHttpUtilsInstance().send(HttpMethod.GET,
				"https://api.weixin.qq.com/sns/userinfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						WeiXinGetUsrInfoBean mBean = GetSingleCase
								.getGsonInstance().fromJson(
										responseInfo.result,
										WeiXinGetUsrInfoBean.class);
						if (mBean != null) {
							String nickname = mBean.getNickname();
							String openid = mBean.getOpenid();
							String imagurl = mBean.getHeadimgurl();
							String uinionid = mBean.getUnionid();
							loginByWeChat(openid, nickname, imagurl, uinionid);
						}
					}
				});
	}

	/**
	 * Posts the WeChat identity to the shop server's WeChatLogin action. Every value goes as a
	 * query parameter, with mark fixed at 1 and the app's channel id, and Utils.getMd5ResultParams
	 * is called on the finished parameter set before it is sent.
	 */
	public void loginByWeChat(String openid, String nickname, String avator,
			String unionid) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("openId", openid);
		params.addQueryStringParameter("nickname", nickname);
		params.addQueryStringParameter("avatar", avator);
		params.addQueryStringParameter("UnionID", unionid);
		params.addQueryStringParameter("mark", Integer.toString(1));
		params.addQueryStringParameter("channelId", PromoteConfig.channalid);
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpMethod.POST,
						"http://www.shop.example/api/interface.php?m=Users&a=WeChatLogin",
						params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								WeChatLoginBean bean = GetSingleCase
										.getGsonInstance().fromJson(
												responseInfo.result,
												WeChatLoginBean.class);
								// The editor is committed further down only when the reply parses
								// to a non-null bean.
								SharedPreferences.Editor editor = sp.edit();
								mLogin.setText("正在登录，请稍后....");
								if (bean != null) {
									// A result of 1 means the login succeeded; any other value
									// takes the failure branch, which shows the server's message.
									if (bean.getResult() == 1) {
										WeChatLoginContentBean mContentBean = bean
												.getContent();
										if (mContentBean != null) {
											// Copies go to the login preferences, and the same
											// values are mirrored into PromoteConfig's static
											// fields for use in this process.
											editor.putInt("usrid",
													mContentBean.getUserid());
											editor.putBoolean("isLogin",
													PromoteConfig.login);
											editor.putString("avator",
													mContentBean.getAvatar());
											editor.putString("nickname",
													mContentBean.getNickname());
											PromoteConfig.userid = mContentBean
													.getUserid();
											PromoteConfig.avator = mContentBean
													.getAvatar();
											PromoteConfig.nickname = mContentBean
													.getNickname();
											PromoteConfig.isLogin = true;
											// The hide broadcast goes out here; the shared intent
											// is tagged login_success now but is sent only at the
											// end.
											WXEntryActivity.this.sendBroadcast(new Intent("hide"));
											intent.setAction("login_success");
											intent.putExtra("weixin", true);
											// Replaces the login layout with the welcome layout,
											// so the welcome button can only be looked up after
											// this call.
											WXEntryActivity.this
													.setContentView(R.layout.wxloginwelcom);
											mWXLogin = (TextView) WXEntryActivity.this
													.findViewById(R.id.wx_welcome_gointo);
											mWXLogin.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Set only when the user leaves through the welcome
													// button.
													PromoteConfig.isWexinLogin = true;
													finish();
												}
											});
										}
									} else {
										// On failure isLogin is stored as PromoteConfig.unlogin,
										// where success stores PromoteConfig.login.
										editor.putBoolean("isLogin",
												PromoteConfig.unlogin);
										intent.setAction("login_fail");
										Toast.makeText(WXEntryActivity.this,
												bean.getMessage(),
												Toast.LENGTH_SHORT).show();
									}
									// Reached from both branches; commit then writes the
									// preference edits synchronously.
									WXEntryActivity.this.sendBroadcast(intent);
									editor.commit();
								}
							}
						});
	}

	@Override
	public void onClick(View view) {
		// Back closes this screen; register opens RegistActivity and leaves this activity on the
		// back stack.
		switch (view.getId()) {
		case R.id.wxlogin_main_back:
			finish();
			break;

		case R.id.wxlogin_main_regist:
			Intent intent = new Intent(WXEntryActivity.this,
					RegistActivity.class);
			startActivity(intent);
			break;
		}
	}
}
