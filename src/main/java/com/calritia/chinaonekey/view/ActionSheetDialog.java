package com.calritia.chinaonekey.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calritia.chinaonekey.R;

/**
 * 底部弹出的选项单：可选标题，一列选项，下面一个“取消”。
 * 用法：new ActionSheetDialog(ctx).builder().setTitle(..)...; addSheetItem(..); show();
 * 点选项先关闭再回调 onClick(which)，which 从 1 开始（第一项为 1）。
 */
public class ActionSheetDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private LinearLayout mItems;
    private float mDensity;
    private int mCount;

    public ActionSheetDialog(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public ActionSheetDialog builder() {
        int margin = dp(8);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(roundWhite());
        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setPadding(0, dp(10), 0, dp(10));
        mTitle.setVisibility(View.GONE);
        card.addView(mTitle);
        ScrollView scroll = new ScrollView(mContext);
        mItems = new LinearLayout(mContext);
        mItems.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mItems);
        card.addView(scroll);
        root.addView(card);

        TextView cancel = createItem("取消", Color.BLACK);
        cancel.setBackgroundDrawable(roundWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        lp.topMargin = margin;
        root.addView(cancel, lp);

        mDialog = new Dialog(mContext, R.style.mystyle);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        final int which = ++mCount;
        if (which > 1) {
            View line = new View(mContext);
            line.setBackgroundColor(0xFFDDDDDD);
            mItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = createItem(strItem, Color.parseColor(color.getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        mItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private TextView createItem(String text, int color) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextSize(18);
        item.setTextColor(color);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    private GradientDrawable roundWhite() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(8));
        return d;
    }

    private int dp(int value) {
        return (int) (value * mDensity);
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
