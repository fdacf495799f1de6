package com.calritia.chinaonekey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.R;

/**
 * 开门结果提示：一行文字和“确定”按钮，点按钮关闭。
 */
class DoorResultDialog extends Dialog {

    DoorResultDialog(Context context, int textRes) {
        super(context, R.style.mystyle);
        LinearLayout root = panel(context);
        TextView text = new TextView(context);
        text.setText(context.getString(textRes));
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        root.addView(text);
        Button ok = new Button(context);
        ok.setText(context.getString(R.string.more_door_ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    /** 开门提示与密码输入框共用的白色圆角竖排面板 */
    static LinearLayout panel(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);
        return root;
    }
}
