/* Stand-in for the AMap search SDK's AMapException (checked; GeocodeSearch's constructor declares it). */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
