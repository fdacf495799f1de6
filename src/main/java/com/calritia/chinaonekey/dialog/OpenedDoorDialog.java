package com.calritia.chinaonekey.dialog;

import android.content.Context;

import com.calritia.chinaonekey.R;

/**
 * “开门成功”提示：一行文字和“确定”按钮，点按钮关闭。
 */
public class OpenedDoorDialog extends DoorResultDialog {

    public OpenedDoorDialog(Context context) {
        super(context, R.string.more_opened_door);
    }
}
