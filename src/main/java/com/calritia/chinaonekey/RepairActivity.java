package com.calritia.chinaonekey;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键报修：把报修内容和本机号码提交给物业（与申请钥匙同一服务）
 */
public class RepairActivity extends BaseActivity {

    private EdittextWithClearButton edt_repair_content;
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        setTitle(R.string.repair_title);
        hidebtn_right();
        ld = LoadingDialog.getInstance(this);
        edt_repair_content = (EdittextWithClearButton) findViewById(R.id.edt_repair_content);
        ((Button) findViewById(R.id.btn_repair)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repair();
            }
        });
    }

    private void repair() {
        String content = edt_repair_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.repair_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        ld.show("加载中...");
        JSONObject json = new JSONObject();
        try {
            json.put("tel", Init.getPhoneNumber(this));
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                Log.e("repair", result);
                ld.dismiss();
                if ("1".equals(parseOr(result))) {
                    Toast.makeText(RepairActivity.this, getString(R.string.repair_sent), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RepairActivity.this, "请在物业注册开通后使用", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void taskFailed() {
                ld.dismiss();
                Toast.makeText(RepairActivity.this, "网络连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        ct.execute("http://www.keyservice.example/WebMine/repair.do", json.toString());
    }

    private static String parseOr(String result) {
        try {
            return new JSONObject(result).optString("or");
        } catch (JSONException e) {
            return "";
        }
    }
}
