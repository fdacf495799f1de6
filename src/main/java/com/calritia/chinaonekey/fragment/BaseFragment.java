package com.calritia.chinaonekey.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：mContext 为所依附的 Activity
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
