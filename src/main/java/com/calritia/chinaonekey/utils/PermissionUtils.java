package com.calritia.chinaonekey.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查、申请与结果处理
 */
public class PermissionUtils {

    /**
     * 检查多个权限：都已授予时回调 onHasPermission，否则向 context（须为 Activity）申请未授予的权限
     */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> permissionList = checkMorePermissions(context, permissions);
        if (permissionList.isEmpty()) {
            callBack.onHasPermission();
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    permissionList.toArray(new String[permissionList.size()]), requestCode);
        }
    }

    /**
     * 申请结果处理：全部授予回调 onHasPermission；有被拒绝的，按能否再次询问分别回调
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions,
                                                      PermissionCheckCallBack callback) {
        List<String> denied = checkMorePermissions(context, permissions);
        if (denied.isEmpty()) {
            callback.onHasPermission();
            return;
        }
        boolean canAskAgain = false;
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                canAskAgain = true;
                break;
            }
        }
        String[] deniedArray = denied.toArray(new String[denied.size()]);
        if (canAskAgain) {
            callback.onUserHasAlreadyTurnedDown(deniedArray);
        } else {
            callback.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
        }
    }

    /**
     * 跳转到本应用的系统设置页
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 返回尚未授予的权限
    private static List<String> checkMorePermissions(Context context, String[] permissions) {
        List<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    public interface PermissionRequestSuccessCallBack {
        /**
         * 用户已授予权限
         */
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        /**
         * 用户已授予权限
         */
        void onHasPermission();

        /**
         * 用户已拒绝过权限，还可再次询问
         */
        void onUserHasAlreadyTurnedDown(String... permission);

        /**
         * 用户已拒绝过并选择了不再询问
         */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
