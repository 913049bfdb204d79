/*
 * Registration screen that reads a phone number, verification code and password, asks the server
 * to send a code, and then submits the registration. Every tap goes through onClick, which
 * switches on the view id. The agreement flag checkFlag is toggled by the check image and must be
 * true before registering. A successful reply stores the new user id and login flag in the "login"
 * preferences and in PromoteConfig's static fields, then opens BasicInfoActivity. While a code
 * request is pending, TimerCount keeps the code button disabled for 60 seconds.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

public class RegistActivity extends Activity implements View.OnClickListener
{
	/**
	 * 用户注册界面的几个按钮
	 * mRegistBack:用户注册界面的返回按钮
	 * mRegistLogin:已有新潮街区账号的跳转登录界面的按钮
	 * mRegistCheck:同意用户使用协议的多选按钮
	 * mRegistNow:立刻注册按钮
	 * mGetVertifacation：获取验证码按钮
	 */
	private ImageView mRegistBack, mRegistLogin;
	private ImageView mRegistCheck;
	private TextView mRegistNow;
	private TextView mGetVertifacation;
	private TextView mUsrprotocil;
	

	/**
	 * mRegistNumber：用户注册的电话号码输入框
	 * mRegistVertifacation：用户注册的验证码
	 * mRegistPassword：用户注册的密码
	 */
	private EditText mRegistNumber;
	private EditText mRegistVertifacation;
	private EditText mRegistPassword;
	
	/**
	 * Last values read from the input boxes; they are refreshed only when the code or register
	 * button is tapped, not as the user types.
	 */
	private String number,vertifacation,pwd;
		
	/**
	 * Opened in onCreate; the register callbacks write usrid and isLogin here, so they depend on
	 * onCreate having run.
	 */
	private SharedPreferences sp = null;

	/**
	 * Starts true to match the checked image set in onCreate; each tap on the check image flips
	 * it, and registration is refused while it is false.
	 */
	private boolean checkFlag = true;
	
	/**
	 * One reused intent; only the back button sets its action, to "top_back", before broadcasting
	 * it.
	 */
	private Intent registBroadInten = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.regist);
		
		mRegistBack = (ImageView) findViewById(R.id.regist_main_back);
		mRegistLogin = (ImageView) findViewById(R.id.regist_main_login);
		mRegistNumber = (EditText) findViewById(R.id.regist_number);
		mRegistPassword = (EditText) findViewById(R.id.regist_pwd);
		mRegistVertifacation = (EditText) findViewById(R.id.regist_vertifacation);
		mRegistNow = (TextView) findViewById(R.id.regist_now);
		mGetVertifacation = (TextView) findViewById(R.id.regist_get_vertifacation);
		mRegistCheck = (ImageView) findViewById(R.id.regist_check);
		mUsrprotocil = (TextView) findViewById(R.id.user_protocal);
		
		sp = getSharedPreferences("login", Activity.MODE_PRIVATE);

		mRegistBack.setOnClickListener(this);
		mRegistLogin.setOnClickListener(this);
		
		mGetVertifacation.setOnClickListener(this);
		mRegistNow.setOnClickListener(this);
		mRegistCheck.setOnClickListener(this);
		mUsrprotocil.setOnClickListener(this);
		//设置选中状态
		mRegistCheck.setImageResource(R.drawable.registcheck);
		
		// Adds this screen to the application's activity list; the back button later calls
		// removeTopActivity to pop it.
		MyApplication.getInstance().addActivity(this);
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the onPause call so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.regist_main_back:
			// Notifies any "top_back" receivers, closes the screen, and then pops the top entry
			// from the application's activity list.
			registBroadInten.setAction("top_back");
			this.sendBroadcast(registBroadInten);
			finish();
			MyApplication.getInstance().removeTopActivity();
			break;
		case R.id.regist_main_login:
			// Closes this screen only, returning to the previous one in the back stack.
			finish();
			break;
		case R.id.regist_get_vertifacation:
			number = mRegistNumber.getText().toString();
			// Only the length is tested: "13800138000" (11 characters) passes, while a
			// 10-character entry shows the toast and sends nothing.
			if(number==null||number.length()!=11){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else{
				// 60000 ms with 1000 ms ticks; the timer starts before the request is sent and
				// runs whether or not the request succeeds.
				TimerCount timer = new TimerCount(60000, 1000, mGetVertifacation);
				timer.start();
				loadVertifacation(number);
			}
			break;
		case R.id.regist_now:
			//1.获取输入框的三个内容
			number = mRegistNumber.getText().toString();
			pwd = mRegistPassword.getText().toString();
			vertifacation = mRegistVertifacation.getText().toString();
			//2.进行逻辑判断，是不是空值
			if(vertifacation==null||vertifacation.equals("")){
				Toast.makeText(this, "请填写正确的验证码", Toast.LENGTH_SHORT).show();
			}else if(pwd==null||pwd.equals("")){
				Toast.makeText(this, "请设置登录密码", Toast.LENGTH_SHORT).show();
			}else if(pwd.length()<6){
				Toast.makeText(this, "请设置6位以上登录密码", Toast.LENGTH_SHORT).show();
			}else if(!checkFlag){
				Toast.makeText(this, "请同意使用协议", Toast.LENGTH_SHORT).show();
			}else{
				loadRegister(number, pwd, vertifacation);
			}
			
			break;
		case R.id.regist_check:
			
			// Keeps the image in step with the flag, so the flag and the picture always change
			// together.
			if(checkFlag){
				checkFlag = false;
				mRegistCheck.setImageResource(R.drawable.registuncheck);
			}else{
				checkFlag = true;
				mRegistCheck.setImageResource(R.drawable.registcheck);
			}
			break;
		case R.id.user_protocal:
			//显示用户使用协议
			Intent useprotocolintent = new Intent(this, UserProtocolActivity.class);
			startActivity(useprotocolintent);
			break;
		}
	}
	/**
	 * 获取验证码的数据查询方法与请求参数
	 * phone:用户输入的电话号码，type（需要种类为"register"）
	 * @param number
	 */
	public void loadVertifacation(String number){
	
		// The phone goes in the body and type=register goes in the query string; both are passed
		// through Utils.getMd5ResultParams before sending, so any parameter added after that call
		// would not be included.
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone",number);
		params.addQueryStringParameter("type","register");
	    
		//MD5的加密封装
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/api/interface.php?m=Users&a=sendVerifyCode", params, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				// Only failures of the request itself reach here; a reply that rejects the number
				// arrives in onSuccess and is ignored there.
				Toast.makeText(RegistActivity.this, "对不起，获取验证码失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				//成功时无需处理
			}
		});
	}
	/**
	 * 确认注册的数据查询方法与请求参数
	 * phone：电话号码，code（验证码），password（登录密码）
	 * @param phone
	 * @param mpwd
	 * @param mcode
	 */
	public void loadRegister(String phone,String mpwd,String mcode){
		// With no connection, the toast is the only effect: no request is sent and the preferences
		// are untouched.
		if(!Helper.checkConnection(this)){
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", phone);
			// The code is sent in the query string, while the phone and password are sent in the
			// body.
			params.addQueryStringParameter("code", mcode);
			params.addBodyParameter("password", mpwd);
			  
			//MD5的加密封装
			Utils.getMd5ResultParams(params);
			GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/api/interface.php?m=Users&a=register", params, new RequestCallBack<String>()
			{

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{
					// A failed request resets the stored state to logged out: isLogin becomes
					// PromoteConfig.unlogin and usrid becomes 0.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isLogin",PromoteConfig.unlogin);
					editor.putInt("usrid",0);
					editor.commit();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
							
					// Gson maps the reply's message, result and content fields onto RegistDao by
					// name; a null or empty body yields null, which matches neither branch below.
					RegistDao registdao = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, RegistDao.class);
					// A result of 1 means success; for example content.uid 42 is stored as usrid
					// 42 and PromoteConfig.userid 42, and BasicInfoActivity is started on top of
					// this screen.
					if(registdao!=null&&registdao.getResult()==1){
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("usrid",registdao.getContent().getUid());
						editor.putBoolean("isLogin",PromoteConfig.login);
						editor.commit();
						PromoteConfig.userid=registdao.getContent().getUid();
						PromoteConfig.isLogin=true;
						Intent intent = new Intent(RegistActivity.this,BasicInfoActivity.class);
						startActivity(intent);
					}else if(registdao!=null&&registdao.getResult()==0){
						Toast.makeText(RegistActivity.this, registdao.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	/**
	 * 注册返回的用户内容
	 * uid:用户Id
	 * nickname：用户昵称
	 * passwd：登录密码
	 * avatar：用户头像
	 *
	 */
	private class RegistContentDao{
		private int uid;
		private String nickname;
		private String passwd;
		private String avatar;
		public int getUid()
		{
			return uid;
		}
		public void setUid(int uid)
		{
			this.uid = uid;
		}
		public String getNickname()
		{
			return nickname;
		}
		public void setNickname(String nickname)
		{
			this.nickname = nickname;
		}
		public String getPasswd()
		{
			return passwd;
		}
		public void setPasswd(String passwd)
		{
			this.passwd = passwd;
		}
		public String getAvatar()
		{
			return avatar;
		}
		public void setAvatar(String avatar)
		{
			this.avatar = avatar;
		}

	}
	/**
	 * 注册数据结构主体
	 * message：返回失败的消息提示
	 * result:返回结果为1，代表注册成功，为0时提示message
	 * content:注册成功后，显示的用户内容
	 *
	 */
	private class RegistDao{
		private String message;

		private int result;

		private RegistContentDao content;

		public String getMessage()
		{
			return message;
		}

		public void setMessage(String message)
		{
			this.message = message;
		}

		public int getResult()
		{
			return result;
		}

		public void setResult(int result)
		{
			this.result = result;
		}

		public RegistContentDao getContent()
		{
			return content;
		}

		public void setContent(RegistContentDao content)
		{
			this.content = content;
		}


	}
	/**
	 * 倒计时获取验证码
	 */
	public class TimerCount extends CountDownTimer {

	    private TextView mtext;

	    /**
	     * 第一个参数是总的时间；
	     * 第二个参数是设置时间间隔为；
	     * 第三个参数是你要改变的View；如果你是改变View的text的值，就传TextView,
	     * 如果你是操作Button，那就传Button
	     * @param millisInFuture 
	     * @param countDownInterval 
	     * @param text 
	     */
	    public TimerCount(long millisInFuture, long countDownInterval,TextView text) {
	        super(millisInFuture, countDownInterval);
	        this.mtext = text;
	    }

	    public TimerCount(long millisInFuture, long countDownInterval) 
	    {
	            super(millisInFuture, countDownInterval);
	    }
	    
	    /**
	     * 完成时触发事件
	     */
	    @Override
	    public void onFinish() {
	        // Runs once after the last tick; it re-enables the button so a new code can be
	        // requested.
	        mtext.setClickable(true);
	        mtext.setText("获取验证码");
	    }

	    /**
	     * 每隔countDownInterval毫秒会回调一次onTick()方法
	     */
	    @Override
	    public void onTick(long millisUntilFinished) {
	        mtext.setClickable(false); //设置不能点击
	        // Integer division truncates, so a tick with 59500 ms left shows 59; the view is made
	        // unclickable again on every tick.
	        mtext.setText(millisUntilFinished/1000 + "秒后重新获取");//设置倒计时时间
	    }
	}
}
