/* Stand-in for the alarm server's alarm histories, volunteer records and reports. */
package standin;

import java.util.Map;

public class HistoryEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
