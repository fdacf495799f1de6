/* Stand-in for the viewer SDK's TimelineIconPathListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface TimelineIconPathListener {
    void onResponseIconPath(long requestId, boolean success);
}
