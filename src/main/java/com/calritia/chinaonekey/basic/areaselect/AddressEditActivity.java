/*
 * Edits one contact address, either creating a new one or changing an existing one, depending on
 * the "type" extra. onCreate fills the form and picks the HTTP method, URL path and toast word for
 * that mode. Tapping the area field requests storage permissions and then opens
 * AreaSelectActivity; its result in onActivityResult sets the area text and the three area name
 * fields. submitData sends the form plus those three fields through OkHttpManager and closes the
 * screen when the server answers with errcode 0.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.StringUtils;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import com.calritia.chinaonekey.tools.permissionUtil.PermissionUtil;
import com.calritia.chinaonekey.tools.permissionUtil.callback.PermissionResultCallBack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class AddressEditActivity extends Activity implements View.OnClickListener{

    /**
     * Same object as this, kept so anonymous callbacks can pass the activity as a context.
     */
    private AddressEditActivity act;
    private EditText name, phone, address;
    private TextView city, headTitle;
    private int isDefault = 0;
    /**
     * Province, city and district names sent with the request. They come from the edited record or
     * from the area picker result, and stay empty until one of those sets them.
     */
    private String provName = "", cityName = "", districtName = "";
    private LinearLayout backL;
    private Button submit;
    private Address addressBean;

    /**
     * Mode values set once in onCreate and read by submitData: type is the raw extra, editUrl the
     * path used for PUT, httpMethod is "PUT" or "POST", and toast is the word shown before the
     * success suffix.
     */
    private String type = "";
    private String editUrl = "";
    private String httpMethod = "";
    private String toast = "";

    private boolean radioSelect = false;

    /**
     * Storage permissions asked for before the area picker is opened; the picker starts only once
     * they are granted.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
           };

    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout shrink when the keyboard appears and keeps the keyboard hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_address_edit);
        act = this;
        View header = findViewById(R.id.header);
        backL = (LinearLayout) header.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) header.findViewById(R.id.title);

        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        city = (TextView) findViewById(R.id.city);
        city.setOnClickListener(act);
        address = (EditText) findViewById(R.id.address);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // getString is called on the extras bundle directly, so callers must pass extras;
        // AddressListActivity passes "type" = "add".
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        // Any type other than "edit", including null, takes the add branch.
        if("edit".equals(type)){
            if(bundle.getSerializable("address") != null){
                addressBean=(Address) bundle.getSerializable("address");
                name.setText(addressBean.getName());
                phone.setText(addressBean.getPhone());
                // The area line is the three names joined by single spaces, e.g. province P, city
                // C and district D show "P C D". onActivityResult writes the same form.
                city.setText(addressBean.getProvince()+" "+addressBean.getCity()+" "+addressBean.getDistrict());
                address.setText(addressBean.getAddress());
                provName = addressBean.getProvince();//所属省
                cityName = addressBean.getCity();//所属市
                districtName = addressBean.getDistrict();//所属区
            }
            headTitle.setText("编辑联系地址");
            // The record id goes into the path, e.g. id 12 gives "/user/addresses/12".
            editUrl = "/user/addresses/"+addressBean.getId();
            httpMethod = "PUT";
            toast = "修改";
        }else{
            headTitle.setText("新增联系地址");
            editUrl = "/user/address";
            httpMethod = "POST";
            toast = "添加";
        }
    }


    @Override
    public void onClick(View v) {
        if(v.equals(backL)){
            finish();
        }
        if(v.equals(submit)){
            submitData();
        }

        if(v.equals(city)){
            PermissionUtil.getInstance().request(act, needPermissions, new PermissionResultCallBack() {
                @Override
                public void onPermissionGranted() {
                    Intent intent = new Intent(act, AreaSelectActivity.class);
                    // Request code 100 must match the check in onActivityResult, which ignores
                    // results for any other code.
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onRationalShow(String... permissions) {

                }

                @Override
                public void onPermissionDenied(String... permissions) {
                    String msg = "此功能需要存储权限。";
                    // On denial a dialog with the storage message is shown and the picker is not
                    // opened.
                    PermissionUtil.showMissingPermissionDialogNoFinish(act, msg);
                }

                @Override
                public void onPermissionGranted(String... permission) {

                }
            });
        }
    }

    /**
     * Only the area text and the detailed address are checked; name and phone are sent as typed.
     * The submit button stays disabled and a progress dialog shows until one of the request
     * callbacks runs.
     */
    private void submitData(){
        String url = HttpUtils.erp_url+"/addAddr";
        String nameValue  = this.name.getText().toString();
        String phoneValue = this.phone.getText().toString();
        String cityValue = this.city.getText().toString();
        String address = this.address.getText().toString();
        if(TextUtils.isEmpty(cityValue)){
            Toast.makeText(act, "请选址省市区信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both checks return before the button is disabled, so a failed check leaves the form
        // usable.
        if(TextUtils.isEmpty(address)){
            Toast.makeText(act, "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until a callback re-enables it, so a second tap cannot send a duplicate
        // request while one is in flight.
        submit.setEnabled(false);
        pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();
        RequestParam param = new RequestParam();
        param.add("name", nameValue);
        param.add("phone", phoneValue);
        param.add("province", provName);
        param.add("city", cityName);
        param.add("district", districtName);
        param.add("address", address);
        // The add mode posts to /addAddr; the edit mode sends PUT to its record's own address.
        if(httpMethod.equals("PUT")){
            url = HttpUtils.erp_url + editUrl;
        }
        if(httpMethod.equals("POST") || httpMethod.equals("PUT")){
            // The method is lowercased before it is passed on, so "PUT" goes out as "put" and
            // "POST" as "post".
            OkHttpManager.getInstance().request(httpMethod.toLowerCase(), url, param, new OKRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    MyLog.e("==", response+"");
                    // The reply is parsed into BaseBean for errcode and errmsg. Errcode 0 means
                    // success; any other value shows the server's errmsg and keeps the form open
                    // for another try.
                    BaseBean baseBean = new Gson().fromJson(response, new BaseBean().getClass());
                    if(baseBean.getErrcode() == 0){
                        Toast.makeText(AddressEditActivity.this, toast + "成功", Toast.LENGTH_SHORT).show();
                        // Closing returns to AddressListActivity, which reloads its list in
                        // onResume and so picks up the saved record.
                        finish();
                        submit.setEnabled(true);
                    }else{
                        Toast.makeText(AddressEditActivity.this, baseBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    pd.dismiss();
                    submit.setEnabled(true);
                }

                @Override
                public void onFailure(int code, Exception ex) {
                    // Network failures also re-enable the button so the user can retry.
                    pd.dismiss();
                    submit.setEnabled(true);
                    MyLog.e("requestFailure","requestFailure");
                    Toast.makeText(AddressEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results for other request codes, a cancelled picker or a missing intent are ignored,
            // and the current area is left unchanged.
            if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
                // The picker returns a serializable map; its provName, cityName and districtName
                // entries give the three area names.
                Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("addressInfo");
                    MyLog.e("map", map + "");
                // Built in the same space-joined format that onCreate uses.
                String cityValue = StringUtils.nullStrToEmpty(map.get("provName")) + " " + StringUtils.nullStrToEmpty(map.get("cityName")) + " " + StringUtils.nullStrToEmpty(map.get("districtName"));
                city.setText(cityValue);
                provName = StringUtils.nullStrToEmpty(map.get("provName"));//所属省
                cityName = StringUtils.nullStrToEmpty(map.get("cityName"));//所属市
                districtName = StringUtils.nullStrToEmpty(map.get("districtName"));//所属区
            }
        }catch (Exception e) {
            // Any failure while reading the map, such as a wrong type in the extra, is logged with
            // its full stack trace instead of crashing the activity.
            e.printStackTrace();
            StringWriter errors= new StringWriter();
            e.printStackTrace(new PrintWriter(errors, true));
            MyLog.e("onActivityResult-error===========", errors.toString());
        }
    }
}
