package com.calritia.chinaonekey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.FullVideoView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程录像结果（推送 13）：按 extra "aid" 查询警情（/queryalarm）并播放其视频，
 * extra "tel" 为录像的手机号，可直接拨打
 */
public class LuXiangActivity extends BaseActivity {

    private FullVideoView vv_luxiang;
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lu_xiang);
        setTitle(R.string.lu_xiang_title);
        hidebtn_right();
        tel = getIntent().getStringExtra("tel");
        ((TextView) findViewById(R.id.tv_tel)).setText(tel);
        ((Button) findViewById(R.id.btn_call)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
            }
        });
        vv_luxiang = (FullVideoView) findViewById(R.id.vv_luxiang);
        vv_luxiang.setMediaController(new MediaController(this));
        queryalarm(getIntent().getStringExtra("aid"));
    }

    private void queryalarm(String aid) {
        String url = "http://" + Init.getIP(this) + ":8181/queryalarm";
        JSONObject json = new JSONObject();
        ByteArrayEntity entity = null;
        try {
            json.put("id", "" + aid);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONArray fr = response.optJSONArray("fr");
                if ("1".equals(response.optString("or")) && fr != null && fr.length() > 0) {
                    vv_luxiang.setVideoURI(Uri.parse(fr.optJSONObject(0).optString("furl")));
                    vv_luxiang.start();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(LuXiangActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        vv_luxiang.stopPlayback();
        super.onDestroy();
    }
}
