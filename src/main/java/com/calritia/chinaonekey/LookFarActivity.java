package com.calritia.chinaonekey;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 远程控制绑定的车载手机（extra "cts"）：布防、撤防、远程录像。
 * 指令经服务器推送给对方（推送类型 9 布防、10 撤防、11 录像上传），由行车安防页执行
 */
public class LookFarActivity extends BaseActivity implements View.OnClickListener {

    private String cts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_far);
        setTitle(R.string.look_far_title);
        hidebtn_right();
        cts = getIntent().getStringExtra("cts");
        ((TextView) findViewById(R.id.tv_cts)).setText(cts);
        ((Button) findViewById(R.id.btn_bufang)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_chefang)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_luxiang)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bufang:
                postredeploycommand("9");
                break;
            case R.id.btn_chefang:
                postredeploycommand("10");
                break;
            case R.id.btn_luxiang:
                postredeploycommand("11");
                break;
        }
    }

    private void postredeploycommand(String type) {
        String url = "http://" + Init.getIP(this) + ":8181/postredeploycommand";
        JSONObject json = new JSONObject();
        ByteArrayEntity entity = null;
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("cts", cts);
            json.put("type", type);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("postredeploycommand", response.toString());
                if ("1".equals(response.optString("or"))) {
                    ToastUtils.showShort(LookFarActivity.this, getString(R.string.look_far_sent));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(LookFarActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
