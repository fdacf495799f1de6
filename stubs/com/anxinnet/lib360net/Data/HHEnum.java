/* Stand-in for the anxin camera SDK's enums (com.anxinnet.lib360net, not served): pan-tilt directions. */
package com.anxinnet.lib360net.Data;

public final class HHEnum {

    private HHEnum() {
    }

    public enum PTZMULV3DIR {
        UP, DOWN, LEFT, RIGHT
    }
}
