/* Stand-in for the viewer SDK's pinch settings (shipped with the SDK): the zoom range and starting zoom of the 360 view. */
package com.taltavik.rvs.viewer.util;

public class PinchConfig360 {

    private float min = 1.0f;
    private float max = 4.0f;
    private float defaultValue = 1.0f;

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getDefaultValue() {
        return defaultValue;
    }
}
