/*
 * Shows a modal dialog with a title, a message and two caller-labelled buttons. The constructor
 * only stores the texts and listener, and onCreate later inflates the layout and fills it in
 * through InitViews. A tap outside the window does not close the dialog. A click on either button
 * goes to onClick, which passes the clicked view to the listener and then dismisses, so the caller
 * tells the buttons apart by view id.
 */
package com.calritia.chinaonekey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calritia.chinaonekey.R;

public class CustomDialogNoAndYes extends Dialog implements android.view.View.OnClickListener {
    private CustomDialogNoAndYesListener cdListener;
    private TextView dialog_title, dialog_content;// 内容布局包含的控件
    private Button dialog_yes, dialog_no;// 按钮
    private String title, content, yesText, noText;

    /**
     * Only stores the texts and listener, because the views do not exist until onCreate runs on
     * the first show. cdL must not be null, since onClick calls it for every button press.
     */
    public CustomDialogNoAndYes(Context context, int theme, String title, String content, String no, String yes,
                                CustomDialogNoAndYesListener cdL) {
        super(context, theme);
        this.cdListener = cdL;

        this.title = title;
        this.content = content;
        this.noText = no;
        this.yesText = yes;

    }

    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog_two);// 设置提示布局内容
        setCanceledOnTouchOutside(false);// 设置点击dialog窗口外部时是否可以消失

        InitViews();
    }

    /**
     * Must run after setContentView, because findViewById looks only in the inflated layout. Any
     * text still null at this point is passed to setText as it is.
     */
    private void InitViews() {
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_title.setText(title);
        dialog_content.setText(content);
        dialog_yes = (Button) findViewById(R.id.dialog_yes);
        dialog_yes.setText(yesText);
        dialog_no = (Button) findViewById(R.id.dialog_no);
        dialog_no.setText(noText);
        dialog_yes.setOnClickListener(this);
        dialog_no.setOnClickListener(this);
    }

    public interface CustomDialogNoAndYesListener {

        void OnClick(View v);

    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing. Both the yes and the
     * no button end here, and each closes the dialog.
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
