/* Stand-in for the viewer SDK's IllegalCidException (shipped with the SDK): thrown for an argument the viewer refuses. */
package com.taltavik.rvs.viewer.exception;

public class IllegalCidException extends IllegalArgumentException {

    public IllegalCidException(String message) {
        super(message);
    }
}
