/*
 * Shows a form for binding an accessory to a device and sends it to the bindcam endpoint, plus a
 * link that deletes the currently stored accessory after a confirmation dialog. onClick routes the
 * back button, save and delete taps; save only reaches bind() once all five fields are non-empty.
 * Both requests send JSON with a token header through xUtils and show a loading dialog that each
 * callback's success or error path dismisses. A successful bind closes the screen, while a
 * successful delete only shows the server's message and stays open.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

public class BindEquipActivity extends Activity implements View.OnClickListener {
    ImageButton ib_back;
    EdittextWithClearButton et_type, et_ID, et_pjid, et_state, et_name;
    Button btn_save;
    TextView tv_delete_pj;

    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindequip);
        init();
    }

    public void init() {
        tv_delete_pj = (TextView) findViewById(R.id.tv_delete_pj);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_type = (EdittextWithClearButton) findViewById(R.id.et_type);
        et_ID = (EdittextWithClearButton) findViewById(R.id.et_ID);
        et_pjid = (EdittextWithClearButton) findViewById(R.id.et_pjid);
        et_name = (EdittextWithClearButton) findViewById(R.id.et_name);
        et_state = (EdittextWithClearButton) findViewById(R.id.et_state);
        btn_save = (Button) findViewById(R.id.btn_save);

        ib_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_delete_pj.setOnClickListener(this);

        ld = LoadingDialog.getInstance(this);
    }

    @Override
    public void onClick(View arg0) {

        // Each case is chosen by the tapped view's id; any unknown id is ignored.
        switch (arg0.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_save:
                // Fields are checked in order type, device id, accessory id, state, name, and only
                // the first empty one is reported; with type and name both empty, only the type
                // prompt appears. Whitespace-only input counts as non-empty.
                if (TextUtils.isEmpty(et_type.getText().toString())) {
                    ToastUtils.showShort(BindEquipActivity.this, "请输入配件类型");
                    return;
                }
                if (TextUtils.isEmpty(et_ID.getText().toString())) {
                    ToastUtils.showShort(BindEquipActivity.this, "请输入设备id");
                    return;
                }
                if (TextUtils.isEmpty(et_pjid.getText().toString())) {
                    ToastUtils.showShort(BindEquipActivity.this, "请输配件id");
                    return;
                }
                if (TextUtils.isEmpty(et_state.getText().toString())) {
                    ToastUtils.showShort(BindEquipActivity.this, "请输入状态");
                    return;
                }
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showShort(BindEquipActivity.this, "请输入配件名称");
                    return;
                }
                // Reached only when every field has text.
                bind();
                break;
            case R.id.tv_delete_pj:
                // deletepj runs only when the confirm button of the dialog is pressed.
                CustomDialogYesOrNo cd = new CustomDialogYesOrNo(BindEquipActivity.this, R.style.mystyle, "提示", "确认删除配件吗？", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
                    @Override
                    public void OnClick(View view) {
                        deletepj();
                    }
                });
                cd.show();
                // Lets a tap outside the dialog dismiss it without deleting.
                cd.setCanceledOnTouchOutside(true);

                break;
            default:
                break;
        }
    }

    public void bind() {
        // Shown before the request; dismissed in onSuccess or onError.
        ld.show("加载中。。。");
        JSONObject object = new JSONObject();
        try {
            object.put("type", et_type.getText().toString());
            // Form fields map to server keys: device id to newDevid, accessory id to aid, state to
            // action; entering state 1 sends "action":1.
            object.put("newDevid", et_ID.getText().toString());
            // The action is sent as a JSON number, so the entered state must parse as an int; a
            // NumberFormatException is not caught by this block.
            object.put("action", Integer.parseInt(et_state.getText().toString()));
            object.put("aid", et_pjid.getText().toString());
            object.put("name", et_name.getText().toString());
            Log.e("bindcam 参数==", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(Init.VIHI + "/vihiManager/vihiapi/devaccessory/bindcam");
        // The token is sent as a header, not in the JSON body.
        params.addHeader("token", Init.getToken(this));
        params.setAsJsonContent(true);
        params.setBodyContent(object.toString());
        Log.e("bindcam ip==", "" + params);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("bind result==", "" + result);
                ld.dismiss();
                try {
                    // If the reply is not JSON or lacks message, no toast is shown but the screen
                    // still finishes below.
                    JSONObject object = new JSONObject(result);
                    Toast.makeText(BindEquipActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Runs after any response that reaches onSuccess, whatever the server's message
                // says.
                finish();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // On failure the screen stays open with the entered values, so the user can tap
                // save again.
                Log.e("bindcam error==", "" + arg0.getMessage());
                ld.dismiss();
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike bind(), this takes its values from what Init has stored for this context rather than
     * from the form fields.
     */
    public void deletepj() {
        ld.show("加载中。。。");
        JSONObject object = new JSONObject();
        try {
            object.put("devid", Init.getDevid(this));
            // The stored device type must be an integer string; a NumberFormatException from
            // parseInt is not caught by the JSONException handler.
            object.put("devtype", Integer.parseInt(Init.getDevtype(this)));
            object.put("aid", Init.getFaid(this));
            Log.e("delete pj 参数==", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(Init.VIHI + "/vihiManager/vihiapi/devaccessory/delete");
        // Uses the same token header scheme as bind().
        params.addHeader("token", Init.getToken(BindEquipActivity.this));
        params.setAsJsonContent(true);
        params.setBodyContent(object.toString());
        Log.e("delete pj==", "" + params);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // No finish() here, so after deleting the user stays on this form.
                ld.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    ToastUtils.showShort(BindEquipActivity.this, object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged after the toast, so the raw reply is recorded even when parsing fails.
                Log.e("delete pj result==", result);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e("delete pj error==", "" + arg0.getMessage());
                ld.dismiss();
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
