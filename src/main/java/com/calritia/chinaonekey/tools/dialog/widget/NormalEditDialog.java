/*
 * Shows a centered dialog with one text field and cancel and confirm buttons. onCreateView
 * inflates the layout and stores the views in fields, which setUiBeforShow then uses to attach the
 * button listeners, so it must run first. On confirm, an empty field raises a toast and keeps the
 * dialog open; otherwise the entered text is logged and the dialog closes.
 */
package com.calritia.chinaonekey.tools.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calritia.chinaonekey.HomeActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.dialog.utils.ViewFindUtils;
import com.calritia.chinaonekey.tools.dialog.widget.base.CenterBaseDialog;

public class NormalEditDialog extends CenterBaseDialog<NormalEditDialog> {

    private EditText mobile;
    private TextView cancal;
    private TextView ok;
    private TextView title;

    public NormalEditDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public NormalEditDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {

        View inflate = View
                .inflate(context, R.layout.dialog_editview, null);
        mobile = ViewFindUtils.find(inflate, R.id.mobile);
        cancal = ViewFindUtils.find(inflate, R.id.cancal);
        ok = ViewFindUtils.find(inflate, R.id.ok);
        title = ViewFindUtils.find(inflate, R.id.title);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {

        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalEditDialog.this.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length input is rejected, so text made only of spaces passes.
                if(TextUtils.isEmpty(mobile.getText())){
                    // The toast is shown on the static home activity rather than on this dialog's
                    // own context.
                    ToastUtil.centerToast(HomeActivity.act,"请输入手机号");
                    // keep the dialog open so the number can still be entered
                    return;
                }
                // The entered text goes only to the log; no caller receives it.
                MyLog.e("~~~~~mobile~~~~~`"+mobile.getText().toString());
                NormalEditDialog.this.dismiss();
            }
        });
    }
}
