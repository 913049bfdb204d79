/*
 * Lists the user's saved addresses, shown in a ListView backed by a shared list. Each onResume
 * clears the list and refetches it from the getAddress endpoint, so coming back from the add
 * screen shows the new entry. The add button opens MyAddNewAddressActivtiy with addressid 0, which
 * selects its new-address mode. When started with "choice" true, tapping a row returns that
 * address's fields to the caller and closes.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.MyAddressAdapter;
import com.belrevik.trendydistrict.dao.MyAddressBean;
import com.belrevik.trendydistrict.dao.MyAddressContentBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView mAddressListView;
	private MyAddressAdapter adapter;
	private ImageView mBack;
	private TextView mAdd;
	private LinearLayout mLoad,mNosouceLinear,mMain;
	private List<MyAddressContentBean> list;
	/**
	 * Used as the result code when a chosen address is returned, so callers see 1.
	 */
	private int changerequestcode=1;
	private int addrequestcode=2;
	
	private boolean choice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddress);
		initView();
		setOnclick();
		binddata();
	}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			// Empties the visible list before the fetch so stale rows do not show while loading;
			// onResume runs after onCreate, so list and adapter already exist.
			list.clear();
			adapter.notifyDataSetChanged();
			loadData(PromoteConfig.userid);
		}

	public void initView(){
		mAddressListView= (ListView) findViewById(R.id.myself_address_listview);
		mBack=(ImageView)findViewById(R.id.myaddress_back);
		mAdd = (TextView) findViewById(R.id.myaddress_add);
		mNosouceLinear=(LinearLayout)findViewById(R.id.load_nosource);
		mMain=(LinearLayout)findViewById(R.id.myaddress_main);
		mLoad=(LinearLayout)findViewById(R.id.loading);
		list=new ArrayList<MyAddressContentBean>();
		adapter=new MyAddressAdapter(MyAddressActivity.this, list);
		mAddressListView.setAdapter(adapter);
		// The caller must supply extras; when "choice" is false, tapping a row does nothing.
		choice=getIntent().getExtras().getBoolean("choice");
	}
	public void setOnclick(){
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mAddressListView.setOnItemClickListener(this);
	}
	public void binddata(){
		mAddressListView.setDivider(new ColorDrawable(getResources().getColor(R.color.diver)));  
		mAddressListView.setDividerHeight(15); 
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.myaddress_back:
			finish();
			break;
		case R.id.myaddress_add:
			Intent intent =new Intent(MyAddressActivity.this,MyAddNewAddressActivtiy.class);
			// 0 tells the form screen to create a new address instead of loading one.
			intent.putExtra("addressid", 0);
			startActivity(intent);
			break;
		}
	}
	public void loadData(int id){
		RequestParams params =new RequestParams();
		params.addQueryStringParameter("user_id", Integer.toString(id));
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.shop.example/api/interface.php?m=Users&a=getAddress",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Swaps the loading view for the main layout on failure too, so the screen
						// never stays stuck on the spinner.
						mMain.setVisibility(View.VISIBLE);
						mLoad.setVisibility(View.GONE);
						Toast.makeText(MyAddressActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						mMain.setVisibility(View.VISIBLE);
						mLoad.setVisibility(View.GONE);
						MyAddressBean address =GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MyAddressBean.class);
						if(address!=null){
							
						// A null content field shows the no-data view, while a non-null list, even
						// an empty one, is shown in the list.
						if(address.getContent()!=null){
						
							mNosouceLinear.setVisibility(View.GONE);
							mAddressListView.setVisibility(View.VISIBLE);
						// an earlier overlapping load may have filled the list already
						list.clear();
						list.addAll(address.getContent());
						adapter.notifyDataSetChanged();
						}
						else
						{
							mNosouceLinear.setVisibility(View.VISIBLE);
							mAddressListView.setVisibility(View.GONE);

						}
						}
					}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only in choice mode does a tap send the row's name, phone, address and id back to the
		// caller.
		if (choice) {
			Intent intent=new Intent();
			intent.putExtra("name", list.get(position).getConsignee());
			intent.putExtra("phone", list.get(position).getMobile());
			intent.putExtra("address", list.get(position).getAddress());
			intent.putExtra("addressid", list.get(position).getAddress_id());
			setResult(changerequestcode,intent);
			 finish();
		}
	}
	
	
}
