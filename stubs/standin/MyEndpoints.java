/* Stand-in for the alarm server's profile, purchased services, responder alarms, person-safety alarms and settings calls. */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.empty;

/**
 * Old-stack answers: {"or":"1",...} with lists under "fr". Users are s.alarmUsers by phone, each holding its password
 * under "tup" and its certification state under "cr". Rows: "vip" (bought services), "membercards" (issued cards),
 * "memberrecharge", "sendpolice" (alarms dispatched to a responder: id, spid, ...), "sendpolicefeedback",
 * "feedbackfiles", "carealarm", "certification", "opinions"; the owner is the user's phone. The sendpolice list pages by
 * offset ("id" = rows already shown), the carealarm list by page number.
 */
public class MyEndpoints implements StandInServer.Endpoints {
    private static final String FILES = "http://api.server.example:8181/feedbackfile?id=";

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        JSONObject in;
        try {
            in = new JSONObject(empty(p.get("body")) ? "{}" : p.get("body"));
        } catch (JSONException e) {
            in = new JSONObject();
        }
        try {
            String ts = in.optString("ts");
            Map<String, Object> user = s.alarmUsers.get(ts);
            switch (path) {
                case "/queryvip":
                    return list(s.list("vip", ts), 0, Integer.MAX_VALUE);
                case "/addmemberrecharge":
                    if (user == null || !in.optString("tup").equals(user.get("tup"))) return or("0", "帐号或密码错误");
                    for (Map<String, Object> card : s.rows.getOrDefault("membercards", new ArrayList<Map<String, Object>>())) {
                        if (!card.get("cardnumber").equals(in.optString("cardnumber"))) continue;
                        if (card.containsKey("usedBy")) return or("0", "该卡已使用");
                        card.put("usedBy", ts);
                        Map<String, Object> row = new HashMap<>();
                        row.put("cardnumber", card.get("cardnumber"));
                        row.put("cardtype", card.get("cardtype"));
                        row.put("carddatetime", now());
                        s.add("memberrecharge", ts, row);
                        return or("1", "");
                    }
                    return or("0", "卡号不存在");
                case "/querysendpolicelist":
                    return list(s.list("sendpolice", ts), Integer.parseInt(in.optString("id", "0")), Integer.parseInt(in.optString("nb", "10")));
                case "/querycarealarmlist":
                    int nb = Integer.parseInt(in.optString("nb", "10"));
                    return list(s.list("carealarm", ts), Integer.parseInt(in.optString("id", "0")) * nb, nb);
                case "/addsendpolicefeedback":
                    return addFeedback(s, in);
                case "/querysendpolicefeedback":
                    return queryFeedback(s, in.optString(""));
                case "/feedbackfile":
                    for (Map<String, Object> f : s.rows.getOrDefault("feedbackfiles", new ArrayList<Map<String, Object>>())) {
                        if (f.get("id").equals(p.get("id"))) return f.get("data");
                    }
                    return null;
                case "/personnelcertification":
                case "/calllockpersonnelcertification":
                    if (user == null) return or("0", "用户不存在");
                    Map<String, Object> cert = new HashMap<>();
                    for (java.util.Iterator<String> k = in.keys(); k.hasNext(); ) {
                        String key = k.next();
                        cert.put(key, in.get(key).toString());
                    }
                    cert.put("tnn", decode(in.optString("tnn")));
                    s.add("certification", ts, cert);
                    user.put("cr", "1");
                    user.put("tnn", cert.get("tnn"));
                    return or("1", "提交成功，等待审核");
                case "/uploadfeedback":
                    if (empty(in.optString("ct"))) return or("0", "反馈内容为空");
                    Map<String, Object> opinion = new HashMap<>();
                    opinion.put("ct", decode(in.optString("ct")));
                    s.add("opinions", ts, opinion);
                    return or("1", "");
                case "/AlarmWeb/accountCancellation":
                    return or(s.alarmUsers.remove(in.optString("terminalSim")) == null ? "0" : "1", "");
                default:
                    return null;
            }
        } catch (JSONException e) {
            return or("0", e.getMessage());
        }
    }

    /** One feedback step on a dispatched alarm: the caller sends "spid", its videos under "" and photos under "pl". */
    private Object addFeedback(StandInServer s, JSONObject in) throws JSONException {
        Map<String, Object> alarm = find(s, "spid", in.optString("spid"));
        if (alarm == null) return answer("0");
        List<Map<String, Object>> files = new ArrayList<>();
        store(s, in.optJSONArray("pl"), "1", files);
        store(s, in.optJSONArray(""), "2", files);
        Map<String, Object> step = new HashMap<>();
        step.put("spid", alarm.get("spid"));
        step.put("time", now());
        step.put("files", files);
        s.add("sendpolicefeedback", (String) alarm.get("owner"), step);
        return answer("1");
    }

    /** The alarm's history: its dispatch first, then each step in order; each under "" gives its time. */
    private Object queryFeedback(StandInServer s, String alarmId) {
        Map<String, Object> alarm = find(s, "id", alarmId);
        if (alarm == null) return or("0", "");
        List<Object> steps = new ArrayList<>();
        Map<String, Object> dispatch = new HashMap<>();
        dispatch.put("", alarm.get("adt"));
        steps.add(dispatch);
        for (Map<String, Object> row : s.list("sendpolicefeedback", (String) alarm.get("owner"))) {
            if (!row.get("spid").equals(alarm.get("spid"))) continue;
            Map<String, Object> step = new HashMap<>();
            step.put("", row.get("time"));
            step.put("fl", row.get("files"));
            steps.add(step);
        }
        Map<String, Object> out = or("1", "");
        out.put("", steps);
        return out;
    }

    /** Keeps each sent file (Base64 under "") and lists it as {"ft": type, "": url, "furl": url, "tfurl": url}. */
    private void store(StandInServer s, JSONArray sent, String type, List<Map<String, Object>> files) throws JSONException {
        for (int i = 0; sent != null && i < sent.length(); i++) {
            Map<String, Object> f = new HashMap<>();
            f.put("id", String.valueOf(s.rows.getOrDefault("feedbackfiles", new ArrayList<Map<String, Object>>()).size() + 1));
            f.put("data", sent.getJSONObject(i).getString(""));
            s.add("feedbackfiles", "", f);
            Map<String, Object> file = new HashMap<>();
            file.put("ft", type);
            file.put("", FILES + f.get("id"));
            file.put("furl", FILES + f.get("id"));
            file.put("tfurl", FILES + f.get("id"));
            files.add(file);
        }
    }

    private static Map<String, Object> find(StandInServer s, String key, String value) {
        for (Map<String, Object> row : s.rows.getOrDefault("sendpolice", new ArrayList<Map<String, Object>>())) {
            if (value.equals(row.get(key))) return row;
        }
        return null;
    }

    private static Map<String, Object> list(List<Map<String, Object>> rows, int from, int count) {
        Map<String, Object> out = or("1", "");
        out.put("fr", rows.subList(Math.min(from, rows.size()), (int) Math.min(rows.size(), (long) from + count)));
        return out;
    }

    /** The feedback answer: its caller reads the result under "". */
    private static Map<String, Object> answer(String result) {
        Map<String, Object> m = new HashMap<>();
        m.put("", result);
        return m;
    }

    private static Map<String, Object> or(String or, String ore) {
        Map<String, Object> m = new HashMap<>();
        m.put("or", or);
        m.put("ore", ore);
        return m;
    }

    private static String decode(String b64) {
        return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
