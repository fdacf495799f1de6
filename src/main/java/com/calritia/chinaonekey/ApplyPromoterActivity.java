package com.calritia.chinaonekey;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为推广员：以本机号码和推广码提交申请（/applypromoter）。
 * 返回分享页后，分享页重新登录取得新的推广码与推广类型
 */
public class ApplyPromoterActivity extends BaseActivity {

    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_promoter);
        setTitle(R.string.apply_promoter_title);
        hidebtn_right();
        ld = LoadingDialog.getInstance(this);
        ((TextView) findViewById(R.id.tv_phone)).setText(Init.getPhoneNumber(this));
        ((TextView) findViewById(R.id.tv_pce)).setText(Init.getPromotionCode(this));
        ((Button) findViewById(R.id.btn_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applypromoter();
            }
        });
    }

    private void applypromoter() {
        ld.show("加载中...");
        String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/applypromoter";
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(this));
            json.put("pce", Init.getPromotionCode(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonTask_old task = new CommonTask_old();
        task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                Log.e("applypromoter", result);
                ld.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (!TextUtils.isEmpty(obj.optString("ore"))) {
                        ToastUtils.showLong(getApplicationContext(), obj.optString("ore"));
                    }
                    if ("1".equals(obj.optString("or"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                ld.dismiss();
            }
        });
        task.execute(url, json.toString());
    }
}
