package com.calritia.chinaonekey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民电话：向物业服务查询本小区的便民电话列表，点击拨号
 */
public class ConCallActivity extends BaseActivity {

    private ListView lv_concall;
    private List<Map<String, String>> data = new ArrayList<>();
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_call);
        setTitle(R.string.con_call_title);
        hidebtn_right();
        ld = LoadingDialog.getInstance(this);
        lv_concall = (ListView) findViewById(R.id.lv_concall);
        lv_concall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).get("phone"))));
            }
        });
        queryPhone();
    }

    private void queryPhone() {
        ld.show("加载中...");
        String body = "{\"tel\":\"" + Init.getPhoneNumber(this) + "\"}";
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                Log.e("concall", result);
                ld.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray list = obj.optJSONArray("listPhone");
                    if (!"1".equals(obj.optString("or")) || list == null) {
                        Toast.makeText(ConCallActivity.this, "请在物业注册开通后使用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    data.clear();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject p = list.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("name", p.optString("name"));
                        map.put("phone", p.optString("phone"));
                        data.add(map);
                    }
                    lv_concall.setAdapter(new SimpleAdapter(ConCallActivity.this, data,
                            android.R.layout.simple_list_item_2, new String[]{"name", "phone"},
                            new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConCallActivity.this, "数据加载失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void taskFailed() {
                ld.dismiss();
                Toast.makeText(ConCallActivity.this, "网络连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        ct.execute("http://www.keyservice.example/WebMine/concall.do", body);
    }
}
