/* Stand-in for the viewer SDK's StreamerStateListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerPresenceState;

public interface StreamerStateListener {
    void onStreamerConfigState(long cid, StreamerConfigState state);

    void onStreamerPresenceState(long cid, StreamerPresenceState state);
}
