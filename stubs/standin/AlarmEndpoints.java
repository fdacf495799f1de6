/* Stand-in for the alarm server (the old stack, Init IP: registration, login, alarms, volunteers, contacts' requests). */
package standin;

import java.util.Map;

public class AlarmEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
