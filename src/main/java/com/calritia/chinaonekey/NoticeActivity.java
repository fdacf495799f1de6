package com.calritia.chinaonekey;

import android.os.Bundle;
import android.util.Log;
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
 * 物业通知：按本机号码向物业服务查询通知列表（与申请钥匙同一服务）
 */
public class NoticeActivity extends BaseActivity {

    private ListView lv_notice;
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setTitle(R.string.notice_title);
        hidebtn_right();
        lv_notice = (ListView) findViewById(R.id.lv_notice);
        ld = LoadingDialog.getInstance(this);
        queryNotice();
    }

    private void queryNotice() {
        ld.show("加载中...");
        String body = "{\"tel\":\"" + Init.getPhoneNumber(this) + "\"}";
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                Log.e("notice", result);
                ld.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray list = obj.optJSONArray("listNotice");
                    if (!"1".equals(obj.optString("or")) || list == null) {
                        Toast.makeText(NoticeActivity.this, "请在物业注册开通后使用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Map<String, String>> data = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject n = list.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("title", n.optString("title") + "  " + n.optString("time"));
                        map.put("content", n.optString("content"));
                        data.add(map);
                    }
                    lv_notice.setAdapter(new SimpleAdapter(NoticeActivity.this, data,
                            android.R.layout.simple_list_item_2, new String[]{"title", "content"},
                            new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NoticeActivity.this, "数据解析错误,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void taskFailed() {
                ld.dismiss();
                Toast.makeText(NoticeActivity.this, "网络连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        ct.execute("http://www.keyservice.example/WebMine/notice.do", body);
    }
}
