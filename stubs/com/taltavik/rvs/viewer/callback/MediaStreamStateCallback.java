/* Stand-in for the viewer SDK's MediaStreamStateCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface MediaStreamStateCallback {
    void onMediaStreamState(long streamId, MediaStreamState state, RvsError error);
}
