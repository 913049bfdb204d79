/*
 * Hosts the three bottom tabs, each backed by a fragment in one container. A tap on a tab goes
 * through onCheckedChanged, which recolors the labels and calls setChioceItem. setChioceItem hides
 * every fragment created so far and then shows or lazily adds the chosen one. On start it also
 * copies the saved login state from the "login" preferences into the static PromoteConfig fields
 * and starts push registration. It also checks the server for a newer version and offers a
 * download.
 */
package com.belrevik.trendydistrict;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.bean.VersionBean;
import com.belrevik.trendydistrict.fragement.EvaluationFragment;
import com.belrevik.trendydistrict.fragement.LifeSelcetFragment;
import com.belrevik.trendydistrict.fragement.MySelfFragment;
import com.belrevik.trendydistrict.push.Utils;
import com.belrevik.trendydistrict.util.CustomDialog;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;

/**
 * 程序入口Activity，包含了三个界面
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private FragmentManager fragemanager = null;
	private RadioGroup mainBttomRadioGroup = null;
	private RadioButton myselefRb, evalueationRb, lifeSelectRb;
	private LifeSelcetFragment mLifeSelcetFragment;
	private EvaluationFragment mEvaluationFragment;
	private MySelfFragment mySelfFragment;
	private SharedPreferences sp = null;
	/**
	 * These tags let onCreate find existing fragments after recreation; they must match the tags
	 * used in setChioceItem.
	 */
	private String tag1 = "lifeselect";
	private String tag2 = "evalue";
	private String tag3 = "myself";
	private Intent mBroaseIntent = new Intent();
	private CustomDialog dialog;
	/**
	 * Holds the download address from the version reply so the dialog's OK listener can read it
	 * later.
	 */
	private String url;


	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragemanager = getSupportFragmentManager();
		// On recreation, the fragments already attached are fetched by tag so that setChioceItem
		// shows them instead of adding duplicates.
		if (savedInstanceState != null) {
			mLifeSelcetFragment = (LifeSelcetFragment) fragemanager.findFragmentByTag(tag1);
			mEvaluationFragment = (EvaluationFragment) fragemanager.findFragmentByTag(tag2);
			mySelfFragment = (MySelfFragment) fragemanager.findFragmentByTag(tag3);
		}
		// With no connection, only the toast runs: the tab views, the first tab, the login state
		// and push are all left unset.
		if (!Helper.checkConnection(this)) {
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			mainBttomRadioGroup = (RadioGroup) findViewById(R.id.main_rg);
			lifeSelectRb = (RadioButton) findViewById(R.id.main_lifeselect_rb);
			evalueationRb = (RadioButton) findViewById(R.id.main_evaluation_rb);
			myselefRb = (RadioButton) findViewById(R.id.main_myselcf_rb);
			mainBttomRadioGroup.setOnCheckedChangeListener(this);
			//版本更新是否需要
			getVersion();
            //从sp里面获得相关用户
			setChioceItem(0);
			sp = getSharedPreferences("login", MODE_PRIVATE);
			// Missing keys fall back to user id 0, logged-out, and null avatar and nickname.
			PromoteConfig.userid = sp.getInt("usrid", 0);
			PromoteConfig.isLogin = sp.getBoolean("isLogin", false);
			PromoteConfig.avator = sp.getString("avator",null);
			PromoteConfig.nickname = sp.getString("nickname",null);
			lifeSelectRb.setTextColor(getResources().getColor(R.color.bottom_rb_color_checked));
			PushManager.startWork(getApplicationContext(),
					0,
					Utils.getMetaValue(MainActivity.this, "api_key"));
		}

	}

	@Override
	   protected void onSaveInstanceState(Bundle outState) {
		
	} 

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.main_lifeselect_rb:
			lifeSelectRb.setTextColor(getResources().getColor(R.color.bottom_rb_color_checked));
			evalueationRb.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
			myselefRb.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
			setChioceItem(0);
			break;
		case R.id.main_evaluation_rb:
			lifeSelectRb.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
			evalueationRb.setTextColor(getResources().getColor(R.color.bottom_rb_color_checked));
			myselefRb.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
			setChioceItem(1);
			break;
		case R.id.main_myselcf_rb:
			lifeSelectRb.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
			evalueationRb.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
			myselefRb.setTextColor(getResources().getColor(R.color.bottom_rb_color_checked));
			setChioceItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0, 1 and 2 map to the life-select, evaluation and "myself" fragments. Each fragment is
	 * created and added under its tag on first use, and only shown after that. Any other index
	 * leaves everything hidden.
	 */
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fragemanager.beginTransaction();
		// Hiding all fragments first, including the target, is undone by show() in the same
		// transaction, so exactly one fragment ends up visible.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mLifeSelcetFragment == null) {
				mLifeSelcetFragment = new LifeSelcetFragment();
				transaction.add(R.id.main_fragement_content, mLifeSelcetFragment, tag1);
			} else {
				transaction.show(mLifeSelcetFragment);
			}
			break;
		case 1:
			if (mEvaluationFragment == null) {
				mEvaluationFragment = new EvaluationFragment();
				transaction.add(R.id.main_fragement_content, mEvaluationFragment, tag2);
			} else {
				transaction.show(mEvaluationFragment);
			}
			break;
		case 2:
			if (mySelfFragment == null) {
				mySelfFragment = new MySelfFragment();
				transaction.add(R.id.main_fragement_content, mySelfFragment, tag3);
			} else {
				transaction.show(mySelfFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mLifeSelcetFragment != null) {
			transaction.hide(mLifeSelcetFragment);
		}
		if (mySelfFragment != null) {
			transaction.hide(mySelfFragment);
		}
		if (mEvaluationFragment != null) {
			transaction.hide(mEvaluationFragment);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is set elsewhere. Here it switches to the "myself" tab once and is then
		// cleared, so later resumes do not switch again.
		if (PromoteConfig.isWexinLogin) {
			setChioceItem(2);
			PromoteConfig.isWexinLogin = false;
			// If the button was not already checked, checking it fires onCheckedChanged, which
			// recolors the labels and calls setChioceItem(2) again.
			myselefRb.setChecked(true);
		}
	}

	public void getVersion() {
		RequestParams params = new RequestParams();
		// The request carries no business parameters; only what getMd5ResultParams adds is sent.
		com.belrevik.trendydistrict.util.Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"https://www.appserver.example/serviceAPI/interface.php?m=Users&a=getVersions",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								VersionBean version = GetSingleCase
										.getGsonInstance().fromJson(
												responseInfo.result,
												VersionBean.class);
								// A null parse or any result other than 1 ends here without a
								// prompt.
								if (version != null && version.getResult() == 1) {
									int newcode = version.getContent()
											.getVersions();
									url = version.getContent().getUrl();
									int oldcode = com.belrevik.trendydistrict.util.Utils
											.getVersionCode(MainActivity.this);
									// A prompt appears only when the installed version code is
									// lower: installed 3 and server 4 shows the dialog, while 4
									// and 4 shows nothing.
									if (oldcode < newcode) {
										View changeview = LayoutInflater.from(MainActivity.this).inflate(
														R.layout.dialogchangecity, null);
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(MainActivity.this);
										dialog =  customBuilder.create(changeview);
										// The dialog is shown before its buttons are wired; the
										// listeners are attached just afterwards on the same
										// inflated view.
										dialog.show();
										TextView mOk = (TextView) changeview.findViewById(R.id.ok_chang);
										TextView mCancle = (TextView) changeview.findViewById(R.id.cancle_change);
										TextView mHintText = (TextView) changeview.findViewById(R.id.chang_city);
										
										mHintText.setText("检测到新版本是否更新？");
										mOk.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												com.belrevik.trendydistrict.util.Utils
														.downLoadApk(url,MainActivity.this);
											}
										});
										mCancle.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
									}
								}
							}

							// A failed version check is ignored silently.
							@Override
							public void onFailure(HttpException exception,
									String error) {

							}
						});
	}

}
