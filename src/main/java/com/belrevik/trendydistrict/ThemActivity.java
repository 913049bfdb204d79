/*
 * Shows a theme page whose ViewPager holds two fragments: the life-select page first and the
 * evaluation page second. onCreate looks up the header views and the tab bars and then builds the
 * pager. The title bar's left button closes the screen, and its right button does nothing.
 */
package com.belrevik.trendydistrict;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.ThemeViewPagerAdapter;
import com.belrevik.trendydistrict.fragement.ThemeEvaluationFragement;
import com.belrevik.trendydistrict.fragement.ThemeLifeFragement;
import com.belrevik.trendydistrict.util.CircleRoundImageView;
import com.belrevik.trendydistrict.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题页面界面
 */
public class ThemActivity extends FragmentActivity{
	//标题栏
	private TitleBar mTitleBar = null;
	//主题图片
	private ImageView mThemeImage;
	//主题标题
	private TextView mTitle;
	//主题推广人图片
	private CircleRoundImageView mPersonImage;
	//主题推广人姓名
	private TextView mPersonName;
	//主题推广时间
	private TextView mTimeMoney;
	//主题介绍
	private TextView mSay;
	//优选线性条
	private LinearLayout mLeftLinear;
	//评测线性条
	private LinearLayout mRightLinear;
	//优选线性条下线--被选中后的显示
	private View mLeftView;
	//评测线性条下线--被选中后的显示
	private View mRightView;
	//viewpager
	private ViewPager mViewPager;
	//Fragement界面的集合
	private List<Fragment> fragementlist = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themedetail);
		//标题栏布局
		mTitleBar = (TitleBar) findViewById(R.id.theme_titlebar);
		//主题图片
		mThemeImage=(ImageView) findViewById(R.id.theme_main_img);
		//主题标题
		mTitle=(TextView) findViewById(R.id.theme_main_title);
		//推广人头像
		mPersonImage=(CircleRoundImageView) findViewById(R.id.theme_main_person_img);
		//推广人姓名
		mPersonName=(TextView) findViewById(R.id.theme_main_person_name);
		//推广时间
		mTimeMoney=(TextView) findViewById(R.id.theme_main_time_money);
		//主题介绍语
		mSay=(TextView) findViewById(R.id.Theme_main_say);
		//优选评测条
		mLeftLinear=(LinearLayout) findViewById(R.id.theme_main_lifeselect);
		mRightLinear=(LinearLayout) findViewById(R.id.theme_main_evaluation);
		//优选评测条的下线
		mLeftView=findViewById(R.id.theme_main_left_view);//优选条的下线
		mRightView=findViewById(R.id.theme_main_right_view);//评测条的下线
		//viewpager
		mViewPager=(ViewPager) findViewById(R.id.theme_main_viewpager);
		// The pager must be found before initViewPager runs, because the adapter is set on
		// mViewPager there.
		initViewPager();
		
		// Only the left click does anything; it finishes the activity like a back press.
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr(){

			@Override
			public void leftclick() {
				ThemActivity.this.finish();
			}

			@Override
			public void rightclick() {
				
			}

			});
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
	/**
	 * 为viewpager设置适配器
	 */
	public void initViewPager(){
		// The order in which fragments are added sets the page index: 0 is the life-select
		// fragment and 1 is the evaluation fragment.
		fragementlist=new ArrayList<Fragment>();
		ThemeLifeFragement lifefragement=new ThemeLifeFragement();
		ThemeEvaluationFragement evaluationfragement=new ThemeEvaluationFragement();
		fragementlist.add(lifefragement);
		fragementlist.add(evaluationfragement);
		// Uses the support fragment manager, since this is a support-library FragmentActivity and
		// the pages are support Fragments.
		mViewPager.setAdapter(new ThemeViewPagerAdapter(getSupportFragmentManager(), fragementlist));
	}
}
