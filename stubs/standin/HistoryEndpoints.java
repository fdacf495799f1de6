/* Stand-in for the alarm server's alarm histories, volunteer records and reports. The alarms are the rows the alarm
 * upload (postalarm, bean.UploadData) stored in collection "alarms" under the sender's phone. */
package standin;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryEndpoints implements StandInServer.Endpoints {
    /** Where the alarm server keeps each uploaded file (the media host the app names). */
    static final String MEDIA = "http://media.example:8282/";
    private final Gson gson = new Gson();

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        Map<String, Object> q = json(p);
        switch (path) {
            case "/queryalarmlist": // 某人的报警：ts, id（上一页最后一条，"0" 从最新开始）, nb
                return page(alarms(s, q.get("ts"), null), q);
            case "/queryalarmlist_volunteers": // 志愿者所在地区（ac）的报警
                return empty(q.get("ac")) ? page(new ArrayList<Map<String, Object>>(), q) : page(alarms(s, null, q.get("ac")), q);
            case "/queryalarm": // 推送的一条报警
                List<Map<String, Object>> one = new ArrayList<>();
                for (Map<String, Object> a : alarms(s, null, null)) {
                    if (a.get("id").equals(q.get("id"))) one.add(a);
                }
                return answer("fr", one);
            case "/QueryReport": // 报警的处理回复（表单 sim）；文字按旧服务端的 GBK 字节送出
                List<Map<String, Object>> report = new ArrayList<>();
                for (Map<String, Object> a : s.list("alarms", String.valueOf(p.get("sim")))) {
                    Map<String, Object> r = new HashMap<>();
                    r.put("alarmType", a.get("alarmType"));
                    r.put("dt", a.get("adt"));
                    r.put("dealReport", a.containsKey("dealReport") ? a.get("dealReport") : "0");
                    r.put("dealPerson", gbk(a.get("dealPerson")));
                    r.put("dealResult", gbk(a.get("dealResult")));
                    report.add(r);
                }
                Map<String, Object> m = answer("report", report);
                m.put("result", "1");
                return m;
            case "/addvolunteers": // 志愿者申请：JSON（:8181）或表单（IPp）
                Map<String, Object> row = new HashMap<>(q);
                s.add("volunteers", String.valueOf(q.get("ts")), row);
                Map<String, Object> added = answer("rs", "1");
                added.put("ore", "申请已提交");
                return added;
            case "/queryvolunteers": // 本人的申请记录
                return answer("fr", s.list("volunteers", String.valueOf(q.get("ts"))));
            default:
                return null;
        }
    }

    /** The request's JSON body, or its form fields. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> json(Map<String, String> p) {
        if (p.get("body") == null || !p.get("body").trim().startsWith("{")) return new HashMap<String, Object>(p);
        return gson.fromJson(p.get("body"), Map.class);
    }

    /** Stored alarms as the lists read them (bean.FrSOS), newest first; of one phone, or of one area code. */
    private List<Map<String, Object>> alarms(StandInServer s, Object ts, Object ac) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = s.rows.getOrDefault("alarms", new ArrayList<Map<String, Object>>());
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> row = all.get(i);
            if ((ts != null && !ts.equals(row.get("owner"))) || (ac != null && !ac.equals(row.get("ac")))) continue;
            Map<String, Object> user = s.alarmUsers.getOrDefault(row.get("owner"), new HashMap<String, Object>());
            Map<String, Object> a = new HashMap<>();
            a.put("id", String.valueOf(i + 1));
            a.put("dtp", row.get("atp"));
            a.put("tnn", user.get("tnn"));
            a.put("tuhui", user.get("tuhiu"));
            a.put("ts", row.get("owner"));
            a.put("adt", row.get("adt"));
            a.put("ad", text(row.get("ad")));
            a.put("tfurl", MEDIA + row.get("owner") + "/" + row.get("fn"));
            a.put("furl", a.get("tfurl"));
            for (String k : new String[]{"rt", "at", "gln", "glt"}) a.put(k, row.get(k));
            a.replaceAll((k, v) -> v == null ? "" : v); // 调用方按键逐个 getString
            out.add(a);
        }
        return out;
    }

    /** At most nb alarms older than the id the caller last saw. */
    private Map<String, Object> page(List<Map<String, Object>> alarms, Map<String, Object> q) {
        int last = Integer.parseInt(String.valueOf(q.getOrDefault("id", "0")));
        int nb = Integer.parseInt(String.valueOf(q.getOrDefault("nb", "5")));
        List<Map<String, Object>> fr = new ArrayList<>();
        for (Map<String, Object> a : alarms) {
            if (fr.size() < nb && (last == 0 || Integer.parseInt((String) a.get("id")) < last)) fr.add(a);
        }
        return answer("fr", fr);
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put("or", "1");
        m.put(key, value);
        return m;
    }

    private static boolean empty(Object o) {
        return o == null || o.toString().isEmpty();
    }

    /** The address is sent Base64-encoded. */
    private static String text(Object base64) {
        return base64 == null ? null : new String(Base64.getMimeDecoder().decode(base64.toString()), Charset.forName("UTF-8"));
    }

    private static String gbk(Object o) {
        return o == null ? null : new String(o.toString().getBytes(Charset.forName("GBK")), Charset.forName("ISO-8859-1"));
    }
}
