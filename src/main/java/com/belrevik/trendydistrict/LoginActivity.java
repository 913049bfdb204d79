/*
 * Logs a user in either through WeChat authorization or by posting a phone number and password to
 * the server, choosing the starting layout by whether the WeChat app is installed. A single
 * onClick handles the ids of both layouts, and the phone layout can be swapped in later, which
 * rebinds the phone-login fields. A successful phone login stores the user in the "login"
 * preferences and copies it into PromoteConfig static fields, then announces the result with
 * broadcasts that reuse one Intent. PromoteConfig.EnableWXLogin acts as an in-flight flag: a login
 * click clears it before the request, and both callbacks set it back.
 */
package com.belrevik.trendydistrict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

/**
 *   登陆页面
 */
public class LoginActivity extends Activity implements View.OnClickListener  {

	private ImageView mLoginBack,mLoginRegist,mWechatLogin,mNewLoginBack,mNewLoginRegist;
	private TextView mLogin,mForgetPwd,mLoginByPhone;
	private EditText mNumber,mPwd;
	private String username,userpwd;
	private Dialog mProgressDialog;
	private SharedPreferences sp =null;
	/**
	 * One Intent is reused for every broadcast; each send sets its action first, so the action
	 * from an earlier send is replaced.
	 */
	private Intent broadintent=new Intent();
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the views of the chosen layout are bound here; fields belonging to the other layout
		// stay null until login_by_phone binds them.
		if(MyApplication.api.isWXAppInstalled()){
			setContentView(R.layout.newlogin);
			mWechatLogin=(ImageView)this.findViewById(R.id.wechat_login);
			mLoginByPhone=(TextView)this.findViewById(R.id.login_by_phone);
			mNewLoginBack=(ImageView)this.findViewById(R.id.newlogin_main_back);
			mNewLoginRegist=(ImageView)this.findViewById(R.id.newlogin_main_regist);
			mWechatLogin.setOnClickListener(this);
			mLoginByPhone.setOnClickListener(this);
			mNewLoginBack.setOnClickListener(this);
			mNewLoginRegist.setOnClickListener(this);
		}else{
			setContentView(R.layout.login);
			mLoginBack=(ImageView)this.findViewById(R.id.login_main_back);
			mLoginRegist=(ImageView)this.findViewById(R.id.login_main_regist);
			mNumber=(EditText)this.findViewById(R.id.login_main_number);
			mPwd=(EditText)this.findViewById(R.id.login_mian_password);
			mLogin=(TextView)this.findViewById(R.id.login_main_login);
			mForgetPwd=(TextView)this.findViewById(R.id.login_forget_pwd);
			//onclick
			mLoginBack.setOnClickListener(this);
			mLoginRegist.setOnClickListener(this);
			mLogin.setOnClickListener(this);
			mForgetPwd.setOnClickListener(this);
		}
		sp=this.getSharedPreferences("login", MODE_PRIVATE);
		// The "usrid" key must match the one written after a successful login; 0 is returned when
		// nothing is stored.
		PromoteConfig.userid=sp.getInt("usrid", 0);
		editor=sp.edit();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/*
	 * 	点击事件的处理
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_main_back:
			// The back buttons of both layouts behave the same way: they broadcast top_back,
			// finish, and call removeTopActivity on the application.
			broadintent.setAction("top_back");
			LoginActivity.this.sendBroadcast(broadintent);
			finish();
			MyApplication.getInstance().removeTopActivity();
			break;
		case R.id.login_main_regist:   //注册页面
			Intent intent1=new Intent(this, RegistActivity.class);
			this.startActivity(intent1);
			break;
		case R.id.login_main_login:   //登陆事件
			// Input is trimmed, so entries made only of whitespace count as empty and trigger the
			// toasts below.
			username=mNumber.getText().toString().trim();
			userpwd=mPwd.getText().toString().trim();
			if(username==null||username.equals("")){
				Toast.makeText(this, "用户名为空，请输入用户名", Toast.LENGTH_SHORT).show();
			}else if(userpwd==null||userpwd.equals("")){
				Toast.makeText(this, "密码名为空，请输入用密码", Toast.LENGTH_SHORT).show();
			}else{
				// While a request is in flight the flag is false, and further login clicks are
				// ignored without feedback.
				if(PromoteConfig.EnableWXLogin){
					mLogin.setText("正在登录，请稍后....");
					PromoteConfig.EnableWXLogin=false;
					loadLogin(username,userpwd);
				}
			}
			break;
		case R.id.login_forget_pwd:
			Intent intent=new Intent(this, LookForPwdActivity.class);
			this.startActivity(intent);
			break;
		case R.id.newlogin_main_back:
			broadintent.setAction("top_back");
			LoginActivity.this.sendBroadcast(broadintent);
			finish();
			MyApplication.getInstance().removeTopActivity();
			break;
		case R.id.newlogin_main_regist:
			Intent newintent=new Intent(this, RegistActivity.class);
			this.startActivity(newintent);
			break;
		case R.id.wechat_login:
			// The dialog is shown and dismissed within this same click, so it is visible only
			// while sendReq runs.
			ProgressDialog pbr=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pbr.setMessage("正在启动微信登录，请等待....");
			pbr.show();
			// weixinlogin is cleared after the first attempt whatever sendReq returns, so later
			// clicks only show and dismiss the dialog. The activity finishes only when sendReq
			// reports that the request was sent.
			if(PromoteConfig.weixinlogin){
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				if(MyApplication.api.sendReq(req)){
					this.finish();
				}
				PromoteConfig.weixinlogin=false;
			}
			pbr.dismiss();
			break;
		case R.id.login_by_phone:
			// Replaces the WeChat layout with the phone layout in place and rebinds its views,
			// since onCreate did not bind them on this path.
			setContentView(R.layout.login);
			mLoginBack=(ImageView)this.findViewById(R.id.login_main_back);
			mLoginRegist=(ImageView)this.findViewById(R.id.login_main_regist);
			mNumber=(EditText)this.findViewById(R.id.login_main_number);
			mPwd=(EditText)this.findViewById(R.id.login_mian_password);
			mLogin=(TextView)this.findViewById(R.id.login_main_login);
			mForgetPwd=(TextView)this.findViewById(R.id.login_forget_pwd);
			//onclick
			mLoginBack.setOnClickListener(this);
			mLoginRegist.setOnClickListener(this);
			mLogin.setOnClickListener(this);
			mForgetPwd.setOnClickListener(this);
			break;
		default:
			break;
		}
	}
	
	/*
	 * 	网络请求登陆操作
	 */
	public void loadLogin(String phone,String pwd) { 
		// Without a connection, only a toast is shown and no request is made.
		if(!Helper.checkConnection(this)){
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params =new RequestParams();
			// The credentials go in the request body, while mark=1 and channelId go in the query
			// string.
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("password", pwd);
			params.addQueryStringParameter("mark", Integer.toString(1));
			params.addQueryStringParameter("channelId", PromoteConfig.channalid);
			// Called after every parameter is added, so it receives the full set.
			Utils.getMd5ResultParams(params);
			GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "https://www.shopapp.example/appAPI/interface.php?m=Users&a=login", params, new  RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Re-enables the login button for another attempt after a network failure.
					PromoteConfig.EnableWXLogin=true;
					mLogin.setText("登录");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LoginDao logindao=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, LoginDao.class);
					PromoteConfig.EnableWXLogin=true;
					mLogin.setText("登录");
					// On result 0 the server message is shown, the stored isLogin flag is set to
					// PromoteConfig.unlogin, and login_fail is broadcast. A null parse or any
					// result other than 0 or 1 only resets the button.
					if(logindao!=null&&logindao.getResult()==0){
						Toast.makeText(LoginActivity.this, logindao.getMessage(), Toast.LENGTH_SHORT).show();
						editor.putBoolean("isLogin", PromoteConfig.unlogin);								
						editor.commit();
						broadintent.setAction("login_fail");
						LoginActivity.this.sendBroadcast(broadintent);
					}else
					if(logindao!=null&&logindao.getResult()==1){
						editor.putInt("usrid", logindao.getContent().getUid());
						editor.putBoolean("isLogin", PromoteConfig.login);
						editor.putString("avator", logindao.getContent().getAvatar());
						editor.putString("nickname", logindao.getContent().getNickname());
						editor.commit();
						PromoteConfig.userid=logindao.getContent().getUid();
						PromoteConfig.avator=logindao.getContent().getAvatar();
						PromoteConfig.nickname=logindao.getContent().getNickname();
						PromoteConfig.isLogin=true;
						LoginActivity.this.sendBroadcast(new Intent("hide"));
						broadintent.setAction("login_success");
						LoginActivity.this.sendBroadcast(broadintent);
						LoginActivity.this.finish();
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The action string ends with a space, so a receiver must register that exact string;
			// the super call then performs the normal back handling.
			broadintent.setAction("key_back ");
			LoginActivity.this.sendBroadcast(broadintent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/*
	 * 	登陆返回的数据解析类
	 */
	private class LoginDao{
		/**
		 * Gson fills these fields by name, so result, content and message must match the JSON
		 * keys; onSuccess treats result 1 as success and 0 as failure.
		 */
		private int result;
		private LoginContentDao content;
		private String message;
		
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
		public LoginContentDao getContent() {
			return content;
		}
		public void setContent(LoginContentDao content) {
			this.content = content;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
	}
	
	/**
	 * Holds the user record inside a login response; Gson matches uid, nickname, passwd and avatar
	 * to JSON keys of the same names, and loadLogin reads every field except passwd.
	 */
	private class LoginContentDao{
		private int uid;
		private String nickname;
		private String passwd;
		private String avatar;
		public int getUid() {
			return uid;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getPasswd() {
			return passwd;
		}
		public void setPasswd(String passwd) {
			this.passwd = passwd;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
