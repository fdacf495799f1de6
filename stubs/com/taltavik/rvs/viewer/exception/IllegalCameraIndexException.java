/* Stand-in for the viewer SDK's IllegalCameraIndexException (shipped with the SDK): thrown for an argument the viewer refuses. */
package com.taltavik.rvs.viewer.exception;

public class IllegalCameraIndexException extends IllegalArgumentException {

    public IllegalCameraIndexException(String message) {
        super(message);
    }
}
