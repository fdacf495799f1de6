/*
 * Looks up an accessory by the ID typed into et_getID, shows its fields, and then binds or deletes
 * it through HTTP calls to the Init.VIHI1 server, each sent with the stored token as a header. A
 * lookup whose code is "0" writes type, aid, name and action into Init's stored values. bind() and
 * deletepj() build their request bodies from those stored values and the stored device id, not
 * from the screen, so they act on the last accessory that was looked up successfully. Each request
 * shows the shared LoadingDialog ld, and the success and error callbacks dismiss it. On success
 * the server's "message" is shown as a toast.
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

public class AccessoryInfoActivity extends Activity implements View.OnClickListener {

    EdittextWithClearButton et_getID;
    TextView tv_save;
    TextView tv_pjID;
    TextView tv_pjtype;
    TextView tv_pjname;
    TextView tv_pjstate;
    Button btn_bind_pj;
    Button btn_delete_pj;
    ImageButton ib_back;
    /**
     * Obtained in init() from LoadingDialog.getInstance and reused by all three requests.
     */
    private LoadingDialog ld;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessory);
        // init() must run after setContentView, because findViewById searches the layout that has
        // just been inflated and would return null before it.
        init();
    }

    public void init(){
        et_getID = (EdittextWithClearButton) findViewById(R.id.et_getID);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_pjID = (TextView) findViewById(R.id.tv_pjID);
        tv_pjtype = (TextView) findViewById(R.id.tv_pjtype);
        tv_pjname = (TextView) findViewById(R.id.tv_pjname);
        tv_pjstate = (TextView) findViewById(R.id.tv_pjstate);
        btn_bind_pj = (Button) findViewById(R.id.btn_bind_pj);
        btn_delete_pj = (Button) findViewById(R.id.btn_delete_pj);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_save.setOnClickListener(this);
        btn_bind_pj.setOnClickListener(this);
        btn_delete_pj.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ld = LoadingDialog.getInstance(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save:
                // TextUtils.isEmpty only rejects a zero-length string, so input made only of
                // spaces passes and is sent to the server.
                if(TextUtils.isEmpty(et_getID.getText().toString())){
                    ToastUtils.showShort(AccessoryInfoActivity.this,"请输入配件ID");
                    return;
                }
                getInfo();
                break;
            case R.id.btn_bind_pj:
                CustomDialogYesOrNo c = new CustomDialogYesOrNo(this, R.style.mystyle, "提示",
                        "确认绑定该配件吗？", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

                    @Override
                    public void OnClick(View view) {
                        bind();
                    }
                });

                c.show();
                c.setCanceledOnTouchOutside(true);
                break;
            case R.id.btn_delete_pj:
                // deletepj() is confirmed the same way, and it removes whatever aid was stored by
                // the last successful lookup.
                CustomDialogYesOrNo b = new CustomDialogYesOrNo(this, R.style.mystyle, "提示",
                        "确认删除配件吗？", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

                    @Override
                    public void OnClick(View view) {
                        deletepj();
                    }
                });

                b.show();
                b.setCanceledOnTouchOutside(true);
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    //通过配件ID获取配件信息
    public void getInfo(){
        ld.show("加载中。。。");
        RequestParams params = new RequestParams(Init.VIHI1 + "/vihiManager/vihiapi/devaccessory/initbyid");//获取配件信息
        params.addHeader("token", Init.getToken(AccessoryInfoActivity.this));
        // The raw field text goes into the query untrimmed. It need not match tv_pjID, which is
        // only updated after a successful lookup.
        params.addQueryStringParameter("id", et_getID.getText().toString());
        Log.e("getInfo pj==",""+params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ld.dismiss();
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(result);
                    // The toast appears for every parseable reply, including failures, because it
                    // comes before the code check.
                    ToastUtils.showShort(AccessoryInfoActivity.this,dataJson.getString("message"));
                    // Only a code of "0" updates the screen and the stored values. getString turns
                    // a numeric 0 into "0" as well, so either form matches.
                    if(dataJson.getString("code").equals("0")) {
                        JSONObject jsonObject = dataJson.getJSONObject("data");
                        Log.e("getInfo pj result==", "" + jsonObject);
                        tv_pjtype.setText(jsonObject.getString("type"));
                        tv_pjID.setText(jsonObject.getString("aid"));
                        tv_pjname.setText(jsonObject.getString("name"));
                        tv_pjstate.setText(jsonObject.getString("action"));
                        // The accessory id stored here is what deletepj() sends later, so a lookup
                        // has to succeed before it acts on this accessory. They are copied from the
                        // TextViews, so they hold the server strings unchanged.
                        Init.setFaction(tv_pjstate.getText().toString(),AccessoryInfoActivity.this);//开启关闭状态
                        Init.setFaid(tv_pjID.getText().toString(),AccessoryInfoActivity.this);//配件ID
                        Init.setFtype(tv_pjtype.getText().toString(),AccessoryInfoActivity.this);//类型
                        Init.setFname(tv_pjname.getText().toString(),AccessoryInfoActivity.this);//配件name
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("getInfo pj error==",""+ex.getMessage());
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

    //绑定配件
    public void bind(){
        ld.show("加载中。。。");
        JSONObject j=new JSONObject();
        try {
            j.put("type",Init.getFtype(AccessoryInfoActivity.this));
            // newDevid is the stored current device, so the accessory is bound to that device.
            j.put("newDevid", Init.getDevid(AccessoryInfoActivity.this));
            // The stored action string must parse as an integer. Otherwise Integer.parseInt throws
            // a NumberFormatException, which the JSONException handler below does not catch.
            j.put("action", Integer.parseInt(Init.getFaction(AccessoryInfoActivity.this)));
            j.put("aid", Init.getFaid(AccessoryInfoActivity.this));
            j.put("name", Init.getFname(AccessoryInfoActivity.this));

            Log.e("bindcam 参数==",j.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(Init.VIHI1 + "/vihiManager/vihiapi/devaccessory/bindcam");//绑定配件
        params.addHeader("token", Init.getToken(this));
        // The body is posted as JSON text, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(j.toString());
        Log.e("bindcam ip==",""+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bind result==",""+result);
                ld.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Only the server message is shown, and the screen is not refreshed after
                    // binding.
                    ToastUtils.showShort(AccessoryInfoActivity.this,jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bindcam error==",""+ex.getMessage());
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

    //删除配件
    public void deletepj(){
        ld.show("加载中。。。");
        JSONObject j=new JSONObject();
        try {
            j.put("devid", Init.getDevid(AccessoryInfoActivity.this));
            // devtype is read from Init's stored device type. Like action in bind(), it must be an
            // integer string or parseInt throws.
            j.put("devtype", Integer.parseInt(Init.getDevtype(AccessoryInfoActivity.this)));
            j.put("aid", Init.getFaid(AccessoryInfoActivity.this));

            Log.e("delete pj 参数==",j.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(Init.VIHI1 + "/vihiManager/vihiapi/devaccessory/delete");//删除配件
        params.addHeader("token", Init.getToken(this));
        params.setAsJsonContent(true);
        params.setBodyContent(j.toString());
        Log.e("delete pj==",""+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ld.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    ToastUtils.showShort(AccessoryInfoActivity.this,jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is logged after the toast, whether or not it parsed.
                Log.e("delete pj result==",result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("delete pj error==",""+ex.getMessage());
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
}
