/*
 * Shows a static about-us page whose title bar's left button closes the screen. Analytics are told
 * when the page gains and loses focus.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.util.TitleBar;

public class AboutUsActivity extends Activity {
   private TextView mText;
   private TitleBar mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can time how long this page
        // stays in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Called once from onCreate after setContentView, because findViewById returns null until the
     * layout is inflated.
     */
    public void initview(){
       mTitleBar=(TitleBar) findViewById(R.id.about_titlebar);
        mText=(TextView) findViewById(R.id.aboutus);
        mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr(){
            @Override
            public void rightclick() {

            }

            @Override
            public void leftclick() {
                finish();
            }
        });
    }
}
