package com.calritia.chinaonekey;

/**
 * Holds the package-scoped custom permission name used for JPush messages.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.calritia.chinaonekey.permission.JPUSH_MESSAGE";
    }
}
