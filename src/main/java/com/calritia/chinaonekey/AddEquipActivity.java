/*
 * Lets the user register a device id with the server, unregister the stored id, or open the Wi-Fi
 * settings screen. Saving strips the spaces from the typed id and stores it through Init, and
 * add() then reads it back from Init rather than taking it as a parameter. add() and deletequip()
 * both post a JSON body with a token header from Init.getToken through xUtils, and both use the
 * same LoadingDialog: shown before the call and dismissed in onSuccess or onError.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 添加设备页面
 */

public class AddEquipActivity extends Activity implements View.OnClickListener {
    TextView tv_delete_equip, tv_wifi;
    EdittextWithClearButton et_equip;
    ImageButton ib_back;
    Button btn_save;
    /**
     * Obtained once in init and shared by both requests, so init must run before add() or
     * deletequip() can be called.
     */
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addequip);
        init();
    }

    public void init() {
        tv_delete_equip = (TextView) findViewById(R.id.tv_delete_equip);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        et_equip= (EdittextWithClearButton) findViewById(R.id.et_equip);
        ib_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
        tv_delete_equip.setOnClickListener(this);
        ld=LoadingDialog.getInstance(AddEquipActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save://保存
                // A value made only of spaces passes this check and is then stored as an empty id
                // after replaceAll.
                if (TextUtils.isEmpty(et_equip.getText().toString())){
                    ToastUtils.showShort(AddEquipActivity.this,"");
                }else {
                    // The id must be stored before add() runs, because add reads it back from
                    // Init; typing "12 34 56" stores and sends "123456".
                    Init.setDevid(et_equip.getText().toString().replaceAll(" ", ""), this);
                    add();
                }
                break;
            case R.id.ib_back://返回
                finish();
                break;
            case R.id.tv_delete_equip://注销此设备
                // deletequip runs only from the confirm button; touching outside the dialog closes
                // it without deleting.
                CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this, R.style.mystyle,
                        "", "", "", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
                    @Override
                    public void OnClick(View view) {
                        deletequip();
                    }
                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.tv_wifi://wifi设置
                Intent intent = new Intent(this, WifiActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void add() {
        ld.show("");
        JSONObject params = new JSONObject();
        try {
            params.put("account", "");
            // The device id comes from Init, i.e. the value saved by the last successful save tap,
            // not the current text.
            params.put("devid", Init.getDevid(this));
            Log.e("", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams entity = new RequestParams(Init.VIHI + "/vihiManager/vihiapi/device/add");
        entity.addHeader("token", Init.getToken(this));
        // Sends the body as JSON content instead of form parameters; the token header is set from
        // Init on every call.
        entity.setAsJsonContent(true);
        entity.setBodyContent(params.toString());
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("add result==", result + "");
                ld.dismiss();
                try {
                    // The server message is shown whatever its result, and the screen closes even
                    // when parsing fails; only onError keeps it open.
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtils.showShort(AddEquipActivity.this,jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("add error==", "" + ex.getMessage());
                ld.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unregisters the id stored in Init, not the text in the field, and the screen stays open
     * after success so the user can enter a new id.
     */
    public void deletequip() {
        ld.show("加载中。。。");
        JSONObject params = new JSONObject();
        try {
            params.put("devid", Init.getDevid(this));
            Log.e("delete devid参数==", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams entity = new RequestParams(Init.VIHI + "/vihiManager/vihiapi/device/delete");
        entity.addHeader("token", Init.getToken(this));
        entity.setAsJsonContent(true);
        entity.setBodyContent(params.toString());
        Log.e("delete devid ip==", entity + "");
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ld.dismiss();
                Log.e("delete devid error==", "" + ex.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                ld.dismiss();
                Log.e("delete devid result==", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtils.showShort(AddEquipActivity.this,jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
