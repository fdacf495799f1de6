/*
 * Declares the callback that receives one permission request's results split into granted, denied
 * and rationale-needed lists.
 */
package com.calritia.chinaonekey.tools.permissionUtil.callback;

import com.calritia.chinaonekey.tools.permissionUtil.PermissionInfo;

import java.util.List;

/** 权限返回结果处理 */
public interface PermissionOriginResultCallBack {
    void onResult(List<PermissionInfo> granted, List<PermissionInfo> denied, List<PermissionInfo> rationalShow);
}
