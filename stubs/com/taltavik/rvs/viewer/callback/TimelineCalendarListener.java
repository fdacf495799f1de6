/* Stand-in for the viewer SDK's TimelineCalendarListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface TimelineCalendarListener {
    void onTimelineCalendarStatus(long requestId, boolean success, String[] days, int count);
}
