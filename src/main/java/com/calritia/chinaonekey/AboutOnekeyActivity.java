package com.calritia.chinaonekey;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 关于：版本号，产品介绍、用户协议、隐私政策入口
 */
public class AboutOnekeyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_onekey);
        setTitle(R.string.about_title);
        hidebtn_right();
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        try {
            tv_version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((LinearLayout) findViewById(R.id.ln_introduce)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ln_agreement)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ln_privacy)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_introduce:
                startActivity(new Intent(this, IntroduceActvity.class));
                break;
            case R.id.ln_agreement:
                startActivity(new Intent(this, UserAgreement.class));
                break;
            case R.id.ln_privacy:
                startActivity(new Intent(this, PrivacyPolicy.class));
                break;
        }
    }
}
