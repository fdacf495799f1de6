package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calritia.chinaonekey.R;

import java.util.List;

/**
 * 采集端账号（CID）列表：每行用给定的行布局，把账号写进其中的 tv_cid。
 */
public class CidAdapter extends ArrayAdapter<String> {

    public CidAdapter(Context context, int resource, List<String> cidList) {
        super(context, resource, R.id.tv_cid, cidList);
    }
}
