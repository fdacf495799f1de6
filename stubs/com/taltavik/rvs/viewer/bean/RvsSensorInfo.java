/* Stand-in for the viewer SDK's RvsSensorInfo bean (the SDK ships it with its native libraries): one sensor attached to a streamer, told apart by type and index. */
package com.taltavik.rvs.viewer.bean;

public class RvsSensorInfo {

    public enum SensorType {

        DOOR(0), INFRARED(1), SMOKE(2);

        private final int value;

        SensorType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    private final SensorType sensorType;
    private final int sensorIndex;

    public RvsSensorInfo(SensorType sensorType, int sensorIndex) {
        this.sensorType = sensorType;
        this.sensorIndex = sensorIndex;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public int getSensorIndex() {
        return sensorIndex;
    }
}
