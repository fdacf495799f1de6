/* Stand-in for the ERP back-end's second-home lists, tracker, incident reports and version info. */
package standin;

import java.util.Map;

public class ErpHomeEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
