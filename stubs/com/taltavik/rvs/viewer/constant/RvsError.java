/* Stand-in for the viewer SDK's RvsError constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum RvsError {

    SUCESS(0), NET_TIMEOUT(1), LOCAL_IP_ERR(2), PEER_OFFLINE(3), PEER_ERRSECRET(4), USR_AVS_EXISTED(5), INF_AVS_HAVEBINDBYOUTHER(6),
    USR_EXISTED(7), USR_NOT_EXIST(8), USR_ERRPWD(9), UNKNOWN(-1);

    private final int value;

    RvsError(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RvsError valueOfInt(int value) {
        for (RvsError v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return UNKNOWN;
    }
}
