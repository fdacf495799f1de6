/* Stand-in for the viewer SDK's SmtDeviceListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;

public interface SmtDeviceListener {
    void onSmtDeviceList(long requestId, boolean success, SmtDeviceInfo[] devices, int count);

    void onAddResponses(long requestId, boolean success);

    void onRemoveResponses(long requestId, boolean success);

    void onCtrlResponses(long requestId, boolean success);
}
