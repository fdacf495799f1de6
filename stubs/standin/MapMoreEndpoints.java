/* Stand-in for the alarm server's map, follow-list, paid-service and family-hub calls, and the key service. */
package standin;

import java.util.Map;

public class MapMoreEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
