/*
 * Maps session connection codes 2 and 3 to enum constants, with INVALID holding -1.
 */
package com.taltavik.rvs.viewer.constant;

@Deprecated
public enum RvsSessionState {

    CONNECTED(2), DISCONNECTED(3), INVALID(-1);

    private int value;

    private RvsSessionState(int value) {
        this.value = value;
    }

    public int intValue() {
        return this.value;
    }

    public static RvsSessionState vauleOfInt(int value) {
        switch (value) {

            case 2:
                return CONNECTED;

            case 3:
                return DISCONNECTED;

        }
        // Only 2 and 3 have cases; 0, 1, -1 and every other code reach INVALID.
        return INVALID;
    }
}
