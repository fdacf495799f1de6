/* Stand-in for the camera screens' back-ends: the alarm server's person-safety camera accounts (PersonSafeActivity) and
 * the camera demo's device-list host (vh.videohost.example, an XML answer). */
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraEndpoints implements StandInServer.Endpoints {

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            case "/queryvipcardby5": // the person-safety camera accounts of the terminal
                return or(s.list("vipcard", ts(p)), "safecard_no");
            case "/ZawjGetDevices": { // the devices of account un (password up), as the demo's XML
                List<Map<String, Object>> devices = s.list("anxindev", String.valueOf(p.get("un")));
                if (devices.isEmpty() || !String.valueOf(p.get("up")).equals(devices.get(0).get("up"))) {
                    return "<DeviceList><recCode>0</recCode><info>no device for " + p.get("un") + "</info></DeviceList>";
                }
                StringBuilder xml = new StringBuilder("<DeviceList><recCode>1</recCode>");
                for (Map<String, Object> d : devices) {
                    xml.append("<Device>");
                    for (String k : new String[] {"id", "device", "State", "StreamServer", "StreamPort", "SignalServer",
                            "SignalPort", "Location", "online", "fortify", "type"}) {
                        xml.append('<').append(k).append('>').append(d.get(k)).append("</").append(k).append('>');
                    }
                    xml.append("</Device>");
                }
                return xml.append("</DeviceList>").toString();
            }
            default:
                return null;
        }
    }

    /** The terminal's phone, from the JSON body the old stack posts. */
    private static String ts(Map<String, String> p) {
        Map<?, ?> body = new Gson().fromJson(p.getOrDefault("body", "{}"), Map.class);
        return String.valueOf(body.get("ts"));
    }

    /** The old server's answer: or "1" and the rows (only the named fields) under fr. */
    private static Map<String, Object> or(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> fr = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> o = new HashMap<>();
            for (String k : keys) o.put(k, String.valueOf(row.get(k)));
            fr.add(o);
        }
        Map<String, Object> m = new HashMap<>();
        m.put("or", "1");
        m.put("fr", fr);
        return m;
    }
}
