/*
 * Declares the callbacks a permission request reports through: granted with or without names,
 * denied, and rationale needed.
 */
package com.calritia.chinaonekey.tools.permissionUtil.callback;

/**
 * 权限返回信息
 */

public interface PermissionResultCallBack {
    void onPermissionGranted();

    void onPermissionGranted(String... permission);

    void onPermissionDenied(String... permission);

    void onRationalShow(String... permission);
}
