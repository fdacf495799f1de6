/*
 * Maps operating system type codes 0 to 7 to enum constants and back.
 */
package com.taltavik.rvs.viewer.constant;

public enum RvsOSType {

    /**
     * UNKNOWN is declared last but holds 0, so ordinal() does not match intValue(); for example,
     * WINDOWS has ordinal 0 and value 1.
     */
    WINDOWS(1), IOS(2), MAC(3), ANDROID(4), IPC_LINUX(5), ANDRROID_ZST(6),ANDROID_TV(7),UNKNOWN(0);

    private int value;

    RvsOSType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RvsOSType valueOfInt(int value) {
        switch (value) {

            case 1:
                return WINDOWS;

            case 2:
                return IOS;

            case 3:
                return MAC;

            case 4:
                return ANDROID;

            case 5:
                return IPC_LINUX;

            case 6:
            	return ANDRROID_ZST;

            case 7:
                return ANDROID_TV;

            case 0:
            	return UNKNOWN;

            // Codes outside 0 to 7, e.g. 8 or -1, share UNKNOWN with code 0.
            default:
                return UNKNOWN;

        }
    }
}
