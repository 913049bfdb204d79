/*
 * Shows one red packet's detail screen: it reads the packet id, state flag, start time, topic id
 * and link from the launching intent, then posts a detail request whose answer fills the header
 * views and the ranked user list. For flags 1 and 2 a DownTimer counts down to the start time on
 * the bottom button, and at zero the label changes to the text onClick checks before opening
 * GrapPacketResultActivity. The footer pages further users into the same list the adapter shows.
 * The packet id is also written to PromoteConfig.red_id, which the result screen reads instead of
 * intent extras.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.belrevik.trendydistrict.adapter.GrapPacketResultAdapter;
import com.belrevik.trendydistrict.bean.GrapDetailBean;
import com.belrevik.trendydistrict.bean.GrapDetailContentBean;
import com.belrevik.trendydistrict.bean.GrapDetailContentListBean;
import com.belrevik.trendydistrict.bean.GrapPacketRankResultBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.ShareUtils;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GrapPacketDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Packet id from the "id" extra; it is sent as red_id by both requests and copied to
	 * PromoteConfig.red_id.
	 */
	private int id=0;
	private int flag=5;//1表示未开始，2表示已开始（倒计时），3表示已抢光，4表示已结束
	/**
	 * Start time in epoch seconds: it is multiplied by 1000 and compared with
	 * System.currentTimeMillis().
	 */
	private int time;
	/**
	 * Decides where the purchase button goes: 0 opens PurchursActivity with link, any other value
	 * opens ProductDetailActivity with this id.
	 */
	private int tid;
	private String imagurl;
	private String link;
	private String messageinfo;
	private String shareurl;
	
	/**
	 * Last user-list page asked for; starting at 1 means the first footer click asks for page 2.
	 */
	private int page=1;
	private TitleBar mTitle;
	// 头部组件
	private TextView mHeadMessage, mHeadResult, mHeadMoney,mHeadRank;
	private ImageView mHeadImage,mBack,mShare;
	private View HeadView;
