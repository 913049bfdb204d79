/*
 * Last step of sign-up: the user picks an avatar from the gallery, and it is posted with the email
 * and nickname from the intent extras and the user id from PromoteConfig. The picked image is
 * copied through Utils.saveImage into the image field, which the next button requires before
 * upLoadImage runs. On a result of 1 the returned avatar and nickname go to the login preferences
 * and to PromoteConfig, and WelcomActivity starts. The activity registers itself with
 * MyApplication when created and removes the top entry when backed out of.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.bean.UpLoadImageBean;
import com.belrevik.trendydistrict.util.CircleImageView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.io.File;

/**
 * 注册最后一步：选择头像，和基本信息（extras "email"、"nickname"）一起上传，然后到欢迎页面
 */
public class UpLoadImageActivity extends Activity implements View.OnClickListener {

	private static final int PHOTO_REQUEST = 1;
	private TextView mBack, mNext;
	private CircleImageView mPerson;
	private String email;
	private String nickname;
	// 选中的头像文件，未选时为null
	private File image;
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upimage);
		mBack = (TextView) findViewById(R.id.upimage_back);
		mPerson = (CircleImageView) findViewById(R.id.upimage_person);
		mNext = (TextView) findViewById(R.id.upimage_next);
		mBack.setOnClickListener(this);
		mPerson.setOnClickListener(this);
		mNext.setOnClickListener(this);
		// Both extras are read from getExtras, so the starting intent must carry a bundle or this
		// line throws.
		email = getIntent().getExtras().getString("email");
		nickname = getIntent().getExtras().getString("nickname");
		sp = getSharedPreferences("login", Activity.MODE_PRIVATE);
		// Pairs with removeTopActivity on the back button, which drops this screen from
		// MyApplication's list.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upimage_back:
			MyApplication.getInstance().removeTopActivity();
			finish();
			break;
		case R.id.upimage_person:
			// 系统相册选择图片
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST);
			break;
		case R.id.upimage_next:
			if (image == null) {
				Toast.makeText(this, "请先选择头像", Toast.LENGTH_SHORT).show();
			} else {
				upLoadImage();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful gallery pick that returned a content URI is handled; cancelling leaves
		// the previous image in place.
		if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = Utils.saveImage(this, data.getData());
			// A null file from Utils.saveImage means the picked image could not be read, so the
			// old choice stays.
			if (file == null) {
				Toast.makeText(this, "无法读取这张图片", Toast.LENGTH_SHORT).show();
			} else {
				image = file;
				ImageLoader.getInstance().displayImage("file://" + file.getPath(), mPerson);
			}
		}
	}

	/**
	 * 上传头像、昵称和邮箱：user_id，nickname，email（查询参数），avatar（图片文件）
	 */
	public void upLoadImage() {
		if (!Helper.checkConnection(this)) {
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		// The next button stays disabled while the request runs, so a second tap cannot send the
		// upload twice; both callbacks enable it again.
		mNext.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", Integer.toString(PromoteConfig.userid));
		params.addQueryStringParameter("nickname", nickname);
		params.addQueryStringParameter("email", email);
		// Called after the three query fields are set and before the avatar part is added.
		Utils.getMd5ResultParams(params);
		params.addBodyParameter("avatar", image);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.shop-api.example/api/interface.php?m=Users&a=uploadAvatar", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mNext.setEnabled(true);
						Toast.makeText(UpLoadImageActivity.this, "对不起，上传头像失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mNext.setEnabled(true);
						UpLoadImageBean upload = GetSingleCase.getGsonInstance().fromJson(responseInfo.result,
								UpLoadImageBean.class);
						// An empty body parses to null and is dropped without a message.
						if (upload == null) {
							return;
						}
						if (upload.getResult() == 1 && upload.getContent() != null) {
							SharedPreferences.Editor editor = sp.edit();
							// The key is spelled avator, and readers of the login preferences must
							// use the same spelling.
							editor.putString("avator", upload.getContent().getAvatar());
							editor.putString("nickname", upload.getContent().getNickname());
							editor.commit();
							PromoteConfig.avator = upload.getContent().getAvatar();
							PromoteConfig.nickname = upload.getContent().getNickname();
							// This screen is not finished here, so it stays under the welcome
							// screen.
							startActivity(new Intent(UpLoadImageActivity.this, WelcomActivity.class));
						} else {
							Toast.makeText(UpLoadImageActivity.this, upload.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
