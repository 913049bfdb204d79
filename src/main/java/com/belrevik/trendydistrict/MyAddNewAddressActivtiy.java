/*
 * Form screen that creates a new shipping address or edits an existing one. A nonzero "addressid"
 * extra puts it in edit mode and fetches that address to prefill the fields and ids. A background
 * thread parses a bundled area JSON asset, and the handler hands the province list to the UI
 * thread. Choosing a province stores pid and its cities, choosing a city stores cid and its
 * districts, and choosing a district stores aid. Finish validates the fields, then posts them with
 * those ids and the default flag to the editAddress endpoint, and flag blocks repeat posts until
 * the callback runs.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.belrevik.trendydistrict.adapter.AddAddressAdapter;
import com.belrevik.trendydistrict.adapter.AddCityAdapter;
import com.belrevik.trendydistrict.adapter.AddDistrictAdapter;
import com.belrevik.trendydistrict.bean.AddressBean;
import com.belrevik.trendydistrict.bean.CityBean;
import com.belrevik.trendydistrict.bean.DistrictBean;
import com.belrevik.trendydistrict.bean.EditAddressBean;
import com.belrevik.trendydistrict.bean.EditAddressContentBean;
import com.belrevik.trendydistrict.bean.ProvinceBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyAddNewAddressActivtiy extends Activity implements
		View.OnClickListener {
	private TextView mFinish;
	private ImageView mBack;

	private EditText mName;
	private EditText mPhone;
	private EditText mProvince;
	private EditText mCity;
	private EditText mArea;
	private EditText mAddress;
	/**
	 * 0 means a new address; any other value is the address being edited and is sent again as
	 * address_id on save.
	 */
	private int addressid;

	private String name;
	private String phone;
	private String province;
	private String city;
	private String area;
	private String address;

	/**
	 * Always 0 or 1; toggled by the default row and image, loaded from the server when editing,
	 * and sent as is_default.
	 */
	private int def = 0;
	/**
	 * Server ids of the chosen province, city and district; they stay 0 until a dialog pick or the
	 * edit fetch sets them.
	 */
	private int pid;
	private int cid;
	private int aid;

	private LinearLayout mDefaultLinear;
	private ImageView mDefaultImage;

	/**
	 * Starts as an empty list and is replaced once the asset parse finishes; clist is set by a
	 * province pick and dlist by a city pick, so both are null until those picks happen in this
	 * session.
	 */
	private List<ProvinceBean> plist;
	private List<CityBean> clist;
	private List<DistrictBean> dlist;
	private boolean isEdit = false;
	/**
	 * True while no save request is in flight; cleared when a save is sent and set again in both
	 * save callbacks.
	 */
	private boolean flag = true;

	/**
	 * Built as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread and can safely replace plist for the province dialog.
	 */
	private Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			plist=(List<ProvinceBean>) msg.obj;
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddnewaddress);
		initview();
		setOnclick();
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
	
	public void initview() {
		mFinish = (TextView) findViewById(R.id.addnewaddress_finish);
		mBack = (ImageView) findViewById(R.id.addnewaddress_back);
		mName = (EditText) findViewById(R.id.addnewaddress_name);
		mPhone = (EditText) findViewById(R.id.addnewaddress_phone);
		mProvince = (EditText) findViewById(R.id.addnewaddress_province);
		mCity = (EditText) findViewById(R.id.addnewaddress_city);
		mArea = (EditText) findViewById(R.id.addnewaddress_area);
		mAddress = (EditText) findViewById(R.id.addnewaddress_address);
		mDefaultLinear = (LinearLayout) findViewById(R.id.addnewaddress_set_default);
		mDefaultImage = (ImageView) findViewById(R.id.addnewaddress_default);
		plist = new ArrayList<ProvinceBean>();

		// The caller must supply extras with "addressid"; MyAddressActivity passes 0 for a new
		// address.
		addressid = getIntent().getExtras().getInt("addressid");
		
		if (addressid != 0) {
			loadDataByAddressid(
					Integer.toString(PromoteConfig.userid),
					Integer.toString(addressid));
			isEdit = true;
		} else {
			isEdit = false;
		}
		// Runs in both modes, because the province list is needed to repick any part of the
		// address.
		parseJson();
	}
	public void setOnclick() {
		mFinish.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mProvince.setOnClickListener(this);
		mCity.setOnClickListener(this);
		mArea.setOnClickListener(this);
		mDefaultLinear.setOnClickListener(this);
		mDefaultImage.setOnClickListener(this);
	}

	public void parseJson() {
		new Thread() {
			public void run() {

				// The whole asset becomes one string, which Gson maps to AddressBean.
				String json = getFromAssets("area.json");
				AddressBean addressbean = GetSingleCase.getGsonInstance().fromJson(json,
						AddressBean.class);
				if (addressbean != null) {
					Message msg=new Message();
					msg.obj=addressbean.getProvince();
					handler.sendMessage(msg);
				}

			};
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addnewaddress_back:
			finish();
			break;
		case R.id.addnewaddress_finish:
			// Trimming makes input that is only whitespace count as empty.
			name = mName.getText().toString().trim();
			phone = mPhone.getText().toString().trim();
			province = mProvince.getText().toString().trim();
			city = mCity.getText().toString().trim();
			area = mArea.getText().toString().trim();
			address = mAddress.getText().toString().trim();
			
			// Fields are checked in order name, phone, province, city, and only the first empty
			// one gets a toast, so one tap reports one problem.
			if(name==null||name.equals("")){
				Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
			}
			else
				if(phone==null||phone.equals("")){
					Toast.makeText(this,"请输入联系方式",Toast.LENGTH_SHORT).show();
				}
				else
					if(province==null||province.equals("")){
						Toast.makeText(this,"请选择省分",Toast.LENGTH_SHORT).show();
					}
					else
						if(city==null||city.equals("")){
							Toast.makeText(this,"请选择城市",Toast.LENGTH_SHORT).show();
						}
						else
							if(dlist!=null)
							{
								if(area==null||area.equals("")){
									Toast.makeText(this,"请选择市区",Toast.LENGTH_SHORT).show();
								}
								else
								{
									if(address==null||address.equals("")){
										Toast.makeText(this,"请输入详细地址", Toast.LENGTH_SHORT).show();
									}
									else
									{
										// A second tap while a request is pending sends nothing,
										// because flag is false until a callback resets it.
										if (flag) {
											saveAddress(Integer
													.toString(PromoteConfig.userid),name,
													phone,
													Integer.toString(pid),
													Integer.toString(cid),
													Integer.toString(aid),
													address,Integer.toString(def),isEdit,Integer.toString(addressid));
											flag = false;
										}								

									}
									
								}
							}
							else
							{
								if(address==null||address.equals("")){
									Toast.makeText(this,"请输入详细地址", Toast.LENGTH_SHORT).show();
								}
								else
								{
									if (flag) {
										saveAddress(Integer
												.toString(PromoteConfig.userid),name,
												phone,
												Integer.toString(pid),
												Integer.toString(cid),
												Integer.toString(aid),
												address,Integer.toString(def),isEdit,Integer.toString(addressid));
										flag = false;
									}								

								}
								
							}
								
					
			break;
		case R.id.addnewaddress_province:
			// A new province makes the shown city and district stale, so both fields are cleared
			// before the dialog opens.
			if(mCity.getText().toString()!=null)
			{
				mCity.setText("");
			}
			if(mArea.getText().toString()!=null){
				mArea.setText("");
			}
			if(plist!=null)
			createPDIalog(plist,mProvince);
			break;
		case R.id.addnewaddress_city:
			if(mArea.getText().toString()!=null){
				mArea.setText("");
			}
			// clist is only set by a province pick, so in edit mode the province must be picked
			// again before a city can be chosen.
			if(clist==null){
				Toast.makeText(this,"请先选择省", Toast.LENGTH_SHORT).show();
			}
			else
			createCDialog(clist,mCity);
			break;
		// The district dialog opens whenever the city text is non-empty, and in edit mode that
		// text can come from the server.
		case R.id.addnewaddress_area:
			if(mCity.getText().toString().equals("")){
				Toast.makeText(this,"请先选择市",Toast.LENGTH_SHORT).show();
			}
			else
			createDDialog(dlist,mArea);
			break;
		case R.id.addnewaddress_default:
		case R.id.addnewaddress_set_default:
			// Flips def between 0 and 1 and swaps the checkbox image to match.
			if (def == 0) {
				def = 1;
				mDefaultImage
						.setImageResource(R.drawable.addresscheck);
			} else if (def == 1) {
				def = 0;
				mDefaultImage
						.setImageResource(R.drawable.addressuncheck);
			}
			break;
		}
	}


	/**
	 * Shows the provinces in a list dialog; a tap writes the name into text, closes the dialog,
	 * and stores that province's cities and id for the city step.
	 */
	public void createPDIalog(final List<ProvinceBean> list,final TextView text) {
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogview);
		ListView mlistview = (ListView) dialogview
				.findViewById(R.id.dialig_view_listview);
		mlistview.setAdapter(new AddAddressAdapter(MyAddNewAddressActivtiy.this, list));
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text.setText(list.get(position).getArea_name()+"");
				dialog.dismiss();
				clist=list.get(position).getCitys();
				pid=list.get(position).getArea_id();
			}
		});
		dialog.show();
	}

	/**
	 * Same dialog flow for cities: a tap stores the city's districts in dlist and its id in cid.
	 */
	public void createCDialog(final List<CityBean> list, final TextView text) {
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogview);
		ListView mlistview = (ListView) dialogview
				.findViewById(R.id.dialig_view_listview);
		mlistview.setAdapter(new AddCityAdapter(MyAddNewAddressActivtiy.this, list));
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text.setText(list.get(position).getArea_name()+"");
				dialog.dismiss();
				dlist=list.get(position).getDistricts();
				cid=list.get(position).getArea_id();
			}
		});
		dialog.show();

	}
	/**
	 * Last step of the chain: a tap writes the district name and stores its id in aid.
	 */
	public void createDDialog(final List<DistrictBean> list, final TextView text) {
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogview);
		ListView mlistview = (ListView) dialogview
				.findViewById(R.id.dialig_view_listview);
		mlistview.setAdapter(new AddDistrictAdapter(MyAddNewAddressActivtiy.this, list));
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text.setText(list.get(position).getArea_name()+"");
				aid=list.get(position).getArea_id();
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	/**
	 * Reads the asset line by line and joins the lines with no separator; on any exception it
	 * prints the stack trace and returns whatever was read so far, which may be empty.
	 */
	public String getFromAssets(String fileName){
		String Result = "";  
	        try { 
	            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName) );  
	            BufferedReader bufReader = new BufferedReader(inputReader);  
	            String line=""; 

	            while((line = bufReader.readLine()) != null)   
	                Result += line;   
	            bufReader.close();
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        }   

	    return Result; 
	} 
	
	/**
	 * Gson target for the save response; result 1 means the save succeeded.
	 */
	class AddAddressResult {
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

	/**
	 * Every value goes as a query parameter. address_id is added only for edits, after
	 * Utils.getMd5ResultParams has processed the other parameters.
	 */
	public void saveAddress(String userid, String name,
			String phone, String province, String city, String district,
			String address, String def,
			final boolean isEdit,
			String address_id) {
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("user_id", userid);
		params.addQueryStringParameter("consignee", name);
		params.addQueryStringParameter("mobile", phone);
		params.addQueryStringParameter("province", province);
		params.addQueryStringParameter("city", city);
		params.addQueryStringParameter("district", district);
		params.addQueryStringParameter("address", address);
		params.addQueryStringParameter("is_default", def);
		Utils.getMd5ResultParams(params);

		if (isEdit) {
			params.addQueryStringParameter("address_id", address_id);
		} 
		// Adding and editing share one endpoint; only the extra address_id parameter tells them
		// apart.
		GetSingleCase.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST,
				"http://www.shop.example/api/interface.php?m=Users&a=editAddress",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						// Re-enables saving without a message, so the user can tap Finish again.
						flag = true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						AddAddressResult result = GetSingleCase.getGsonInstance().fromJson(
								responseInfo.result, AddAddressResult.class);
						// flag is reset before the result check, so a non-1 result leaves the form
						// open and allows a retry; only result 1 shows a toast and closes the
						// screen.
						flag = true;
						if (result.getResult() == 1) {
							if (isEdit) {
								Toast.makeText(MyAddNewAddressActivtiy.this,
										"编辑地址成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MyAddNewAddressActivtiy.this,
										"新增地址成功", Toast.LENGTH_SHORT).show();
							}
							finish();
						}
					}
				});

	}
	/**
	 * Fetches one address by id for edit mode and fills the form, the ids and the default checkbox
	 * from it; a failed request leaves the form empty.
	 */
	public void loadDataByAddressid(String uid, String addreid) {
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("address_id", addreid);
		params.addQueryStringParameter("user_id", uid);
		Utils.getMd5ResultParams(params);

		GetSingleCase.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST,
				"http://www.shop.example/api/interface.php?m=Users&a=getAddressItem",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						EditAddressBean editbean = GetSingleCase.getGsonInstance().fromJson(
								responseInfo.result, EditAddressBean.class);
						if (editbean != null) {
							if(editbean.getResult()==1){
							EditAddressContentBean object = editbean
									.getContent();
							mName.setText(object.getConsignee()+"");
							mPhone.setText(object.getMobile()+"");
							mProvince.setText(object.getProvince_str());
							mCity .setText(object.getCity_str());
							mArea.setText(object.getDistrict_str());
							// Removes any literal "null" text from the address before showing it.
							mAddress.setText(object.getAddress().replace("null", ""));
								// The ids come from the server, so saving without repicking sends
								// the original province, city and district ids.
								pid = object.getProvince();
								cid = object.getCity();
								aid = object.getDistrict();
							
							//是否默认
							if (object.getIs_default() == 0) {
								mDefaultImage
										.setImageResource(R.drawable.addressuncheck);
								def = 0;
							} else if (object.getIs_default() == 1) {
								def = 1;
								mDefaultImage
										.setImageResource(R.drawable.addresscheck);
							}

						}
					}
					}
				});
	


}
}
