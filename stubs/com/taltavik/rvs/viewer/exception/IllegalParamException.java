/* Stand-in for the viewer SDK's IllegalParamException (shipped with the SDK): thrown for an argument the viewer refuses. */
package com.taltavik.rvs.viewer.exception;

public class IllegalParamException extends IllegalArgumentException {

    public IllegalParamException(String message) {
        super(message);
    }
}
