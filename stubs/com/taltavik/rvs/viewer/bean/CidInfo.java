/* Stand-in for the viewer SDK's CidInfo bean (the SDK ships it with its native libraries): one device of the signed-in account. */
package com.taltavik.rvs.viewer.bean;

public class CidInfo {

    private final long cid;

    public CidInfo(long cid) {
        this.cid = cid;
    }

    public long getCid() {
        return cid;
    }
}
