/* Stand-in for the anxin camera SDK's manager constants (com.anxinsdk, not served): the log tag prefix. */
package com.anxinsdk.sdkData;

public final class SdkManager {

    public static final String sdkTag = "AnxinSDK-";

    private SdkManager() {
    }
}
