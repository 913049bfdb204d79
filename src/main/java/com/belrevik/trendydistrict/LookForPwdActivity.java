/*
 * Lets a user who forgot the password prove ownership of a phone number before picking a new
 * password. A tap on the code button checks the number and posts a code request to the server. It
 * also starts a TimerCount that locks that button for 60 seconds. A tap on the confirm button
 * checks the number and code and posts them for verification. The JSON reply is parsed into
 * Vertifaycation, and a result of 1 opens SetNewPwdActivity with the phone number attached.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.belrevik.trendydistrict.util.Utils;

/**
 * 忘记密码的界面
 */
public class LookForPwdActivity extends Activity implements View.OnClickListener {

	private TextView mGetVertifacation;
	private TextView mLookPwd;

	private EditText mEditPhone, mEditVertifacation;
	private ImageView mBackImage;
	/**
	 * Set by each code request; the confirm path reads the phone field again rather than this
	 * value.
	 */
	private String phonenumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookforpwdback);
		initview();
		setOnClick();
		// Registers this screen with the application's activity list; the back button later
		// removes it through removeTopActivity.
		MyApplication.getInstance().addActivity(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initview() {
		mBackImage = (ImageView) findViewById(R.id.lookforpwd_back);
		mEditPhone = (EditText) findViewById(R.id.lookforpwd_phone);
		mEditVertifacation = (EditText) findViewById(R.id.lookforpwd_vertifacation);
		mGetVertifacation = (TextView) findViewById(R.id.lookforpwd_get_vertifacation);
		mLookPwd = (TextView) findViewById(R.id.lookforpwd_pwd);
	}

	public void setOnClick() {
		mGetVertifacation.setOnClickListener(this);
		mLookPwd.setOnClickListener(this);
		mBackImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lookforpwd_back:
			MyApplication.getInstance().removeTopActivity();
			finish();
			break;
		case R.id.lookforpwd_get_vertifacation:
			phonenumber = mEditPhone.getText().toString().trim();
			// Only emptiness and a length of exactly 11 characters are checked, so "1380000000a"
			// passes; the digits themselves are not validated.
			if (TextUtils.isEmpty(phonenumber)) {
				Toast.makeText(this, "请您输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (phonenumber.length() != 11) {
				Toast.makeText(this, "请您输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else {
			
				// The fixed type "changepasswd" goes to the server with the phone number; the
				// timer below starts whether or not the request succeeds.
				getVertifacation(phonenumber, "changepasswd");
				// A new 60000 ms timer ticking every 1000 ms is built on each accepted tap; it
				// locks the button through its onTick calls.
				TimerCount timer = new TimerCount(60000, 1000, mGetVertifacation);
				timer.start();
			}
			break;
		case R.id.lookforpwd_pwd:
			String nunmber = mEditPhone.getText().toString().trim();
			String code = mEditVertifacation.getText().toString().trim();
			if (TextUtils.isEmpty(nunmber)) {
				Toast.makeText(this, "请您输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (nunmber.length() != 11) {
				Toast.makeText(this, "请您输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "请您输入验证码", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Both fields are read fresh here, so the number used is whatever is typed now,
				// not necessarily the one a code was sent to.
				checkVertifacation(nunmber,code);
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void getVertifacation(String phonenumber, String type) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phonenumber);
		params.addQueryStringParameter("type", type);  
		Utils.getMd5ResultParams(params);
		// Both callbacks are empty, so neither a server reply nor a network failure is shown to
		// the user.
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.appserver.example/serviceAPI/interface.php?m=Users&a=sendVerifyCode",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

							}

							@Override
							public void onFailure(HttpException exception, String msg) {

							}
						});
	}

	/**
	 * 验证验证码的接口调用
	 */
	public void checkVertifacation(final String number, String code) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", number);
		params.addQueryStringParameter("code", code);
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.appserver.example/serviceAPI/interface.php?m=Users&a=VerifyCode",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Vertifaycation vertifay = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, Vertifaycation.class);
								// Only a result of exactly 1 counts as success; any other value
								// shows the server's message text as a toast.
								if (vertifay.getResult() == 1) {
									Intent intent = new Intent(LookForPwdActivity.this,SetNewPwdActivity.class);
									// SetNewPwdActivity receives the phone number under the extra
									// key "phone".
									intent.putExtra("phone",number);
								    startActivity(intent);
								} else{
									Toast.makeText(LookForPwdActivity.this, vertifay.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException exception, String msg) {

							}
						});
	}

	
	/**
	 * Shows the remaining seconds on the given TextView and keeps it unclickable until the
	 * countdown ends, then restores the original label.
	 */
	public class TimerCount extends CountDownTimer {

		private TextView mtext;

		public TimerCount(long millisInFuture, long countDownInterval, TextView mtext) {
			super(millisInFuture, countDownInterval);
			this.mtext = mtext;
		}

		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mtext.setClickable(true);
			mtext.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mtext.setClickable(false);
			// Integer division floors the seconds: with 59400 ms left, 59400 / 1000 = 59 gives
			// "59秒后重新获取".
			mtext.setText((millisUntilFinished / 1000) + "秒后重新获取");
		}
	}
	
	/**
	 * Gson fills this holder from the verification reply by field name: result, content and
	 * message.
	 */
	private class Vertifaycation{
		private int result;
		private String content;
		private String message;
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
	}

}
