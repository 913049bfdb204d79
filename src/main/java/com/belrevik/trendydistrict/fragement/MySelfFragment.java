/*
 * Shows the user header from the static login state in PromoteConfig and opens one page per entry;
 * users who are not signed in are sent to LoginActivity first, except for search and more. The
 * header is redrawn in onCreateView, in onResume, when the tab is shown again, and when a login
 * broadcast arrives, and each of these goes through showUser, which falls back to showUnLogin. The
 * broadcast receiver lives from onCreate to onDestroy on the hosting activity.
 */
package com.belrevik.trendydistrict.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.DiscountActivity;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MoreActivity;
import com.belrevik.trendydistrict.MyAddressActivity;
import com.belrevik.trendydistrict.MyCollectionActoivity;
import com.belrevik.trendydistrict.MyMessageActivity;
import com.belrevik.trendydistrict.MyOrderActivity;
import com.belrevik.trendydistrict.MyReplayActivity;
import com.belrevik.trendydistrict.MyUseActivity;
import com.belrevik.trendydistrict.MyWalletActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.SearchActivity;
import com.belrevik.trendydistrict.util.CircleImageView;
import com.belrevik.trendydistrict.util.PromoteConfig;

/**
 * 我的：头像和昵称（未登录时是登录入口），以及用户的各个页面
 */
public class MySelfFragment extends Fragment implements View.OnClickListener {

	private TextView mSerch;
	private LinearLayout mHead;
	private CircleImageView mHeadImg;
	private TextView mUserName;
	private TextView mOrder, mAddress, mWallet, mMessage, mReplay, mReport, mIntegral, mCollection, mMore;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; both calls go through
	 * getActivity(), so they act on the same activity.
	 */
	private LoginReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登录、退出登录、离开登录页面的广播
		receiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success");
		filter.addAction("login_fail");
		filter.addAction("top_back");
		filter.addAction("key_back ");
		// The receiver is registered on the hosting activity, so it only lives as long as that
		// activity's registration, and onDestroy has to undo it there.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root view's XML layout parameters are not applied
		// against the container.
		View view = inflater.inflate(R.layout.myselffragement, null);
		mSerch = (TextView) view.findViewById(R.id.myself_serch);
		mHead = (LinearLayout) view.findViewById(R.id.main);
		mHeadImg = (CircleImageView) view.findViewById(R.id.myself_headimg);
		mUserName = (TextView) view.findViewById(R.id.myself_username);
		mOrder = (TextView) view.findViewById(R.id.myself_order);
		mAddress = (TextView) view.findViewById(R.id.myself_address);
		mWallet = (TextView) view.findViewById(R.id.myself_wallet);
		mMessage = (TextView) view.findViewById(R.id.myself_message);
		mReplay = (TextView) view.findViewById(R.id.myself_replay);
		mReport = (TextView) view.findViewById(R.id.myself_report);
		mIntegral = (TextView) view.findViewById(R.id.myself_integral);
		mCollection = (TextView) view.findViewById(R.id.myself_collection);
		mMore = (TextView) view.findViewById(R.id.myself_more);
		// mHeadImg and mUserName get no listener of their own; only the views listed here call
		// onClick.
		View[] clicks = { mSerch, mHead, mOrder, mAddress, mWallet, mMessage, mReplay, mReport, mIntegral,
				mCollection, mMore };
		for (View v : clicks) {
			v.setOnClickListener(this);
		}
		// Fills the header as soon as the views exist, before any onResume.
		showUser();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment resumes, such as on coming back from LoginActivity, so a
		// login finished there shows at once.
		showUser();
	}

	// MainActivity only shows and hides this tab
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing and hiding a fragment does not call onResume, so switching back to this tab
		// refreshes the header here.
		if (!hidden) {
			showUser();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the activity would keep the receiver
		// after this fragment is gone.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * 按PromoteConfig显示头部：已登录显示头像和昵称，未登录显示登录入口
	 */
	public void showUser() {
		// PromoteConfig is static state shared with the rest of the app; this method only reads
		// it.
		if (!PromoteConfig.isLogin) {
			showUnLogin();
			return;
		}
		// The avatar URL field is named avator in PromoteConfig.
		ImageLoader.getInstance().displayImage(PromoteConfig.avator, mHeadImg);
		mUserName.setText(PromoteConfig.nickname);
	}

	public void showUnLogin() {
		// Cancelling any load that is still running stops a late avatar from replacing the
		// placeholder set on the next line.
		ImageLoader.getInstance().cancelDisplayTask(mHeadImg);
		mHeadImg.setImageResource(R.drawable.myselfcircle);
		mUserName.setText(R.string.logingo);
	}

	@Override
	public void onClick(View v) {
		// 搜索和更多不需要登录，其他的未登录时先登录
		if (!PromoteConfig.isLogin && v.getId() != R.id.myself_serch && v.getId() != R.id.myself_more) {
			// Returning here means a tap while signed out opens only the login page: with isLogin
			// false, tapping orders opens LoginActivity and not MyOrderActivity.
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		// Remains null when no case matches, which for a signed-in user is the header view
		// R.id.main.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.myself_serch:
			intent = new Intent(getActivity(), SearchActivity.class);
			break;
		case R.id.myself_order:
			intent = new Intent(getActivity(), MyOrderActivity.class);
			break;
		case R.id.myself_address:
			intent = new Intent(getActivity(), MyAddressActivity.class);
			// 管理地址，不是选择地址
			intent.putExtra("choice", false);
			break;
		case R.id.myself_wallet:
			intent = new Intent(getActivity(), MyWalletActivity.class);
			break;
		case R.id.myself_message:
			intent = new Intent(getActivity(), MyMessageActivity.class);
			break;
		case R.id.myself_replay:
			intent = new Intent(getActivity(), MyReplayActivity.class);
			break;
		case R.id.myself_report:
			intent = new Intent(getActivity(), MyUseActivity.class);
			break;
		case R.id.myself_integral:
			intent = new Intent(getActivity(), DiscountActivity.class);
			break;
		case R.id.myself_collection:
			intent = new Intent(getActivity(), MyCollectionActoivity.class);
			break;
		case R.id.myself_more:
			intent = new Intent(getActivity(), MoreActivity.class);
			break;
		}
		// 已登录时点头部不跳转
		if (intent != null) {
			// Each entry opens a new activity on top of the current one; nothing here closes or
			// reuses an earlier page.
			startActivity(intent);
		}
	}

	/**
	 * login_success、top_back、"key_back "：按PromoteConfig重新显示；login_fail：未登录
	 */
	public class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// login_fail is tested first, so every other action goes through showUser, which still
			// falls back to showUnLogin when PromoteConfig.isLogin is false.
			if ("login_fail".equals(intent.getAction())) {
				showUnLogin();
			} else {
				showUser();
			}
		}
	}
}
