package com.calritia.chinaonekey.dialog;

import android.content.Context;

import com.calritia.chinaonekey.R;

/**
 * “开门失败”提示：一行文字和“确定”按钮，点按钮关闭。
 */
public class FailOpenDoorDialog extends DoorResultDialog {

    public FailOpenDoorDialog(Context context) {
        super(context, R.string.more_fail_open_door);
    }
}
