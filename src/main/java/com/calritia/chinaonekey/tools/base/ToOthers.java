/*
 * Sends the user back to the login screen after clearing the stored login: the User row and the
 * Constant fields are emptied, the calling screen is finished, and LoginActivity starts as a fresh
 * task.
 */
package com.calritia.chinaonekey.tools.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calritia.chinaonekey.basic.LoginActivity;
import com.calritia.chinaonekey.tools.Constant;

public class ToOthers {

    private static String tag = "ToOthers";


    /**
     * 新建或切换账号后，重回登录界面
     * @param context
     */
    public static void toLoginActivity(Context context) {
        // If the context is not an Activity, the cast below fails inside this try; the error is
        // swallowed after the fields are already cleared, and the login screen still opens.
        try {
            // Clearing the User table makes DbUtil.hasUser return false from here on.
            DbUtil.deleteUser();
            Constant.ERP_TOKEN = "";
            Constant.NAME = "";
            Constant.USERNAME = "";
            Constant.ROLENAME = "";
            Constant.PORTRAIT = "";
            ((Activity) context).finish();//此处一定要调用finish()回收之前创建的界面
        } catch (Exception e) {}
        Intent intent = new Intent();
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before
        // LoginActivity starts, so Back cannot return to a logged-in screen; NEW_TASK also allows
        // starting from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent); // 跳转到登录界面
    }


    private static String[] needPermissionsForVideo = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void startCamera(Activity activity) {
    }

    private static String[] needPermissionsForCamera = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void startRecord(Activity activity) {
    }

}
