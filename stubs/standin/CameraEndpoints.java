/* Stand-in for the camera demo's device list host. */
package standin;

import java.util.Map;

public class CameraEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
