/* Stand-in for the lock service, home-security cloud, walk share, vehicle alarms and promotion calls. */
package standin;

import com.calritia.chinaonekey.utils.Init;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IslandEndpoints implements StandInServer.Endpoints {
    private static final String VIHI = "/vihiManager/vihiapi/";
    public IslandEndpoints() {
        // 家庭安防云和图片服务器指向本机的替身服务器
        Init.VIHI = Init.VIHI1 = "http://127.0.0.1:8181";
        Init.VIHI_IMG = "http://127.0.0.1:8282";
    }

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        if (path.startsWith(VIHI)) return vihi(s, path.substring(VIHI.length()), p);
        JSONObject b = json(p);
        String ts = b.optString("ts");
        switch (path) {
            case "/calllock": {
                if (!s.alarmUsers.containsKey(ts)) return or("0");
                Map<String, Object> o = new HashMap<>();
                for (String k : new String[]{"ac", "gln", "glt", "cdt", "le", "dct", "ds", "dcdt"}) o.put(k, b.optString(k));
                o.put("ad", base64(b.optString("ad")));
                o.put("dp", base64(b.optString("dp")));
                o.put("da", base64(b.optString("da")));
                o.put("cte", b.optString("ct"));
                o.put("ct", b.optString("ct"));
                o.put("cid", "L" + (s.rows.getOrDefault("lockorders", new ArrayList<Map<String, Object>>()).size() + 1));
                o.put("os", "0");
                o.put("pj", "0");
                for (String k : new String[]{"at", "st", "ots", "pt", "dcp"}) o.put(k, "");
                o.put("ts", ts);
                o.put("tun", String.valueOf(s.alarmUsers.get(ts).getOrDefault("tnn", ts)));
                o.put("hiu", String.valueOf(s.alarmUsers.get(ts).getOrDefault("tuhiu", "")));
                List<Map<String, Object>> files = new ArrayList<>();
                JSONArray fl = b.optJSONArray("fl");
                for (int i = 0; fl != null && i < fl.length(); i++) {
                    Map<String, Object> f = new HashMap<>();
                    f.put("fn", fl.optJSONObject(i).optString("fn"));
                    f.put("ft", fl.optJSONObject(i).optString("ft"));
                    f.put("furl", "http://server.example:8181/lockfile/" + f.get("fn"));
                    f.put("tfurl", f.get("furl"));
                    files.add(f);
                }
                o.put("fl", files);
                s.add("lockorders", ts, o);
                return or("1");
            }
            case "/querycalllocklist_me": {
                // clt 0: 我下的单；1: 我接的单
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> o : lockOrders(s)) {
                    if (ts.equals(o.get(b.optInt("clt") == 1 ? "ots" : "ts"))) mine.add(o);
                }
                return page(mine, b.optInt("id"), b.optInt("nb", 10));
            }
            case "/querycalllocklist": {
                // 锁匠看到的是尚未被接的订单，附上与自己的距离（公里）
                List<Map<String, Object>> open = new ArrayList<>();
                for (Map<String, Object> o : lockOrders(s)) {
                    if (!"0".equals(o.get("os"))) continue;
                    Map<String, Object> r = new HashMap<>(o);
                    r.put("de", String.format("%.1fkm", km(b.optString("glt"), b.optString("gln"), o.get("glt"), o.get("gln"))));
                    open.add(r);
                }
                int nb = b.optInt("nb", 10);
                return page(open, b.optInt("id") * nb, nb);
            }
            case "/answerlockstatus": {
                Map<String, Object> o = lockOrder(s, b.optString("cid"));
                String os = b.optString("os");
                if (o == null) return or("0");
                if ("1".equals(os)) {
                    // 接单：只有尚未被接的订单能接
                    if (!"0".equals(o.get("os")) || ts.equals(o.get("ts"))) return or("0");
                    o.put("ots", ts);
                    o.put("st", ts);
                    o.put("at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                } else if (!ts.equals(o.get("ots")) && !ts.equals(o.get("ts"))) {
                    return or("0");
                }
                o.put("os", os);
                return or("1");
            }
            case "/calllockpay": {
                Map<String, Object> o = lockOrder(s, b.optString("cid"));
                if (o == null || !ts.equals(o.get("ts")) || !"3".equals(o.get("os"))) return or("0");
                Map<String, Object> r = or("1");
                r.put("orderinfo", "out_trade_no=" + o.get("cid") + "&total_amount=" + b.optString("dcp"));
                return r;
            }
            case "/giveevaluation": {
                Map<String, Object> o = lockOrder(s, b.optString("cid"));
                if (o == null || !ts.equals(o.get("ts")) || !"4".equals(o.get("os")) || !"0".equals(o.get("pj"))
                        || !b.optString("tots").equals(o.get("ots"))) return or("0");
                o.put("pj", "1");
                o.put("sc", b.opt("sc"));
                o.put("evaluation", base64(b.optString("ct")));
                return or("1");
            }
            case "/applypromoter": {
                Map<String, Object> r = or("0");
                if (!s.alarmUsers.containsKey(ts)) return r;
                if (!s.list("promoterapply", ts).isEmpty()) {
                    r.put("ore", "已提交过申请");
                    return r;
                }
                Map<String, Object> row = new HashMap<>();
                row.put("pce", b.optString("pce"));
                s.add("promoterapply", ts, row);
                r = or("1");
                r.put("ore", "申请已提交");
                return r;
            }
            case "/querymemberrecharge": {
                Map<String, Object> u = s.alarmUsers.get(ts);
                if (u == null || !b.optString("tup").equals(u.get("tup"))) return or("0");
                return page(s.list("memberrecharge", ts), 0, Integer.MAX_VALUE);
            }
            case "/addcare": {
                // 关爱人：三个联系人，姓名为 Base64；整组替换
                if (!s.alarmUsers.containsKey(ts)) return or("2");
                s.rows.getOrDefault("care", new ArrayList<Map<String, Object>>()).removeAll(s.list("care", ts));
                for (int i = 1; i <= 3; i++) {
                    if (b.optString("cts" + i).isEmpty()) continue;
                    Map<String, Object> row = new HashMap<>();
                    row.put("n", base64(b.optString("ctsn" + i)));
                    row.put("s", b.optString("cts" + i));
                    s.add("care", ts, row);
                }
                return or("1");
            }
            case "/querylocationbysim":
            case "/querylocationbydatetime": {
                // 实时位置：最后一个点；历史轨迹：所选时段内的点，按时间先后
                List<Map<String, Object>> all = s.list("location", ts), fr = new ArrayList<>();
                if (path.endsWith("sim") && !all.isEmpty()) all = all.subList(all.size() - 1, all.size());
                for (Map<String, Object> at : all) {
                    String dt = String.valueOf(at.get("dt"));
                    if (path.endsWith("datetime") && (time(dt) < time(b.optString("sdt")) || time(dt) > time(b.optString("edt")))) continue;
                    Map<String, Object> f = person(s, ts);
                    f.put("id", String.valueOf(fr.size() + 1));
                    f.put("dt", dt);
                    f.put("gln", String.valueOf(at.get("gln")));
                    f.put("glt", String.valueOf(at.get("glt")));
                    f.put("dp", text(String.valueOf(at.get("dp"))));
                    fr.add(f);
                }
                return page(fr, 0, Integer.MAX_VALUE);
            }
            case "/AlarmWeb/mypro": { // 我的推广页：推广码，和填了它注册的用户
                StringBuilder page = new StringBuilder("<html><body><p>我的推广码：" + p.get("promotionCode") + "</p><ul>");
                for (Map.Entry<String, Map<String, Object>> u : s.alarmUsers.entrySet()) {
                    if (!u.getKey().equals(p.get("tel")) && String.valueOf(p.get("promotionCode")).equals(u.getValue().get("pce"))) page.append("<li>").append(u.getKey()).append("</li>");
                }
                return page.append("</ul></body></html>").toString();
            }
            case "/queryredeployalarmlist": {
                // 车辆报警：自己和已绑定手机上报的、同一类（rte；"2" 为各类）的报警，新的在前
                List<String> phones = new ArrayList<>();
                phones.add(ts);
                for (Map<String, Object> row : s.rows.getOrDefault("redeploy_sim", new ArrayList<Map<String, Object>>())) {
                    if (ts.equals(row.get("owner"))) phones.add(String.valueOf(row.get("cts")));
                    else if (ts.equals(row.get("cts"))) phones.add(String.valueOf(row.get("owner")));
                }
                List<Map<String, Object>> all = s.rows.getOrDefault("redeploy_alarm", new ArrayList<Map<String, Object>>()), fr = new ArrayList<>();
                for (int i = all.size() - 1; i >= 0; i--) {
                    Map<String, Object> a = all.get(i);
                    if (!phones.contains(a.get("owner")) || !"2".equals(b.optString("rte")) && !b.optString("rte").equals(String.valueOf(a.get("rte")))) continue;
                    Map<String, Object> u = s.alarmUsers.getOrDefault(a.get("owner"), new HashMap<String, Object>());
                    Map<String, Object> f = new HashMap<>();
                    f.put("id", String.valueOf(i + 1));
                    f.put("ts", a.get("owner"));
                    f.put("tnn", String.valueOf(u.getOrDefault("tnn", "")));
                    f.put("tuhui", String.valueOf(u.getOrDefault("tuhiu", "")));
                    f.put("ln", String.valueOf(a.get("In")));
                    f.put("lt", String.valueOf(a.get("It")));
                    f.put("fn", String.valueOf(a.get("fn")));
                    f.put("tfn", String.valueOf(a.get("fn")));
                    f.put("furl", "http://media.example:8282/" + a.get("owner") + "/" + a.get("fn"));
                    f.put("tfurl", f.get("furl"));
                    f.put("dtp", String.valueOf(a.get("atp")));
                    for (String k : new String[]{"gln", "glt", "adt"}) f.put(k, String.valueOf(a.get(k)));
                    f.put("ad", text(String.valueOf(a.get("ad"))));
                    fr.add(f);
                }
                int nb = b.optInt("nb", 10);
                return page(fr, b.optInt("id") * nb, nb);
            }
            default:
                return null;
        }
    }

    /** A phone's name and head image, as the lists show them. */
    private static Map<String, Object> person(StandInServer s, String sim) {
        Map<String, Object> u = s.alarmUsers.getOrDefault(sim, new HashMap<String, Object>());
        Map<String, Object> f = new HashMap<>();
        f.put("s", sim);
        f.put("n", String.valueOf(u.getOrDefault("tnn", "")));
        f.put("lmhiu", String.valueOf(u.getOrDefault("tuhiu", "")));
        return f;
    }

    /** A time such as "2026-1-5 08:00:00" in milliseconds (0 when it is not one). */
    private static long time(String t) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Base64 text as the app sends it, or the text itself. */
    static String text(String s) {
        try {
            return base64(s);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Object vihi(StandInServer s, String op, Map<String, String> p) {
        JSONObject b = json(p);
        String devid = p.containsKey("devid") ? p.get("devid") : b.optString("devid");
        Map<String, Object> dev = find(s, "vihiDevices", devid);
        // 替身服务器看不到 token 头：设备操作记在最近登录的云账号下
        Map<String, Object> login = find(s, "vihiLogin", "");
        String vihiAccount = login == null ? null : (String) login.get("account");
        boolean mine = dev != null && vihiAccount != null && vihiAccount.equals(dev.get("account"));
        switch (op) {
            case "user/login": {
                Map<String, Object> acc = find(s, "vihiAccounts", b.optString("account"));
                if (acc == null || !b.optString("passwd").equals(acc.get("passwd"))) return vihiAnswer("1", "账号或密码错误", null);
                s.rows.remove("vihiLogin");
                s.add("vihiLogin", "", acc = new HashMap<>());
                acc.put("account", b.optString("account"));
                Map<String, Object> data = new HashMap<>();
                data.put("token", UUID.randomUUID().toString());
                return vihiAnswer("0", "登录成功", data);
            }
            case "device/add":
                if (dev == null) return vihiAnswer("1", "设备不存在", null);
                if (dev.get("account") != null && !mine) return vihiAnswer("1", "设备已被绑定", null);
                dev.put("account", vihiAccount);
                return vihiAnswer("0", "添加成功", null);
            case "device/delete":
                if (!mine) return vihiAnswer("1", "设备未绑定", null);
                dev.remove("account");
                return vihiAnswer("0", "注销成功", null);
            case "devparam/basicinfo": {
                if (!mine) return vihiAnswer("1", "设备未绑定", null);
                Map<String, Object> data = new HashMap<>(dev);
                data.put("id", devid);
                return vihiAnswer("0", "查询成功", data);
            }
            case "devparam/remotecontrol":
                if (!mine) return vihiAnswer("1", "设备未绑定", null);
                dev.put("state", b.optString("state"));
                return vihiAnswer("0", "设置成功", null);
            case "devaccessory/initbyid": {
                Map<String, Object> acc = find(s, "vihiAccessories", p.get("id"));
                if (acc == null) return vihiAnswer("1", "配件不存在", null);
                Map<String, Object> data = new HashMap<>(acc);
                data.put("aid", p.get("id"));
                return vihiAnswer("0", "查询成功", data);
            }
            case "devaccessory/bindcam": {
                Map<String, Object> acc = find(s, "vihiAccessories", b.optString("aid"));
                Map<String, Object> to = find(s, "vihiDevices", b.optString("newDevid"));
                if (acc == null || to == null || vihiAccount == null || !vihiAccount.equals(to.get("account"))) return vihiAnswer("1", "绑定失败", null);
                acc.put("devid", b.optString("newDevid"));
                acc.put("name", b.optString("name"));
                acc.put("action", String.valueOf(b.optInt("action")));
                return vihiAnswer("0", "绑定成功", null);
            }
            case "devaccessory/delete": {
                Map<String, Object> acc = find(s, "vihiAccessories", b.optString("aid"));
                if (acc == null || !mine || !devid.equals(acc.get("devid"))) return vihiAnswer("1", "删除失败", null);
                acc.remove("devid");
                return vihiAnswer("0", "删除成功", null);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> vihiAnswer(String code, String message, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    /** The old-stack answer {"or": ...}. */
    static Map<String, Object> or(String or) {
        Map<String, Object> m = new HashMap<>();
        m.put("or", or);
        return m;
    }

    /** One page of rows from offset, as {"or":"1","fr":[...]}. */
    static Map<String, Object> page(List<Map<String, Object>> all, int from, int nb) {
        Map<String, Object> m = or("1");
        m.put("fr", all.subList(Math.min(from, all.size()), Math.min(from + nb, all.size())));
        return m;
    }

    static JSONObject json(Map<String, String> p) {
        try {
            return new JSONObject(p.getOrDefault("body", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The first stored row of the collection whose owner is the key. */
    static Map<String, Object> find(StandInServer s, String collection, String key) {
        List<Map<String, Object>> l = key == null ? new ArrayList<Map<String, Object>>() : s.list(collection, key);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<Map<String, Object>> lockOrders(StandInServer s) {
        return s.rows.getOrDefault("lockorders", new ArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> lockOrder(StandInServer s, String cid) {
        for (Map<String, Object> o : lockOrders(s)) if (o.get("cid").equals(cid)) return o;
        return null;
    }

    static String base64(String s) {
        return new String(java.util.Base64.getDecoder().decode(s.replaceAll("\\s", "")), java.nio.charset.StandardCharsets.UTF_8);
    }

    static double km(Object lat1, Object lon1, Object lat2, Object lon2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(String.valueOf(lat1))), a2 = Math.toRadians(Double.parseDouble(String.valueOf(lat2)));
            double d = Math.toRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
            return 6371 * Math.acos(Math.min(1, Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(d)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
