package com.calritia.chinaonekey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calritia.chinaonekey.R;

/**
 * “正在开门”提示：转圈加文字，不可取消，由开门结果回调 dismiss。
 */
public class OpeningDoorDialog extends Dialog {

    public OpeningDoorDialog(Context context) {
        super(context, R.style.mystyle);
        LinearLayout root = DoorResultDialog.panel(context);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.more_opening_door));
        text.setTextColor(Color.BLACK);
        text.setPadding(0, root.getPaddingTop() / 2, 0, 0);
        root.addView(text);
        setContentView(root);
        setCancelable(false);
    }
}
