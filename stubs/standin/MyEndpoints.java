/* Stand-in for the alarm server's profile, purchased services, responder alarms, person-safety alarms and settings calls. */
package standin;

import java.util.Map;

public class MyEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
