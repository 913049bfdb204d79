/*
 * Lets a user set a new password for the phone number passed in the intent. The two fields are
 * checked in turn: each must be filled and 6 to 20 characters long, and then both must match. Only
 * then does setNewPwd post the phone and password. A result of 1 opens the success screen; any
 * other parsed result shows the server's message in a toast.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * @function 设置新密码
 *
 */
public class SetNewPwdActivity extends Activity implements View.OnClickListener{
	private ImageView mBackImage;
	private EditText mPwdEdit;
	private EditText mPwdAgainEdit;
	private TextView mOK;
	//电话号码
	private String phone;
	//密码
	private String pwd;
	//重复的新密码
	private String pwdagain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnewpwd);
		initview();
		// Adds this screen to the application's activity list; the back button removes it with
		// removeTopActivity before finishing.
		MyApplication.getInstance().addActivity(this);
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
	public void initview(){
		mBackImage=(ImageView) findViewById(R.id.setpwd_back);
		mPwdEdit=(EditText) findViewById(R.id.setpwd_pwd);
		mPwdAgainEdit=(EditText) findViewById(R.id.setpwd_pwd_again);
		mOK=(TextView) findViewById(R.id.setpwd_ok);
		//接收电话号码
		phone=getIntent().getExtras().getString("phone");
		//设置，点击事件
		mOK.setOnClickListener(this);
		mBackImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上级
		case R.id.setpwd_back:
			MyApplication.getInstance().removeTopActivity();
			SetNewPwdActivity.this.finish();
			break;
		case R.id.setpwd_ok:
			//点击事件：确定按钮后的判断事件
			String pwd=mPwdEdit.getText().toString().trim();
			String pwdagain=mPwdAgainEdit.getText().toString().trim();
			if(TextUtils.isEmpty(pwd)){
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			}else if(pwd.length()<6||pwd.length()>20){
				Toast.makeText(this, "请输入6-20位新密码", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(pwdagain)){
				Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			}else if(pwdagain.length()<6||pwdagain.length()>20){
				Toast.makeText(this, "请输入6-20位重复新密码", Toast.LENGTH_SHORT).show();
			}else{
				// Equality is checked only after both entries pass the empty and length checks, so
				// a mismatch message never hides a length error.
				if(pwd.equals(pwdagain)){
					setNewPwd(phone, pwd);
				}else{
					Toast.makeText(this, "两次输入的密码不同", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * 设置新密码
	 */
	public void setNewPwd(String phone,String pwd){
		RequestParams params=new RequestParams();
		// The phone and password go in the POST body, and the parameters are handed to
		// Utils.getMd5ResultParams only after both are added.
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", pwd);
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "https://www.shop.example/api/interface.php?m=Users&a=ChangePassword",params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SetNewpwd setnewpwd=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, SetNewpwd.class);
				// Only a parsed result of 1 counts as success; if the body parses to null, nothing
				// is shown.
				if(setnewpwd!=null&&setnewpwd.getResult()==1){
					//跳转到修改密码成功界面
					Intent intent=new Intent(SetNewPwdActivity.this,SetNewPwdWelcomeActivity.class);
					startActivity(intent);
				}else if(setnewpwd!=null){
					Toast.makeText(SetNewPwdActivity.this, setnewpwd.getMessage()+"", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
	/**
	 * Gson fills this class by field name, so result, content and message must match the keys in
	 * the response JSON.
	 */
	private class SetNewpwd{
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
