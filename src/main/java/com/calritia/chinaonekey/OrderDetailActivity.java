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

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 开锁订单详情（等待支付）：显示订单信息，用支付宝支付订单金额 dcp；
 * 支付成功后把订单状态改为完成（os=4），之后可在我的订单中评价
 */
public class OrderDetailActivity extends BaseActivity {

    private static final int SDK_PAY_FLAG = 1;
    private String cid, dcp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle(R.string.order_detail_title);
        hidebtn_right();
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        dcp = intent.getStringExtra("dcp");
        ((TextView) findViewById(R.id.tv_order_cid)).setText(cid);
        ((TextView) findViewById(R.id.tv_order_tun)).setText(intent.getStringExtra("tun"));
        ((TextView) findViewById(R.id.tv_order_ts)).setText(intent.getStringExtra("ts"));
        ((TextView) findViewById(R.id.tv_order_cdt)).setText(intent.getStringExtra("cdt"));
        ((TextView) findViewById(R.id.tv_order_at)).setText(intent.getStringExtra("at"));
        ((TextView) findViewById(R.id.tv_order_st)).setText(intent.getStringExtra("st"));
        ((TextView) findViewById(R.id.tv_order_dcp)).setText(dcp);
        ((Button) findViewById(R.id.btn_alipay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calllockpay();
            }
        });
    }

    private void post(String url, JSONObject json, JsonHttpResponseHandler handler) {
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(this, url, entity, "application/json", handler);
    }

    /**
     * 服务器按订单号和金额生成支付宝订单串
     */
    private void calllockpay() {
        LoadingDialog.getInstance(this).show("加载中...");
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("cid", cid);
            json.put("dcp", dcp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("http://" + Init.getIP(this) + ":8181/calllockpay", json, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LoadingDialog.getInstance(OrderDetailActivity.this).dismiss();
                Log.e("calllockpay", response.toString());
                if ("1".equals(response.optString("or"))) {
                    pay(response.optString("orderinfo"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LoadingDialog.getInstance(OrderDetailActivity.this).dismiss();
                Toast.makeText(OrderDetailActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay(final String orderInfo) {
        // 支付宝要求在子线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(OrderDetailActivity.this).payV2(orderInfo, true);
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
                    finishOrder();
                } else {
                    ToastUtils.showShort(OrderDetailActivity.this, getString(R.string.pay_unpaid));
                }
            }
        }
    };

    /**
     * 已支付：订单状态改为完成
     */
    private void finishOrder() {
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("cid", cid);
            json.put("os", "4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("http://" + Init.getIP(this) + ":8181/answerlockstatus", json, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if ("1".equals(response.optString("or"))) {
                    startActivity(new Intent(OrderDetailActivity.this, MyOrderActivity.class));
                    finish();
                } else {
                    Toast.makeText(OrderDetailActivity.this, "订单状态更新失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(OrderDetailActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
