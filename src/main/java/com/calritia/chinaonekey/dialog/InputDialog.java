package com.calritia.chinaonekey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calritia.chinaonekey.R;

/**
 * 密码输入框：“确定”把输入的文字交给 OnCustomDialogListener.back 后关闭，“取消”只关闭。
 */
public class InputDialog extends Dialog {

    private OnCustomDialogListener customDialogListener;
    private EditText edt_input;

    public InputDialog(Context context, OnCustomDialogListener listener) {
        super(context, R.style.mystyle);
        this.customDialogListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = DoorResultDialog.panel(context);

        edt_input = new EditText(context);
        edt_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(edt_input, new LinearLayout.LayoutParams((int) (260 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogListener.back(edt_input.getText().toString());
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** 取得输入内容的回调 */
    public interface OnCustomDialogListener {
        void back(String str);
    }
}
