/* Stand-in for the alarm server's map, follow-list, paid-service and family-hub calls, and the key service. */
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.last;
import static standin.StandInServer.or;

public class MapMoreEndpoints implements StandInServer.Endpoints {
    private final Gson gson = new Gson();
    private int lastId;

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        Map<String, Object> b = new HashMap<>();
        try {
            if (p.containsKey("body")) b = gson.fromJson(p.get("body"), Map.class);
        } catch (RuntimeException notJson) {
            return null;
        }
        String ts = str(b, "ts");
        switch (path) {
            case "/querylikeman": {
                List<Map<String, Object>> fr = new ArrayList<>();
                for (Map<String, Object> row : s.list("likeman", ts)) {
                    String sim = str(row, "s");
                    Map<String, Object> u = s.alarmUsers.get(sim);
                    Map<String, Object> at = last(s.list("location", sim));
                    Map<String, Object> f = new HashMap<>();
                    f.put("s", sim);
                    f.put("lmt", row.get("lmt"));
                    f.put("n", u == null ? "" : str(u, "tnn"));
                    f.put("lmhiu", u == null ? "" : str(u, "tuhiu"));
                    f.put("glt", at == null ? "0" : str(at, "glt"));
                    f.put("gln", at == null ? "0" : str(at, "gln"));
                    fr.add(f);
                }
                return or(true, "fr", fr);
            }
            case "/deletelikeman":
                return or(remove(s, "likeman", ts, "s", str(b, "lms")));
            case "/addlikeman": {
                // 申请关注：对方须已注册，且尚未关注、尚未申请
                String from = str(b, "sim"), to = str(b, "contactpersonSim");
                if (!s.alarmUsers.containsKey(to) || from.equals(to)) return or(false, "ore", "该手机号未注册");
                if (find(s.list("likeman", from), "s", to) != null || find(s.list("addlikeman", to), "ts", from) != null) {
                    return or(false, "ore", "已关注或已申请");
                }
                Map<String, Object> req = new HashMap<>();
                req.put("id", String.valueOf(++lastId));
                req.put("ts", from);
                req.put("tnn", str(s.alarmUsers.get(from), "tnn"));
                req.put("thiu", str(s.alarmUsers.get(from), "tuhiu"));
                s.add("addlikeman", to, req);
                return or(true);
            }
            case "/queryaddlikeman": // requests to follow ts
                return or(true, "fr", s.list("addlikeman", ts));
            case "/agreeaddfriends":
                // 同意申请：双方互为关注人
                for (Map<String, Object> req : s.rows.getOrDefault("addlikeman", new ArrayList<Map<String, Object>>())) {
                    if (str(req, "id").equals(str(b, "id"))) {
                        s.rows.get("addlikeman").remove(req);
                        follow(s, str(req, "owner"), str(req, "ts"));
                        follow(s, str(req, "ts"), str(req, "owner"));
                        return or(true);
                    }
                }
                return or(false);
            case "/addvipdetailinfo": {
                if (StandInServer.empty(str(b, "terminalSim")) || StandInServer.empty(str(b, "otherAccount"))) return or(false);
                s.add("vipdetail", str(b, "terminalSim"), b);
                // 人安全服务（ct=1）登记为未开通，付款后才开通
                if (find(s.list("vip", str(b, "terminalSim")), "ct", "1") == null) {
                    Map<String, Object> vip = new HashMap<>();
                    vip.put("ct", "1");
                    vip.put("st", "0");
                    s.add("vip", str(b, "terminalSim"), vip);
                }
                return or(true);
            }
            case "/addviporder": {
                // 下单：未付款的订单，订单串交给支付
                if (s.list("vipdetail", ts).isEmpty()) return or(false, "ore", "请先填写服务信息");
                Map<String, Object> order = new HashMap<>(b);
                order.put("out_trade_no", ts + System.currentTimeMillis());
                order.put("paid", "0");
                s.add("viporder", ts, order);
                return or(true, "orderinfo", "out_trade_no=" + order.get("out_trade_no") + "&subject=vip&number=" + str(b, "number"));
            }
            case "/addredeployalarm_sim": {
                String cts = str(b, "cts");
                if (ts.equals(cts) || bound(s, ts).contains(cts)) return or(false, "ore", "已绑定");
                Map<String, Object> row = new HashMap<>();
                row.put("cts", cts);
                s.add("redeploy_sim", ts, row);
                return or(true);
            }
            case "/queryredeployalarm_sim": {
                List<Map<String, Object>> fr = new ArrayList<>();
                for (String sim : bound(s, ts)) {
                    Map<String, Object> f = new HashMap<>();
                    f.put("ts", sim);
                    fr.add(f);
                }
                return or(true, "fr", fr);
            }
            case "/postredeploycommand":
                // 远程布防/撤防/录像：只能控制已绑定的手机，指令留给对方
                if (!bound(s, ts).contains(str(b, "cts"))) return or(false);
                s.add("redeploy_command", str(b, "cts"), b);
                return or(true);
            case "/postredeployalarm":
                if (StandInServer.empty(ts) || StandInServer.empty(str(b, "ads"))) return or(false);
                s.add("redeploy_alarm", ts, b);
                return or(true);
            case "/WebMine/applykey.do": {
                List<Map<String, Object>> keys = s.list("keys", str(b, "tel"));
                return keys.isEmpty() ? or(false) : or(true, "listKey", keys);
            }
            case "/WebMine/open.do":
                if (find(s.list("keys", str(b, "tel")), "pid", str(b, "pid")) == null) return or(false);
                s.add("opens", str(b, "tel"), b);
                return or(true);
            case "/WebMine/repair.do":
                if (s.list("keys", str(b, "tel")).isEmpty() || StandInServer.empty(str(b, "content"))) return or(false);
                s.add("repairs", str(b, "tel"), b);
                return or(true);
            case "/WebMine/notice.do":
                return community(s, str(b, "tel"), "notices", "listNotice");
            case "/WebMine/concall.do":
                return community(s, str(b, "tel"), "concall", "listPhone");
            default:
                return null;
        }
    }

    /** Rows of the collection kept under each community the resident holds a key for. */
    private static Object community(StandInServer s, String tel, String collection, String name) {
        List<Map<String, Object>> keys = s.list("keys", tel);
        if (keys.isEmpty()) return or(false);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> key : keys) {
            if (seen.contains(str(key, "community"))) continue;
            seen.add(str(key, "community"));
            out.addAll(s.list(collection, str(key, "community")));
        }
        return or(true, name, out);
    }

    /** Phones bound with this one, either way round. */
    private static List<String> bound(StandInServer s, String ts) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : s.rows.getOrDefault("redeploy_sim", new ArrayList<Map<String, Object>>())) {
            if (ts.equals(row.get("owner"))) out.add(str(row, "cts"));
            else if (ts.equals(row.get("cts"))) out.add(str(row, "owner"));
        }
        return out;
    }

    private static void follow(StandInServer s, String who, String whom) {
        if (find(s.list("likeman", who), "s", whom) != null) return;
        Map<String, Object> row = new HashMap<>();
        row.put("s", whom);
        row.put("lmt", "2");
        s.add("likeman", who, row);
    }

    /** Removes the owner's rows whose key has the value; true if any went. */
    private static boolean remove(StandInServer s, String collection, String owner, String key, String value) {
        boolean any = false;
        List<Map<String, Object>> list = s.rows.getOrDefault(collection, new ArrayList<Map<String, Object>>());
        for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
            Map<String, Object> row = it.next();
            if (owner.equals(row.get("owner")) && value.equals(str(row, key))) {
                it.remove();
                any = true;
            }
        }
        return any;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) {
            if (value.equals(str(row, key))) return row;
        }
        return null;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < 1e15
                ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }
}
