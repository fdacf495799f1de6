/* Stand-in for the viewer SDK's native device information (libsdk30): the viewer's own CID, given at sign-in, and what the app reports about itself. */
package com.taltavik.rvs.jni;

public class NativeDeviceInfo {

    private static NativeDeviceInfo instance;

    private long cid;
    private int language;
    private String osVersion;
    private String version;
    private String pushToken;

    public static synchronized NativeDeviceInfo getInstance() {
        if (instance == null) {
            instance = new NativeDeviceInfo();
        }
        return instance;
    }

    /** 首次登录时由云端分配，之后保持不变 */
    synchronized void assignCid() {
        if (cid == 0) {
            cid = 100000000L + CameraRegistry.nextHandle();
        }
    }

    public synchronized long getCid() {
        return cid;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
