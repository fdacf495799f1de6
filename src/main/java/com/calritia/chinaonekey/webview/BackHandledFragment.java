package com.calritia.chinaonekey.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 能处理返回键的 Fragment：创建时把自己登记到实现了 BackHandledInterface 的 Activity
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * @return true 表示已处理返回键，Activity 不再处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
