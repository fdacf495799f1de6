/*
 * Gives every method of PermissionResultCallBack an empty body, so a subclass overrides only the
 * outcomes it cares about.
 */
package com.calritia.chinaonekey.tools.permissionUtil.callback;

/**
 * 权限返回接口适配器
 */

public abstract class PermissionResultAdapter implements PermissionResultCallBack {
    @Override public void onPermissionGranted() {}

    @Override public void onPermissionGranted(String... permission) {}

    @Override public void onPermissionDenied(String... permission) {}

    @Override public void onRationalShow(String... permission) {}
}
