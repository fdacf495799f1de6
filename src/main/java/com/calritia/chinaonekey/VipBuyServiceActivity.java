package com.calritia.chinaonekey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.webview.alipay.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP 服务购买：按服务信息页选的年数（Init.getNumber）向服务器下单，用支付宝支付；
 * 支付成功后查询已开通的采集端账号，进入账号列表（关闭后进入人安全）
 */
public class VipBuyServiceActivity extends BaseActivity {

    private static final int SDK_PAY_FLAG = 1;
    private String number;
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        number = Init.getNumber(this);
        if (TextUtils.isEmpty(number)) {
            // 还没有填写服务信息（服务标准、服务时间）
            startActivity(new Intent(this, UserPayDetailActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_vip_buy_service);
        setTitle(R.string.vip_buy_title);
        hidebtn_right();
        ld = LoadingDialog.getInstance(this);
        ((TextView) findViewById(R.id.tv_vip_years)).setText(number + "年");
        ((Button) findViewById(R.id.btn_alipay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addviporder();
            }
        });
    }

    private void post(String path, JSONObject json, JsonHttpResponseHandler handler) {
        String url = "http://" + Init.getIP(this) + ":8181/" + path;
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(this, url, entity, "application/json", handler);
    }

    /**
     * 下单：服务器按年数生成支付宝订单串
     */
    private void addviporder() {
        ld.show("加载中...");
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("addviporder", json, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ld.dismiss();
                Log.e("addviporder", response.toString());
                if ("1".equals(response.optString("or"))) {
                    pay(response.optString("orderinfo"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ld.dismiss();
                Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay(final String orderInfo) {
        // 支付宝要求在子线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(VipBuyServiceActivity.this).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    queryvipcard();
                } else {
                    ToastUtils.showShort(VipBuyServiceActivity.this, getString(R.string.pay_unpaid));
                }
            }
        }
    };

    /**
     * 查询已开通的采集端账号
     */
    private void queryvipcard() {
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("queryvipcardby5", json, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<String> cidList = new ArrayList<>();
                JSONArray fr = response.optJSONArray("fr");
                if ("1".equals(response.optString("or")) && fr != null) {
                    for (int i = 0; i < fr.length(); i++) {
                        cidList.add(fr.optJSONObject(i).optString("safecard_no"));
                    }
                }
                Intent intent = new Intent(VipBuyServiceActivity.this, CidListActivity.class);
                intent.putExtra("cidList", (Serializable) cidList);
                intent.putExtra("flag", "VipBuyServiceActivity");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
