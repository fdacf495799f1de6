/*
 * Shows a paged list of records fetched from a server through a JSON POST and displays them in an
 * XListView that supports pull-to-refresh and load-more. querycarealarmlist is the only network
 * path: it sends the phone number, page index and page size, then appends parsed CarListBean
 * objects to personlist_bean, which the adapter shares. onRefresh resets the page index to 0 and
 * clears the list, while onLoadMore asks for the next page and appends. In both cases the list's
 * refresh and load-more indicators are stopped by a fixed 2-second timer, not by the response.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.Adapter_personsafe;
import com.calritia.chinaonekey.bean.CarListBean;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafeList extends Activity implements XListView.IXListViewListener {
    private String TAG = "PersonSafeList";

    private Context ctx;
    private XListView person_xlist;
    private Adapter_personsafe Adapter_personsafe;
    /**
     * Shared with the adapter, so adding or clearing entries here changes what the list shows once
     * notifyDataSetChanged runs.
     */
    private ArrayList<CarListBean> personlist_bean;
    private Handler handler;
    /**
     * Page index sent as "id". It starts at 0, is reset to 0 by onRefresh and is incremented
     * before each load-more request, so after two load-more calls the request carries id 2.
     */
    private int id = 0;
	/**
	 * Page size sent as "nb" with every request.
	 */
	private int nb = 10;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.personsafe_list);
        ctx = this;
        init();
        // The first page is requested before personlist_bean is created on the next line, so this
        // works only because the success callback runs after onCreate has returned.
        querycarealarmlist(0, nb, false);
        personlist_bean = new ArrayList<CarListBean>();
        handler = new Handler();
        // 刷新加载
        person_xlist.setPullLoadEnable(true);
        person_xlist.setXListViewListener(this);
    }

    public void init() {
        person_xlist = (XListView) findViewById(R.id.person_xlist);

        View toolbar = findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);
        titleView.setText("人安全");
        ImageButton ib_back = (ImageButton) toolbar.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 人安全返回的列表信息
     */
    public void querycarealarmlist(int id, int nb, final boolean isRefresh) {

    	AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://" + Init.getIP(this) + ":8181/querycarealarmlist";

        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));//输入当前登录电话号码
            json.put("id", "" + id);
            json.put("nb", "" + nb);
            Log.e("人安全请求参数参数", "" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayEntity entity = null;
        try {
            // If UTF-8 encoding were unsupported, entity would stay null and the post would be
            // sent without a body.
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // The list is cleared before the status check, so a refresh whose response
                    // does not report success still empties the data.
                    if (isRefresh) {
                        personlist_bean.clear();
                    }
                    // Only the status "1" adds rows; any other value leaves the list, the adapter
                    // and the loading dialog untouched.
                    if (response.getString("or").equals("1")) {
                    	JSONArray ja = response.getJSONArray("fr");//fr数组json对象
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject j = ja.getJSONObject(i);//获取json对象
                            CarListBean bean = new CarListBean();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop; beans already added from this response stay in the list.
                            bean.setLn(j.getString("ln"));
                            bean.setTfn(j.getString("tfn"));
                            bean.setTs(j.getString("ts"));
                            bean.setLt(j.getString("lt"));
                            bean.setFurl(j.getString("furl"));
                            bean.setDtp(j.getString("dtp"));
                            bean.setTuhui(j.getString("tuhui"));
                            bean.setId(j.getString("id"));
                            bean.setGln(j.getString("gln"));
                            bean.setGlt(j.getString("glt"));
                            bean.setTfurl(j.getString("tfurl"));
                            Log.i("tfurl", j.getString("tfurl")+"图片");
                            bean.setTnn(j.getString("tnn"));
                            bean.setAd(j.getString("ad"));
                            bean.setFn(j.getString("fn"));
                            bean.setAdt(j.getString("adt"));
                            personlist_bean.add(bean);
                        }
                        // The adapter is created and attached on the first successful response
                        // only, and later responses reuse it with the same list.
                        if (Adapter_personsafe == null) {
                            Adapter_personsafe = new Adapter_personsafe(PersonSafeList.this, personlist_bean);
                            person_xlist.setAdapter(Adapter_personsafe);
                        }
                        Adapter_personsafe.notifyDataSetChanged();
                        LoadingDialog.getInstance(PersonSafeList.this).dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure only a toast is shown; the indicators are still stopped by the
                // delayed load.
                Toast.makeText(PersonSafeList.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //加载进度条停止转动
    private void load() {
        person_xlist.stopRefresh();
        person_xlist.stopLoadMore();
        person_xlist.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
    	//初级id为0
		id = 0;
		personlist_bean.clear();
		// Passes true so the callback clears the list again before adding the fresh first page.
		querycarealarmlist(0, nb, true);

        // The indicators stop after 2000 ms whether or not the response has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
		// The pre-increment sends the next page index and stores it, so a load-more that fails
		// still moves the index forward.
		querycarealarmlist(++id, nb, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 2000);
    }
}
