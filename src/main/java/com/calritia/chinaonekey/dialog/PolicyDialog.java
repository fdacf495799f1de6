/*
 * Shows the privacy consent dialog and acts on the user's choice. Agree records the read flag,
 * stores server and version settings through Init, starts the push SDK and stores its registration
 * ID. It then reports consent to the Mob and AMap SDKs and closes the dialog. Use later asks the
 * application to exit. The two text links open the agreement screen or the policy screen over the
 * dialog, which stays open. All four views share one onClick handler, which switches on the view
 * id.
 */
package com.calritia.chinaonekey.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.mob.MobSDK;
import com.calritia.chinaonekey.PrivacyPolicy;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.UserAgreement;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.PermissionUtils;

/**
 * 隐私政策窗口
 */
@SuppressLint("NonConstantResourceId")
public class PolicyDialog extends Dialog implements android.view.View.OnClickListener {
    View policyView;
    // 用户协议、隐私政策链接
    TextView tv_agreement, tv_privacy_policy;
    // 暂不使用、同意按钮
    Button btnUseLater, btnAgree;

    Context context;
    /**
     * Copied from context only in onCreate, so it stays null until the dialog has been shown once.
     */
    private Context ctx;
    private boolean openDoor = false;

    /**
     * 检测必要的权限
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS
    };
    /**
     * Passed with the permission request so that the result callback can be matched to this
     * request.
     */
    private final int REQUEST_CODE_PERMISSIONS = 110;

    public PolicyDialog(Context context) {
        super(context, R.style.custom_dialog);

        this.context = context;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置缺省的样式，没有标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before setContentView, or the framework throws. The
        // transparent background replaces the default dialog frame, so only the layout's own
        // drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置内容View
        setContentView(R.layout.policy_dialog);

        ctx = context;

        this.tv_agreement = (TextView) this.findViewById(R.id.tv_agreement);

        this.btnUseLater = (Button) this.findViewById(R.id.btn_use_later);
        this.btnAgree = (Button) this.findViewById(R.id.btn_agree);

        this.tv_privacy_policy = (TextView) this.findViewById(R.id.tv_privacy_policy);

        // 注册点击事件
        this.tv_agreement.setOnClickListener(this);
        this.tv_privacy_policy.setOnClickListener(this);
        this.btnUseLater.setOnClickListener(this);
        this.btnAgree.setOnClickListener(this);
    }

    /**
     * 申请权限
     */
    private void requestMorePermissions() {
        // Relies on ctx, so it works only after onCreate. The success callback is empty, so
        // nothing more happens when every permission in PERMISSIONS is already granted.
        PermissionUtils.checkAndRequestMorePermissions(ctx, PERMISSIONS,
                REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack() {

                    @Override
                    public void onHasPermission() {

                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Called from the agree branch after the read flag has been set. It stores the server host and
     * port first, so those are saved even if the version lookup below fails.
     */
    private void initAppSetting() {
        Init.setIP("api.server.example", this.context);
        Init.setPort("8181", this.context);
        // The versionCode is stored as a decimal string, so 12 becomes "12". If the package lookup
        // throws, the stack trace is printed and no version is stored.
        try {
            // APP版本号
            String version = String.valueOf(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode);
            Init.setAPPVersion(version, this.context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The order matters here: the read flag and server settings are stored first, then the
            // push SDK is started, then consent is reported to the Mob and AMap SDKs.
            case R.id.btn_agree:
                // 设置已读标志位
                Init.setIsReaded("111111", this.context);
                //JPush初始化放在这里
                // 阅读完隐私政策后，上面设置完就可以初始化APP了。
                initAppSetting();

                // init must run before getRegistrationID. The ID is read right after init, and
                // whatever that call returns at that moment is the value stored.
                JPushInterface.setDebugMode(false);
                JPushInterface.init(this.context.getApplicationContext());
                Init.setRegistrationID(JPushInterface.getRegistrationID(this.context.getApplicationContext()), this.context);

                //mob初始化
                MobSDK.submitPolicyGrantResult(true);
                // 高德隐私合规更新
                AMapLocationClient.updatePrivacyShow(context, true, true);
                // The location, map and search services each keep their own consent state. Each
                // gets a show call followed by an agree call with the same context.
                AMapLocationClient.updatePrivacyAgree(context, true);

                MapsInitializer.updatePrivacyShow(context,true,true);
                MapsInitializer.updatePrivacyAgree(context,true);

                ServiceSettings.updatePrivacyShow(context,true,true);
                ServiceSettings.updatePrivacyAgree(context,true);
                // Only the agree branch closes the dialog. Use later and the two links leave it
                // showing.
                this.dismiss();
                break;
            case R.id.btn_use_later:
                // 退出APP
                MyApplication.getInstance().exit();
                break;
            case R.id.tv_agreement:
                // 用户协议
                Intent inUserAgree = new Intent(context, UserAgreement.class);
                context.startActivity(inUserAgree);
                break;

            case R.id.tv_privacy_policy:
                // 隐私政策
                Intent inPrivacyPolicy = new Intent(context, PrivacyPolicy.class);
                context.startActivity(inPrivacyPolicy);
                break;
            default:
                break;
        }
    }
}
