/*
 * Shows a modal dialog with a title, a message and a single button, and it cannot be closed by
 * touching outside. onCreate inflates the layout, and InitViews fills in the texts and hides the
 * progress bar and the input field. Calling getProgressBar or getEditText makes that view visible
 * and hands it to the caller. Those getters read fields that are set only in InitViews, so they
 * must be called after the dialog has been shown, or they return null and throw. Pressing the
 * button forwards the view to the listener and then dismisses the dialog.
 */
package com.calritia.chinaonekey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.view.EdittextWithClearButton;

public class CustomDialogYesOrNo extends Dialog implements android.view.View.OnClickListener {
    private CustomDialogYesOrNoListener cdListener;
    private TextView dialog_title, dialog_content;
    private Button dialog_btn;
    private ProgressBar update_progress2;
    private EdittextWithClearButton edt_input;
    private String title, content, btntext;


    /**
     * Stores the texts and listener for onCreate to use. cdL must not be null, because onClick
     * calls it without a check.
     */
    public CustomDialogYesOrNo(Context context, int theme, String title, String content, String btntext, CustomDialogYesOrNoListener cdL) {
        super(context, theme);
        this.cdListener = cdL;

        this.title = title;
        this.content = content;
        this.btntext = btntext;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog);
        setCanceledOnTouchOutside(false);

        InitViews();
    }

    private void InitViews() {
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_title.setText(title);
        dialog_content.setText(content);
        // The message is forced visible here, while the two optional views below are hidden. The
        // layout shows the message until a caller asks for an extra view.
        dialog_content.setVisibility(View.VISIBLE);
        dialog_btn = (Button) findViewById(R.id.dialog_btn);
        dialog_btn.setText(btntext);
        dialog_btn.setOnClickListener(this);
        update_progress2 = findViewById(R.id.update_progress2);
        update_progress2.setVisibility(View.GONE);

        edt_input = findViewById(R.id.edt_input);
        edt_input.setVisibility(View.GONE);
    }

    /**
     * 用于更新进度条
     */
    public ProgressBar getProgressBar() {
        update_progress2.setVisibility(View.VISIBLE);
        return update_progress2;
    }

    /**
     * 用于输入区域
     */
    public EdittextWithClearButton getEditText() {

        edt_input.setVisibility(View.VISIBLE);
        return edt_input;
    }

    /**
     * 监听器
     */
    public interface CustomDialogYesOrNoListener {
        void OnClick(View v);
    }

    /**
     * The listener runs before dismiss, so any input or progress state can still be read from the
     * views while it runs.
     */
    @Override
    public void onClick(View v) {
        cdListener.OnClick(v);

        dismiss();
    }

    @Override
    public void dismiss() {
        System.out.println("dialog dismiss...");
        super.dismiss();
    }
}
