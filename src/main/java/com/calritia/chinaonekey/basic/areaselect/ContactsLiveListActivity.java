/*
 * Shows the people who have added the current user as an emergency contact, reloaded from the
 * server each time the screen resumes. onCreate wires the header and the row-click listener,
 * onResume calls initDatas, and initDatas replaces addressList and the adapter when the request
 * succeeds. When the activity was started with an Intent carrying a data URI, a row tap returns
 * the chosen Address to the caller as a result and closes the screen; otherwise row taps do
 * nothing.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.basic.areaselect.bean.AddressBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.List;

public class ContactsLiveListActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private ContactsLiveListAdapter listAdapter;
    private int REQUEST_CODE = 2;
    /**
     * Set once in onCreate and never cleared; it alone decides whether row taps return a result.
     */
    private boolean isH5 = false;
    private LinearLayout backL,rightL;
    private ImageView addAddress;
    /**
     * Starts empty and is replaced, not filled, by initDatas; the click listener indexes this
     * field, so it has to stay the same list the current adapter was built from.
     */
    private List<Address> addressList = new ArrayList<>();
    private TextView headTitle;

    private ContactsLiveListActivity act;
    private CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        act = this;

        listView = (ListView) findViewById(R.id.listView);
        View v = findViewById(R.id.header);
        backL = (LinearLayout) v.findViewById(R.id.backL);
        backL.setOnClickListener(act);

        headTitle = (TextView) v.findViewById(R.id.headTitle);
        headTitle.setText("我是紧急联系人");

        rightL = (LinearLayout) v.findViewById(R.id.rightL);
        // The whole right-hand header area is hidden, so the add icon assigned below does not
        // show.
        rightL.setVisibility(View.INVISIBLE);
        addAddress = (ImageView) v.findViewById(R.id.rightBtn);
        addAddress.setBackgroundResource(R.drawable.add);


        Bundle bundle = new Bundle();

        // Only the presence of a data URI matters here; its content is never read.
        if (getIntent().getData() != null) {
            isH5 = true;
            MyLog.e("isH5", isH5 + "");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // pos indexes addressList directly, which lines up with the adapter because both
                // were set from the same list in the last successful load.
                if (isH5) {
                    Address address = addressList.get(pos);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("event", "address.selected");
                    bundle.putSerializable("address", address);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void initDatas() {
        // onResume can run again before an earlier request finishes, so any open dialog is
        // dismissed before a new one replaces the field.
        if (pd != null) {
            pd.dismiss();
        }
        pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();

        String kMethod = "/user/isContacts";
        String kUrl = HttpUtils.erp_url + kMethod;

        RequestParam param = new RequestParam();

        OkHttpManager okHttpManager = OkHttpManager.getInstance(0,false);
        okHttpManager.get(kUrl, param, new OKRequestCallback() {  //是否是紧急联系人
            @Override
            public void onSuccess(String result) {
                MyLog.e(result);
                Gson gson = new Gson();
                AddressBean addressBean = gson.fromJson(result, new AddressBean().getClass());

                // Errcode 0 installs a new adapter over the returned list, 43 shows the
                // empty-state text, and any other code only closes the dialog and leaves the
                // previous list on screen.
                if(addressBean.getErrcode() == 0){
                    addressList = addressBean.getData();
                    listAdapter = new ContactsLiveListAdapter(act, addressList);
                    listView.setAdapter(listAdapter);
                } else if(addressBean.getErrcode() == 43){
                    TextView emptyText = (TextView) findViewById(R.id.emptyText);
                    emptyText .setVisibility(View.VISIBLE);
                    emptyText.setText("还没有VIP用户将您添加为紧急联系人");
                    listView.setEmptyView(emptyText);
                    pd.dismiss();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                pd.dismiss();
                MyLog.e("requestFailure", "requestFailure");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(backL.equals(v)){
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the user comes back
        // to this screen.
        initDatas();
    }

}
