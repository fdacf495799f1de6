/*
 * Binds each Address to a row showing name, phone and full address, with a delete button. A delete
 * tap records the row's position and id in shared fields and calls delete. delete asks for
 * confirmation and sends a DELETE to /user/contacts with that id. On errcode 0 it reloads the
 * shared contact data, removes the contact from the same list the activity passed in, and
 * refreshes the rows.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.LoginActivity;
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

/**
 * 紧急联系人列表适配器
 */
public class ContactsListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context mContext;
	/**
	 * The same list object the activity holds, so removing an entry here also shrinks the count
	 * the activity uses for the three-contact limit.
	 */
	private List<Address> list = null;
	/**
	 * Set by the last delete tap and read by delete(). delId is the value sent to the server.
	 */
	private int delPos;
	private int delId;
	private CustomProgressDialog pd;


	public ContactsListAdapter(Context context, List<Address> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	public long getItemId(int id) {
		// The position doubles as the item id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Address info = list.get(position);
		if(info != null){
			ViewHolder holder;
			// New rows are inflated once and their views cached in a ViewHolder tag, and recycled
			// rows reuse the cached views.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_address_list_row, null);

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.delete = (Button) convertView.findViewById(R.id.delete);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(info.getName());
			holder.phone.setText(info.getPhone());
			// The four address parts are joined with no separator.
			holder.address.setText(info.getProvince()+info.getCity()+info.getDistrict()+info.getAddress());
            // The listener is set again on each bind, so a recycled row deletes the contact it
            // shows now, not the one it showed before.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delPos = position;
                    delId = info.getId();
                    delete();
                }
            });

		}
		return convertView;
	}

	/**
	 * 删除联系人
	 */
    private void delete() {
		// Taking the object now means the removal after the reply targets this contact even if
		// delPos changes in the meantime.
		final Address target = list.get(delPos);
		final NormalDialog dialog = new NormalDialog(mContext);
		dialog.content("是否确认删除此条联系人信息？")
				.style(1)
				.btnNum(2)
				.btnText("取消","确认")
				.show();


		// The first button cancels; the second confirms and sends the request.
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();

				String url = HttpUtils.erp_url + "/user/contacts";
				RequestParam param = new RequestParam();
				param.add("id", ""+delId);
				OkHttpManager.getInstance().delete(url, param, new OKRequestCallback() {
					@Override
					public void onSuccess(String info) {
						try {
							JSONObject jso = new JSONObject(info);
							int errCode = jso.getInt("errcode");
							String errMsg = jso.optString("errmsg");

							// Only errcode 0 refreshes the shared contacts and removes the row of
							// the deleted contact. The server message is shown in either case.
							if(errCode==0){
								LoginActivity.getContacts(); //更新联系人数据
								list.remove(target);
								notifyDataSetChanged();
								Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errCode, Exception e) {
						if (pd != null) {
							pd.dismiss();
						}
						MyLog.e("requestFailure", "requestFailure");
						Toast.makeText(mContext, "联系人删除失败：", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

    /**
	 * 联系人信息
	 */
	public class ViewHolder {
		private TextView name;
		private TextView phone;
		private TextView address;
		private Button delete;
	}
	
}
