/*
 * Collects a nickname and email for account setup and hands them to the image-upload step. The
 * values are saved on the application singleton and also sent as intent extras. The screen adds
 * itself to the application's activity list when created and removes the top entry when its back
 * button is pressed.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;

//基本信息完善页面
public class BasicInfoActivity extends Activity {
    private ImageView mBasicInfoBack;
    private EditText mBasicNickName, mBasicEmail;
    private TextView mBasicNext;
    private String email;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicinfomation);
        mBasicInfoBack = (ImageView) findViewById(R.id.basicinfo_back);
        mBasicNickName = (EditText) findViewById(R.id.basicinfo_nickname);
        mBasicEmail = (EditText) findViewById(R.id.basicinfo_email);
        mBasicNext = (TextView) findViewById(R.id.basicinfo_next);
        mBasicNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed but not validated, so empty input is passed on as empty
                // strings.
                email = mBasicEmail.getText().toString().trim();
                nickname = mBasicNickName.getText().toString().trim();
                Intent intent = new Intent(BasicInfoActivity.this, UpLoadImageActivity.class);
                MyApplication.getInstance().setEmail(email);
                MyApplication.getInstance().setNickname(nickname);
                intent.putExtra("email", email);
                intent.putExtra("nickname", nickname);

                startActivity(intent);
            }
        });
        mBasicInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the top entry from the application's activity list before finishing,
                // keeping that list in step with the addActivity call in onCreate.
                MyApplication.getInstance().removeTopActivity();
                finish();
            }
        });
        // Registered after the listeners are set, so the application's activity list includes this
        // screen while it is open.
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
}
