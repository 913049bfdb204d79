/*
 * Lists the user's saved addresses and lets each row delete, edit or mark its address as the
 * default. A delete first asks for confirmation in a CustomDialog, then deleteAddress posts the
 * ids to the server; setAddressDefault posts them the same way for the default flag. Both change
 * the shared list only after the server answers with result 1, then call notifyDataSetChanged so
 * getView rebinds from the list. The deleteposi and oldposi fields carry row positions between the
 * click, the server reply and later binds, so these indexes must stay in step with list.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belrevik.trendydistrict.MyAddNewAddressActivtiy;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.MyAddressContentBean;
import com.belrevik.trendydistrict.util.CustomDialog;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	private CustomDialog dialog;
	private List<MyAddressContentBean> list;
	private Context context;
	/**
	 * The row chosen for deletion. The delete click writes it and the server reply reads it, so
	 * the latest delete click decides which row is removed.
	 */
	private int deleteposi;
	private int def = 3;
	/**
	 * This is the last bound row whose is_default is 1. getView updates it while binding, a
	 * delete moves it with the rows, and setAddressDefault clears that row.
	 */
	private int oldposi = 0;
	public MyAddressAdapter(Context context,List<MyAddressContentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list== null? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myaddressitem, null);
			holder.addressItemName = (TextView) convertView.findViewById(R.id.myaddress_item_name);
			holder.addressItemPhone = (TextView) convertView.findViewById(R.id.myaddress_item_phone);
			holder.addressItemEdit = (TextView) convertView.findViewById(R.id.myaddress_item_edit);
			holder.addressItemDelete = (TextView) convertView.findViewById(R.id.myaddress_item_delete);
			holder.addressItemCheck = (ImageView) convertView.findViewById(R.id.myaddress_item_check);
			holder.addressItemAddress = (TextView) convertView.findViewById(R.id.myaddress_item_address);
			holder.addressItemDefault = (LinearLayout) convertView.findViewById(R.id.myaddress_item_setdefault);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.addressItemName.setText(list.get(position).getConsignee()+"");
		holder.addressItemPhone.setText(list.get(position).getMobile()+"");
		// Removes every literal "null" from the address text, so "Road 5 null" becomes "Road 5 ";
		// getAddress must not return null here.
		holder.addressItemAddress.setText((list.get(position).getAddress().replace("null", ""))+"");
		// Only rows that get bound update oldposi, so it holds the last default row getView has
		// drawn.
		if (list.get(position).getIs_default()==1) {
			holder.addressItemCheck.setImageResource(R.drawable.addresscheck);
			oldposi = position;
		}else {
			holder.addressItemCheck.setImageResource(R.drawable.addressuncheck);
		}
		// Listeners are set again on every bind and capture the final position, so a recycled row
		// acts on the item it now shows.
		holder.addressItemDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Kept in a field because the deleteAddress callback removes the row by this
				// index, not by address id.
				deleteposi = position;
				View ifdeleteview = LayoutInflater.from(context).inflate(R.layout.addressdeletedialog, null);
				dialog = new CustomDialog(context, R.style.dialog);
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
				dialog = customBuilder.create(ifdeleteview);
				dialog.show();
				TextView mcanlce = (TextView) ifdeleteview.findViewById(R.id.deleteaddress_cancle);
				TextView mok = (TextView) ifdeleteview.findViewById(R.id.deleteaddress_ok);
				mcanlce.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				mok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// The ids are read when OK is tapped, using the position captured at bind
						// time.
						deleteAddress(list.get(position).getUser_id(), list.get(position).getAddress_id());
					}
				});
			}
		});
		holder.addressItemEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MyAddNewAddressActivtiy.class);
				// The edit screen gets the address id under the extra key "addressid".
				intent.putExtra("addressid", list.get(position).getAddress_id());
				context.startActivity(intent);
			}
		});
		// holder is reassigned above, so the listener needs this final copy to capture it.
		final Holder holder1 = holder;
		holder.addressItemDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setAddressDefault(list.get(position).getUser_id(), list.get(position).getAddress_id(), holder1, position);
			}
		});
		return convertView;
	}

	class Holder{
		TextView addressItemName;
		TextView addressItemPhone;
		TextView addressItemAddress;
		ImageView addressItemCheck;
		TextView addressItemEdit;
		TextView addressItemDelete;
		LinearLayout addressItemDefault;
	}
	/**
	 * Posts the user and address ids as query parameters after Utils.getMd5ResultParams has
	 * processed them. A result of 1 removes the row at deleteposi; any other result only shows a
	 * failure toast, and a failed request changes nothing.
	 */
	public void deleteAddress(int uid,int addressid){
		RequestParams params = new RequestParams();
        params.addQueryStringParameter("user_id", Integer.toString(uid));
        params.addQueryStringParameter("address_id", Integer.toString(addressid));
        Utils.getMd5ResultParams(params);
        GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,"http://api.example/api/interface.php?m=Users&a=delAddress",params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	DeleteAddressBean delete = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, DeleteAddressBean.class);
                if (delete.getResult()==1) {
					list.remove(deleteposi);
					// The rows below move up one, and the last index is gone: oldposi follows
					if (deleteposi < oldposi || oldposi > 0 && oldposi == list.size())
						oldposi--;
					// With rows 0 to 4 and oldposi 3, deleting row 1 gives oldposi 2. With oldposi
					// 4, deleting row 4 leaves four rows, so oldposi equals size and drops to 3.
					// The refresh then rebinds rows, and getView may set oldposi again.
					MyAddressAdapter.this.notifyDataSetChanged();
					// The Chinese toast texts report that the address was deleted, or that it
					// could not be deleted.
					Toast.makeText(context, "地址删除成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "对不起，地址删除失败", Toast.LENGTH_SHORT).show();
				}
            }
        });
	}
	/**
	 * Posts the user and address ids in the same way as deleteAddress. On result 1 it updates
	 * is_default in the list and the check icon of the passed holder; posi is the position of the
	 * tapped row.
	 */
	public void setAddressDefault(int uid,int addressid,final Holder holder,final int posi){
		RequestParams params = new RequestParams();
        params.addQueryStringParameter("user_id", Integer.toString(uid));
        params.addQueryStringParameter("address_id", Integer.toString(addressid));
        Utils.getMd5ResultParams(params);
        GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,"http://api.example/api/interface.php?m=Users&a=setDefaultAddress",params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	DeleteAddressBean setDefault = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, DeleteAddressBean.class);
                if (setDefault.getResult()==1) {
					// Clear the previous default before the test, so the tapped row (the current
					// default too) always becomes the only default, as on the server
					list.get(oldposi).setIs_default(0);
                	// After the clear above, this branch runs only when the tapped row still reads
                	// 1, which means it is a default other than oldposi, and it then unchecks that
                	// row. For example, with oldposi 2 and a tap on row 0 whose is_default is 0,
                	// row 2 becomes 0 and row 0 becomes 1.
                	if (list.get(posi).getIs_default()==1) {
						holder.addressItemCheck.setImageResource(R.drawable.addressuncheck);
						list.get(posi).setIs_default(0);
						def = 0;
					}else {
						holder.addressItemCheck.setImageResource(R.drawable.addresscheck);
						list.get(posi).setIs_default(1);
						def = 1;
					}
					// The refresh rebinds rows from the list flags, so the icons end up matching
					// is_default.
					MyAddressAdapter.this.notifyDataSetChanged();
				}
            }
        });
	}
	/**
	 * Gson fills these fields by name from either reply; a result of 1 means success to both
	 * callers.
	 */
	private class DeleteAddressBean{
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
