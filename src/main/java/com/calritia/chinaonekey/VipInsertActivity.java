package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 会员卡录入：输入会员卡号充值（/addmemberrecharge），成功后打开会员充值记录
 */
public class VipInsertActivity extends BaseActivity {

    private EdittextWithClearButton edt_card_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_insert);
        setTitle(R.string.vip_insert_title);
        getbtn_right().setText(R.string.vip_insert_history);
        getbtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VipInsertActivity.this, VipHistory.class));
            }
        });
        edt_card_number = (EdittextWithClearButton) findViewById(R.id.edt_card_number);
        ((Button) findViewById(R.id.btn_vip_insert)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addmemberrecharge();
            }
        });
    }

    private void addmemberrecharge() {
        String cardnumber = edt_card_number.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardnumber)) {
            ToastUtils.showShort(this, getString(R.string.vip_insert_empty));
            return;
        }
        LoadingDialog.getInstance(this).show("加载中...");
        String url = "http://" + Init.getIP(this) + ":8181/addmemberrecharge";
        JSONObject json = new JSONObject();
        ByteArrayEntity entity = null;
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("tup", Init.getPassWord(this));
            json.put("cardnumber", cardnumber);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("addmemberrecharge", response.toString());
                LoadingDialog.getInstance(VipInsertActivity.this).dismiss();
                if ("1".equals(response.optString("or"))) {
                    startActivity(new Intent(VipInsertActivity.this, VipHistory.class));
                    finish();
                } else if (!TextUtils.isEmpty(response.optString("ore"))) {
                    ToastUtils.showShort(VipInsertActivity.this, response.optString("ore"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LoadingDialog.getInstance(VipInsertActivity.this).dismiss();
                Toast.makeText(VipInsertActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
