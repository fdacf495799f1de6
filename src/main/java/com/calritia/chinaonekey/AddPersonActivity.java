package com.calritia.chinaonekey;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetParam;
import com.calritia.chinaonekey.utils.PhoneNumberUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.json.JSONObject;

/**
 * 添加联系人：输入对方手机号，向服务器发送添加申请（/addlikeman）。
 * 对方在联系人列表的申请中同意后（/agreeaddfriends），双方列表通过推送刷新
 */
public class AddPersonActivity extends BaseActivity {

    private String TAG = "AddPersonActivity";
    private EdittextWithClearButton edt_phone;
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        setTitle(R.string.add_person_title);
        getbtn_right().setText(R.string.add_person_send);
        getbtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPerson();
            }
        });
        edt_phone = (EdittextWithClearButton) findViewById(R.id.edt_phone);
        ld = LoadingDialog.getInstance(this);
    }

    private void addPerson() {
        String phone = edt_phone.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请输入手机号");
            return;
        }
        if (!PhoneNumberUtils.isMobileNO(phone)) {
            ToastUtils.showShort(this, "不是有效的手机号");
            return;
        }
        if (phone.equals(Init.getPhoneNumber(this))) {
            ToastUtils.showShort(this, getString(R.string.add_person_self));
            return;
        }
        ld.show("加载中...");
        String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/addlikeman";
        // 只知道双方手机号，其余资料留空（不写入请求）
        String body = NetParam.getAddPerson(Init.getPhoneNumber(this), phone, null, null, null,
                null, null, null, null, null, null, null, null);
        CommonTask_old task = new CommonTask_old();
        task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String json) {
                Log.e(TAG, json);
                ld.dismiss();
                try {
                    JSONObject obj = new JSONObject(json);
                    if ("1".equals(obj.optString("or"))) {
                        ToastUtils.showShort(getApplicationContext(), getString(R.string.add_person_sent));
                        finish();
                    } else if (!TextUtils.isEmpty(obj.optString("ore"))) {
                        ToastUtils.showShort(getApplicationContext(), obj.optString("ore"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                ld.dismiss();
            }
        });
        task.execute(url, body);
    }
}
