/* Stand-in for the lock service, home-security cloud, walk share, vehicle alarms and promotion calls. */
package standin;

import java.util.Map;

public class IslandEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
