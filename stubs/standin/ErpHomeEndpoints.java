/* Stand-in for the ERP back-end's second-home lists, tracker, incident reports and version info. */
package standin;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.empty;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;

public class ErpHomeEndpoints implements StandInServer.Endpoints {
    private static final String EXPIRED = "登录失效，请重新登录";

    @Override
    @SuppressWarnings("unchecked")
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        if (path.equals("/versionInfo/getNewAppVersion")) return newVersion(s, p);
        if (path.equals("/versionInfo/download")) {
            Map<String, Object> v = version(s, p.get("system"), p.get("version"));
            return v == null ? null : String.valueOf(v.get("apk"));
        }
        if (!path.startsWith("/InfoQuestion/") && !path.startsWith("/reservationInfo/") && !path.startsWith("/orderInfoSubscribe/")
                && !path.startsWith("/orderProduct/") && !path.startsWith("/storeOperateStatistics/")
                && !path.equals("/userpgs/insert") && !path.equals("/tovip")) return null;
        if (phone == null) return error(401, EXPIRED);
        Map<String, Object> body = p.containsKey("body") ? new Gson().fromJson(p.get("body"), Map.class) : new HashMap<String, Object>();
        switch (path) {
            case "/InfoQuestion/image":
                String image = (String) body.get("image");
                if (empty(image) || empty((String) body.get("filename"))) return error(1, "图片为空");
                Map<String, Object> img = new HashMap<>();
                img.put("filename", body.get("filename"));
                img.put("size", Base64.getMimeDecoder().decode(image).length);
                s.add("alarmImages", phone, img);
                return ok(body.get("filename"));
            case "/InfoQuestion/insert":
                if (empty((String) body.get("type"))) return error(1, "类型为空");
                Set<String> uploaded = new HashSet<>();
                for (Map<String, Object> i : s.list("alarmImages", phone)) uploaded.add((String) i.get("filename"));
                String vds = null;
                for (String pair : String.valueOf(body.get("images")).split(",")) {
                    String name = pair.split(":")[0];
                    if (vds == null && uploaded.contains(name)) vds = name;
                }
                Map<String, Object> alarm = new HashMap<>(body);
                alarm.put("questionId", String.valueOf(s.rows.getOrDefault("alarms", new ArrayList<>()).size() + 1));
                alarm.put("vds", vds);
                alarm.put("mobile", phone);
                alarm.put("userName", s.users.get(phone).get("userName"));
                alarm.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (!alarm.containsKey("position")) alarm.put("position", "");
                s.add("alarms", phone, alarm);
                return ok(null);
            case "/InfoQuestion/my":
                return ok(page(newest(s.list("alarms", phone)), p));
            case "/InfoQuestion/myContacts":
                Set<String> contacts = new HashSet<>();
                for (Map<String, Object> c : s.list("contacts", phone)) contacts.add(String.valueOf(c.get("phone")));
                List<Map<String, Object>> theirs = new ArrayList<>();
                for (Map<String, Object> a : s.rows.getOrDefault("alarms", new ArrayList<>())) {
                    if (contacts.contains(a.get("owner"))) theirs.add(a);
                }
                return ok(page(newest(theirs), p));
            case "/InfoQuestion/yihusongAlarmList":
                List<Map<String, Object>> escort = new ArrayList<>();
                for (Map<String, Object> a : s.rows.getOrDefault("alarms", new ArrayList<>())) {
                    if (String.valueOf(a.get("type")).startsWith("120")) escort.add(a);
                }
                return ok(page(newest(escort), p));
            case "/reservationInfo/reservationInfoList":
                return ok(page(filter(s.list("reservations", phone), p.get("advertName"), "advertName"), p));
            case "/orderInfoSubscribe/listByPhone":
                return ok(page(filter(s.list("customers", phone), p.get("username"), "name", "mobile"), p));
            case "/orderProduct/getLogByPhone":
                return ok(page(filter(s.list("productLogs", phone), p.get("phone"), "phone"), p).get("records"));
            case "/storeOperateStatistics/phoneGetStoreStatistics":
                List<Map<String, Object>> days = new ArrayList<>();
                for (Map<String, Object> d : s.list("storeStatistics", phone)) {
                    String day = String.valueOf(d.get("day"));
                    if (day(day) >= day(p.get("timeStart")) && day(day) <= day(p.get("timeEnd"))) days.add(d);
                }
                return ok(page(days, p));
            case "/userpgs/insert":
                if (!String.valueOf(s.users.get(phone).get("userId")).equals(number(body.get("userId")))) return error(1, "用户不符");
                body.put("systemDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                body.put("userId", number(body.get("userId")));
                s.add("positions", phone, body);
                return ok(null);
            case "/tovip":
                if (!phone.equals(p.get("phone"))) return error(1, "用户不符");
                s.users.get(phone).put("vip", "vip1");
                return ok(null);
            default:
                return null;
        }
    }

    /** {"code":0,"data":{...}} with the highest version published for the system; the client compares it with its own. */
    private static Object newVersion(StandInServer s, Map<String, String> p) {
        Map<String, Object> latest = version(s, p.get("system"), null);
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", latest == null ? 1 : 0);
        if (latest != null) {
            Map<String, Object> data = new HashMap<>(latest);
            data.remove("apk");
            data.remove("owner");
            data.put("md5", md5(String.valueOf(latest.get("apk"))));
            data.put("url", "http://erp.app-server.example:8088/versionInfo/download?system=" + p.get("system") + "&version=" + number(latest.get("version")));
            answer.put("data", data);
        }
        return answer;
    }

    /** The given version of the system, or its highest one when version is null. */
    private static Map<String, Object> version(StandInServer s, String system, String version) {
        Map<String, Object> found = null;
        for (Map<String, Object> v : s.list("appVersions", String.valueOf(system))) {
            int n = Integer.parseInt(number(v.get("version")));
            if (version != null ? version.equals(String.valueOf(n)) : found == null || n > Integer.parseInt(number(found.get("version")))) found = v;
        }
        return found;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    /** Rows whose field (any of them) contains the text; all rows when the text is empty. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String text, String... fields) {
        if (empty(text)) return rows;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            for (String f : fields) {
                if (String.valueOf(r.get(f)).contains(text)) {
                    out.add(r);
                    break;
                }
            }
        }
        return out;
    }

    /** One page: {"records":[...],"total":n,"current":page,"size":limit}. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int limit = empty(p.get("limit")) ? 10 : Integer.parseInt(p.get("limit"));
        int page = empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        Map<String, Object> m = new HashMap<>();
        m.put("records", new ArrayList<>(rows.subList(Math.min((page - 1) * limit, rows.size()), Math.min(page * limit, rows.size()))));
        m.put("total", rows.size());
        m.put("current", page);
        m.put("size", limit);
        return m;
    }

    /** yyyy-M-d (padded or not) as a comparable number. */
    private static int day(String date) {
        String[] part = String.valueOf(date).split("-");
        return Integer.parseInt(part[0]) * 10000 + Integer.parseInt(part[1]) * 100 + Integer.parseInt(part[2].split("\\D")[0]);
    }

    /** A JSON number (Gson reads it as a double) or string, as its integer text. */
    private static String number(Object o) {
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
