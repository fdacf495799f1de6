/*
 * Callback base for the list adapters. Each method has an empty body, so a subclass overrides only
 * the events it needs.
 */
package com.calritia.chinaonekey.adapter;

import android.view.View;

public abstract class OnRecyclerViewItemClickListener {
    public void onItemClick(View v, int position) {
    }

    public void onItemLongClick(View v, int position) {
    }

    public void onMobileClick(View v, int position) {
    }
}
