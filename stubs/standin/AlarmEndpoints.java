/* Stand-in for the alarm server (the old stack, Init IP: registration, login, alarms, volunteers, contacts' requests)
 * and the 120 platform the medical alarms are forwarded to. */
package standin;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.or;

public class AlarmEndpoints implements StandInServer.Endpoints {
    /** Keys the appointed-person list reads from each row. */
    private static final String[] PERSON = {"ts", "trn", "inr", "sex", "age", "nn", "prc", "cy", "ar", "st", "fm", "ml", "ste"};
    private final Gson gson = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        Map<String, Object> b;
        try {
            b = p.get("body") == null ? new HashMap<String, Object>(p) : gson.fromJson(p.get("body"), Map.class);
        } catch (RuntimeException notJson) { // another back-end's body (a file, a JSON list): not this server's
            return null;
        }
        String ts = str(b, "ts");
        Map<String, Object> user = s.alarmUsers.get(ts);
        switch (path) {
            case "/reg": // RegisteAndLogin; a number already registered gets no pct
                if (StandInServer.empty(ts) || StandInServer.empty(str(b, "tup"))) return or(false, "ore", "手机号或密码为空");
                if (user != null) return or(true, "ore", "该手机号已注册");
                user = new HashMap<>(b);
                user.put("pct", StandInServer.empty(str(b, "pce")) ? "0" : "1");
                s.alarmUsers.put(ts, user);
                return or(true, "ore", "注册成功", "pct", user.get("pct"));
            case "/login": { // LoginJsonBean: name, head image, promotion code, certification state (cr, "0" until applied)
                if (user == null || !str(user, "tup").equals(str(b, "tup"))) return or(false, "ore", "帐号或密码错误");
                Map<String, Object> login = or(true, "ore", "", "cr", "0", "tnn", "", "tuhiu", "");
                for (String k : new String[]{"cr", "tnn", "pct", "pce", "tuhiu", "rat", "pp"}) {
                    if (user.containsKey(k)) login.put(k, user.get(k));
                }
                return login;
            }
            case "/postalarm": // UploadData, kept whole in "alarms" under the sender; its id is its place there. The type
                // bits (at) may come as a double's text ("512.0", "3.3554432E7"); the server keeps the whole number.
                if (user == null) return or(false, "ore", "未注册");
                if (b.get("at") != null) b.put("at", new BigDecimal(str(b, "at")).toBigInteger().toString());
                s.add("alarms", ts, new HashMap<>(b));
                return or(true, "ore", "报警成功");
            case "/updatelocation": // the last position of each phone
                s.rows.getOrDefault("location", new ArrayList<Map<String, Object>>()).removeAll(s.list("location", ts));
                s.add("location", ts, new HashMap<>(b));
                return or(true);
            case "/queryvolunteersishave":
                return or(!s.list("volunteers", ts).isEmpty());
            case "/queryterminalviplist": // services bought: ct type, st state
                return or(true, "fr", s.list("vip", ts));
            case "/getad": // banners of the caller's promotion-code type
                return or(true, "fr", s.list("ads", str(b, "pct")));
            case "/addcontactperson": { // the form reads its result under ""
                Map<String, Object> row = new HashMap<>(b);
                s.add("contactperson", str(b, "tsid"), row);
                Map<String, Object> m = or(true);
                m.put("", "1");
                return m;
            }
            case "/querycontactperson": {
                List<Map<String, Object>> fr = new ArrayList<>();
                for (Map<String, Object> row : s.list("contactperson", str(b, "tsid"))) {
                    Map<String, Object> r = new HashMap<>();
                    for (String k : PERSON) r.put(k, str(row, k));
                    fr.add(r);
                }
                return or(true, "fr", fr);
            }
            case "/ylt-v2/message/add": // the 120 platform (https://api.example): keeps each forwarded alarm, RSA-encrypted
                s.add("platform120", "", new HashMap<>(b));
                return or(true);
            default:
                return null;
        }
    }

    private static String str(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? "" : String.valueOf(o);
    }
}
