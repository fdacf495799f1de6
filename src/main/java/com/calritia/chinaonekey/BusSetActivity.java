package com.calritia.chinaonekey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.calritia.chinaonekey.adapter.AdapterNumberList;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.PhoneNumberUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行车安防设置：本机绑定的手机号。行车安防页向 /queryredeployalarm_sim 查询这些号码，
 * 对方可在车安全列表中远程控制本机；这里列出并添加绑定（/addredeployalarm_sim）
 */
public class BusSetActivity extends BaseActivity {

    private EdittextWithClearButton edt_cts;
    private ListView lv_numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_set);
        setTitle(R.string.bus_set_title);
        hidebtn_right();
        edt_cts = (EdittextWithClearButton) findViewById(R.id.edt_cts);
        lv_numbers = (ListView) findViewById(R.id.lv_numbers);
        ((Button) findViewById(R.id.btn_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addredeployalarm_sim();
            }
        });
        queryredeployalarm_sim();
    }

    private void post(String path, JSONObject json, JsonHttpResponseHandler handler) {
        String url = "http://" + Init.getIP(this) + ":8181/" + path;
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(this, url, entity, "application/json", handler);
    }

    private void queryredeployalarm_sim() {
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("queryredeployalarm_sim", json, new ToastOnFailure() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONArray fr = response.optJSONArray("fr");
                if ("1".equals(response.optString("or")) && fr != null) {
                    List<Map<String, String>> numberlist = new ArrayList<>();
                    for (int i = 0; i < fr.length(); i++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("ts", fr.optJSONObject(i).optString("ts"));
                        numberlist.add(map);
                    }
                    lv_numbers.setAdapter(new AdapterNumberList(BusSetActivity.this, numberlist));
                }
            }
        });
    }

    private void addredeployalarm_sim() {
        String cts = edt_cts.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(cts)) {
            ToastUtils.showShort(this, "请输入手机号");
            return;
        }
        if (!PhoneNumberUtils.isMobileNO(cts)) {
            ToastUtils.showShort(this, "不是有效的手机号");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("cts", cts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("addredeployalarm_sim", json, new ToastOnFailure() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if ("1".equals(response.optString("or"))) {
                    edt_cts.setText("");
                    queryredeployalarm_sim();
                } else if (!TextUtils.isEmpty(response.optString("ore"))) {
                    ToastUtils.showShort(BusSetActivity.this, response.optString("ore"));
                }
            }
        });
    }

    /** 请求失败时统一提示 */
    private class ToastOnFailure extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Toast.makeText(BusSetActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
