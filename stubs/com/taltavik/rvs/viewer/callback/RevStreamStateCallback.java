/* Stand-in for the viewer SDK's RevStreamStateCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.MediaStreamState;

public interface RevStreamStateCallback {
    void onRevStreamState(long id, MediaStreamState state);
}
