/*
 * Binds each Address to a row showing its name, phone and full address, and handles that row's
 * delete button. A delete click records the row's position and id in fields, then asks for
 * confirmation in a two-button dialog. On confirm it sends a DELETE request, and only an errcode
 * of 0 removes the entry and refreshes the rows. The list is the reference passed in by
 * AddressListActivity, so removals here change that activity's list too.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.dialog.listener.OnBtnClickL;
import com.calritia.chinaonekey.tools.dialog.widget.NormalDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.List;

import org.json.JSONObject;

public class AddressListAdapter extends BaseAdapter {

	private List<Address> list = null;
	private LayoutInflater inflater = null;
	private Context mContext;

	private CustomProgressDialog pd;

	/**
	 * Set by the most recent delete click and read when the user confirms; a later click before
	 * confirming replaces them.
	 */
	private int delId, delPos;

	public AddressListAdapter(Context context, List<Address> list) {
		super();
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the address id; deletion takes its id from Address.getId()
		// instead.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder addressHolder = null;
		final Address address = list.get(position);

		if (address != null) {
			// A new row view is inflated once and its child views are cached in a ViewHolder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				addressHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_address_list_row, null);

				addressHolder.name = (TextView) convertView.findViewById(R.id.name);
				addressHolder.phone = (TextView) convertView.findViewById(R.id.phone);
				addressHolder.address = (TextView) convertView.findViewById(R.id.address);
				addressHolder.delete = (Button) convertView.findViewById(R.id.delete);
				convertView.setTag(addressHolder);
			} else {
				addressHolder = (ViewHolder) convertView.getTag();
			}
			addressHolder.name.setText(address.getName());
			addressHolder.phone.setText(address.getPhone());
			// The four parts are joined with no separator, e.g. "P" + "C" + "D" + "street" shows
			// "PCDstreet".
			addressHolder.address.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
			// A new listener is set on every bind, so a recycled row's button deletes the address
			// it now shows, not the one it first held.
			addressHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delPos = position;
					delId = address.getId();
					delete();
				}
			});
		}
		return convertView;
	}

	private void delete(){
		final NormalDialog dialog = new NormalDialog(mContext);
		dialog.content("是否确认删除此条地址信息？")
				.style(1)
				.btnNum(2)
				.btnText("取消", "确认")
				.show();
		// The listeners follow the button order given to btnText: the first only closes the
		// dialog, the second sends the delete.
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				},
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						// The entry is fetched before the request and later removed by object, so
						// removal does not depend on positions at reply time.
						final Address target = list.get(delPos);
						String url = HttpUtils.erp_url+"/user/addresses";
						RequestParam param = new RequestParam();
						// The id is sent as a request parameter on the collection URL, not in the
						// path.
						param.add("id", delId+"");
						OkHttpManager.getInstance().delete(url, param, new OKRequestCallback() {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json = new JSONObject(response);
									int errcode = json.getInt("errcode");
									String errmsg  = json.optString("errmsg");
									// Both outcomes show the server's errmsg; only errcode 0
									// changes the list.
									if(errcode == 0){
										// target is in the list shared with the activity, so
										// this also lowers the count that the activity checks
										// against its limit of 3.
										list.remove(target);
										notifyDataSetChanged();
										Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
									}
								}catch (Exception ex){
									// A reply that is not JSON or has no errcode is only logged,
									// and the row stays.
									ex.printStackTrace();
								}
							}

							@Override
							public void onFailure(int code, Exception ex) {
								if (pd != null) {
									pd.dismiss();
								}
								MyLog.e("requestFailure", "requestFailure");
								Toast.makeText(mContext, "地址删除失败：", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	public class ViewHolder {
		private TextView name;
		private TextView phone;
		private TextView address;
		private Button delete;
	}

}
