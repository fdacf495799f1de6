package com.calritia.chinaonekey.tools.permissionUtil;

/**
 * 一项权限的结果信息
 */
public class PermissionInfo {

    /** 完整权限名，如 android.permission.CAMERA */
    private final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