//	底部组件
	private TextView mGrapPacketPurchurs, mGrapPacketNow,mFootMore;
	private View FooterView;
	private ShareUtils mshareutils;
	private ListView mListView;
	private GrapPacketResultAdapter adapter = null;
	// 数据后台体
	private List<GrapDetailContentListBean> list;

	private LinearLayout mLoad,mMain;
	// 开抢倒计时，离开时取消
	private DownTimer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grapredpacketdetail);
		initview();
		setOnClick();
		// Runs after initview because id is read there and the callback writes to the views found
		// there.
		loadDetailData(PromoteConfig.userid, id);
	}

	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops onTick from writing to the button after the activity is gone; the null check
		// covers flags with no countdown.
		if(timer!=null){
			timer.cancel();
		}
	}
	
	public void initview() {
		HeadView = LayoutInflater.from(this).inflate(
				R.layout.grapredpacketdetailhead, null);
		FooterView = LayoutInflater.from(this).inflate(
				R.layout.grappacketresultbottom, null);
		mListView = (ListView) findViewById(R.id.grapredpacketdetail_listview);
		mTitle  = (TitleBar) findViewById(R.id.grappacketdetail_titlebar);
		mGrapPacketNow = (TextView) findViewById(R.id.grappacketdetail_bottom_now);
		mGrapPacketPurchurs = (TextView) findViewById(R.id.grappacketdetail_bottom_purchurs);
		
		mLoad = (LinearLayout) findViewById(R.id.loading);
		mMain=(LinearLayout) findViewById(R.id.grapdetail_main);
		
		mBack = (ImageView)findViewById(R.id.alldetail_back);
		mShare = (ImageView)findViewById(R.id.alldetail_share);
		
		mshareutils = new ShareUtils(getApplicationContext(), this);
		
		mHeadImage = (ImageView) HeadView.findViewById(R.id.grappacket_detail_head);
		mHeadMessage = (TextView) HeadView.findViewById(R.id.grappacket_detail_message);
		mHeadResult = (TextView) HeadView.findViewById(R.id.grappacket_detail_result);
		mHeadMoney = (TextView) HeadView.findViewById(R.id.grappacket_detail_money);
		mHeadRank = (TextView) HeadView.findViewById(R.id.grappacket_detail_result_rank);
		
		mFootMore = (TextView) FooterView.findViewById(R.id.grappacket_result_bottom); 
		// All launch data comes from the extras: id, flag, time, tid and link.
		id=getIntent().getExtras().getInt("id");
		flag=getIntent().getExtras().getInt("flag");
		time=getIntent().getExtras().getInt("time");
		tid=getIntent().getExtras().getInt("tid");
		link=getIntent().getExtras().getString("link");
		
		
		// Header and footer go on before setAdapter, which older Android versions require.
		mListView.addHeaderView(HeadView);
		mListView.addFooterView(FooterView);
		list = new ArrayList<GrapDetailContentListBean>();
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mHeadImage
				.getLayoutParams();
		Utils.setImageWhileHeight(this, params, 0, 0, mHeadImage, (float) 0.85);
		// Shared state: GrapPacketResultActivity gets no extras and sends this value as its
		// red_id.
		PromoteConfig.red_id=id;
		adapter = new GrapPacketResultAdapter(this, list);
		mListView.setAdapter(adapter);
		// Flags 1 and 2 both count down, but 1 also hides the result, rank and "more" footer; 3
		// and 4 show a fixed label, the over background and money 0; any other flag keeps the
		// layout's defaults.
		if(flag==1){
			// If the start is 90 s away, millis is about 90,000 and the timer ticks once per
			// second.
			long millis=time*1000L-System.currentTimeMillis();
		timer=new DownTimer(millis,1000,mGrapPacketNow);
		timer.start();
		mHeadResult.setVisibility(View.GONE);
		mFootMore.setVisibility(View.GONE);
		mHeadRank.setVisibility(View.GONE);
		}else 
			if(flag==2){
				long millis=time*1000L-System.currentTimeMillis();
				timer=new DownTimer(millis,1000,mGrapPacketNow);
				timer.start();
				mFootMore.setVisibility(View.VISIBLE);
				mHeadRank.setVisibility(View.VISIBLE);
				mHeadResult.setVisibility(View.VISIBLE);
			}else 
				if(flag==3){
					mGrapPacketNow.setText("已抢光");
					mGrapPacketNow.setBackgroundResource(R.drawable.grappacketover);
					mFootMore.setVisibility(View.VISIBLE);
					mHeadRank.setVisibility(View.VISIBLE);
					mHeadResult.setVisibility(View.VISIBLE);
					mHeadMoney.setText("0");
				}else 
					if(flag==4){
						mGrapPacketNow.setText("已结束");
						mGrapPacketNow.setBackgroundResource(R.drawable.grappacketover);
						mFootMore.setVisibility(View.VISIBLE);
						mHeadRank.setVisibility(View.VISIBLE);
						mHeadResult.setVisibility(View.VISIBLE);
						mHeadMoney.setText("0");
					}
		mBack.bringToFront();
		mShare.bringToFront();
	}

	public void setOnClick() {
		mTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			
			@Override
			public void rightclick() {
				
				
			}
			
			@Override
			public void leftclick() {
				finish();
			}
		});
		mFootMore.setOnClickListener(this);
		mGrapPacketNow.setOnClickListener(this);
		mGrapPacketPurchurs.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	public void loadDetailData(int uid, int id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("red_id", Integer.toString(id));
		params.addQueryStringParameter("user_id", Integer.toString(uid));
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example/mallAPI/interface.php?m=Mall&a=redDetail",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// The loading view is hidden on failure too, so the screen never
								// stays on the spinner.
								mMain.setVisibility(View.VISIBLE);
								mLoad.setVisibility(View.GONE);
								Toast.makeText(GrapPacketDetailActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								GrapDetailBean detai = GetSingleCase.getGsonInstance()
										.fromJson(responseInfo.result,
												GrapDetailBean.class);
								mMain.setVisibility(View.VISIBLE);
								mLoad.setVisibility(View.GONE);
								// Only result 1 fills the views; any other result shows the main
								// layout with its default texts.
								if (detai != null
										&& detai.getResult() == 1) {
									GrapDetailContentBean object = detai
											.getContent();
									// Image, name and share link are kept in fields for the share
									// button.
									imagurl=object.getRed_image();
									messageinfo = object.getRed_name();
									shareurl=object.getShareurl();
									if(!TextUtils.isEmpty(imagurl)){
									ImageLoader.getInstance().displayImage(imagurl,
											mHeadImage);
									}
									mHeadMessage.setText(object.getRed_name() + "");
									mHeadMoney.setText(object.getAmount() + "");
									// The amount is truncated to int before it is compared with 0.
									if((int)object.getUserMoney()==0){
										mHeadResult.setText("对不起，你未抢到红包");
									}else{
									mHeadResult.setText("您抢到"
											+ object.getUserMoney()
											+ "元红包，排名第"
											+ object.getRank());
									}
									if (object.getUserlist() != null) {
										// Appends, so the rows follow whatever the list already
										// holds.
										list.addAll(object.getUserlist());
										adapter.notifyDataSetChanged();
									}

								}
							}
						});
	}

	/**
	 * Fetches one more page of users for the packet; unlike the detail request it sends no user
	 * id.
	 */
	public void loadMore(int id, int currentpage) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("red_id", Integer.toString(id));
		params.addQueryStringParameter("page", Integer.toString(currentpage));
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example/mallAPI/interface.php?m=Mall&a=getRedUserListForPage",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// the page was not loaded: the next "more" asks for it again
								page=page-1;
								Toast.makeText(GrapPacketDetailActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								GrapPacketRankResultBean rank = GetSingleCase
										.getGsonInstance().fromJson(responseInfo.result,
												GrapPacketRankResultBean.class);
								// A result other than 1 or an empty content changes nothing, and
								// page keeps its new value.
								if (rank != null && rank.getResult() == 1) {
									if (rank.getContent() != null) {
										list.addAll(rank.getContent());
										adapter.notifyDataSetChanged();

									}
								}
							}

						});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alldetail_back:
			finish();
			break;
		case R.id.grappacket_result_bottom:
			// The page is raised before the request; onFailure lowers it again.
			page=page+1;
			loadMore(id, page);
			break;
		case R.id.grappacketdetail_bottom_purchurs:
              if(tid==0){
           	Intent intentpurchurs=new Intent(this,PurchursActivity.class);
           	intentpurchurs.putExtra("linkurl", link);
           	startActivity(intentpurchurs); 
              }else{
            	  Intent intent=new Intent(this, ProductDetailActivity.class);
  				intent.putExtra("topicid", tid);
  				startActivity(intent);  
              }
			break;
		case R.id.grappacketdetail_bottom_now:
			// The label is the one DownTimer.onFinish sets, so flag 1 opens the result screen only
			// after the countdown ends, while flag 2 opens it at any time.
			if(mGrapPacketNow.getText().toString().trim().equals("立即开抢")||flag==2){
			Intent intentresult=new Intent(this,GrapPacketResultActivity.class);
			startActivity(intentresult);}
			break;
		case R.id.alldetail_share:
			// imagurl, shareurl and messageinfo stay null until the detail request succeeds.
			mshareutils.sharePopupwindow(imagurl, shareurl, mTitle,messageinfo );
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed on to UMShareAPI, the Umeng share SDK, which needs it to finish
		// share flows.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Writes the time left to a TextView each tick and swaps in the start label at zero.
	 */
	public class DownTimer extends CountDownTimer {
		private TextView mtext;
		private int pisition;
		private String st;

		public DownTimer(long millisInFuture, long countDownInterval,
				TextView text) {
			super(millisInFuture, countDownInterval);
			mtext = text;
		}

		public DownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Sets the exact text that onClick compares against.
			mtext.setClickable(true);
			mtext.setText("立即开抢");

		}

		@Override
		public void onTick(long millisUntilFinished) {
			
				// The cast applies before the division, so 3,725,400 ms becomes 3725 s, which
				// shows as "01:02:05".
				st = getTimeByMillis(0, (int) millisUntilFinished / 1000);
				mtext.setText("距离开抢\n" + st);
			
		}


		/**
		 * Turns a count of seconds into HH:mm:ss; style is not read.
		 */
		public String getTimeByMillis(int style, int time) {
			Date curDate = new Date(time * 1000L);
			// GMT makes the Date act as a plain duration from zero, with no local offset added.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			String str = formatter.format(curDate);
			// whole hours, so a start a day or more away keeps its days
			str = String.format("%02d", time / 3600) + str.substring(2);
			return str;
		}

	}
}
