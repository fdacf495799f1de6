package com.calritia.chinaonekey.tools.permissionUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.calritia.chinaonekey.tools.permissionUtil.callback.PermissionResultAdapter;
import com.calritia.chinaonekey.tools.permissionUtil.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：缺少的权限通过一个不可见的 Fragment 申请并接收结果，
 * 不需要 Activity 转发 onRequestPermissionsResult。
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "PermissionUtil.request";
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 申请权限：都已授予时立即回调 onPermissionGranted()；
     * 否则申请缺少的权限，结果里被拒的交给 onPermissionDenied（需要解释的另外交给 onRationalShow），
     * 被同意的交给 onPermissionGranted(String...)，全部同意时再回调 onPermissionGranted()。
     */
    public void request(Activity activity, String[] permissions, PermissionResultCallBack callBack) {
        List<String> missing = missingPermissions(activity, permissions);
        if (missing.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callBack = callBack;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 申请权限，有被拒绝的就提示 msg，并可去设置页打开
     */
    public static void requestPermissions(final Activity activity, String[] permissions, final String msg) {
        getInstance().request(activity, permissions, new PermissionResultAdapter() {
            @Override
            public void onPermissionDenied(String... permission) {
                showMissingPermissionDialogNoFinish(activity, msg);
            }
        });
    }

    /**
     * 提示缺少权限：确定进入本应用的设置页，取消只关闭提示
     */
    public static void showMissingPermissionDialogNoFinish(final Activity activity, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    private static List<String> missingPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * 申请权限并接收结果的无界面 Fragment，回调后自行移除
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e;
        String[] permissions;
        PermissionResultCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 进程被回收后重建，回调已丢失
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> rational = new ArrayList<>();
            if (perms.length == 0 && permissions != null) {
                // 申请被系统中断时结果为空，按全部未授予处理
                perms = permissions;
            }
            for (int i = 0; i < perms.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    if (shouldShowRequestPermissionRationale(perms[i])) {
                        rational.add(perms[i]);
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callBack.onPermissionGranted(granted.toArray(new String[0]));
            }
            if (denied.isEmpty()) {
                callBack.onPermissionGranted();
                return;
            }
            if (!rational.isEmpty()) {
                callBack.onRationalShow(rational.toArray(new String[0]));
            }
            callBack.onPermissionDenied(denied.toArray(new String[0]));
        }
    }
}
