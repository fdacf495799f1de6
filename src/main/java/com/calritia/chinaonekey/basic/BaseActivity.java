package com.calritia.chinaonekey.basic;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 新版界面（登录、注册、ERP、网页）的基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 按 id 查找视图并转成需要的类型
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
