/* Stand-in for the app's ERP back-end (HttpUtils.erp_url): accounts, sessions and the user's stored rows (addresses,
 * emergency contacts, positions), the file store behind /oss/upload, and the 368 user server's /user (url_368). */
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.empty;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;

public class ErpEndpoints implements StandInServer.Endpoints {
    private static final String EXPIRED = "登录失效，请重新登录";
    /** Where uploaded files are served (HttpUtils.erp_url). */
    private static final String ERP = "http://erp.app-server.example:8088";
    private int nextId = 1;

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        if (path.startsWith("/oss/files/")) {
            for (Map<String, Object> f : s.list("files", "")) if (path.equals(f.get("path"))) return f.get("content");
            return null;
        }
        if ("PUT".equals(method) && path.matches("/user/(addresses|contacts)/\\d+")) {
            // 编辑一条地址或紧急联系人：路径末尾是它的 id
            if (phone == null) return error(401, EXPIRED);
            String[] part = path.split("/");
            for (Map<String, Object> row : s.list(part[2], phone)) {
                if (!part[3].equals(String.valueOf(row.get("id")))) continue;
                for (String key : new String[]{"name", "phone", "province", "city", "district", "address"}) row.put(key, p.get(key));
                return ok(null);
            }
            return error(1, "记录不存在");
        }
        switch (path) {
            case "/registration":
            case "/registreal":
                if (empty(p.get("phone")) || empty(p.get("password"))) return error(1, "手机号或密码为空");
                if (!p.get("password").equals(p.get("verPassword"))) return error(1, "两次密码不一致");
                if (s.users.containsKey(p.get("phone"))) return error(1, "该手机号已注册");
                if (path.equals("/registreal") && (empty(p.get("shenfenzheng")) || empty(p.get("name")))) return error(1, "身份证号或姓名为空");
                Map<String, Object> user = new HashMap<>();
                user.put("userName", p.get("phone"));
                user.put("pwd", p.get("password"));
                user.put("userId", s.users.size() + 1);
                s.users.put(p.get("phone"), user);
                if (path.equals("/registration")) return ok(null);
                real(user, p);
                user.put("inviter", p.get("inviter"));
                // 实名注册的回答把用户编号放在 errmsg 里，App 把它当作 368 服务器的 serial
                Map<String, Object> done = ok(null);
                done.put("errmsg", String.valueOf(user.get("userId")));
                return done;
            case "/getUserByPhone/login":
            case "/getUserByPhone/loginBySms":
                Map<String, Object> u = s.users.get(p.get("phone"));
                if (u == null) return error(1, "用户不存在");
                // 短信登录的验证码已由短信服务校验，这里只核对密码登录的密码
                if (path.endsWith("/login") && !u.get("pwd").equals(p.get("password"))) return error(1, "密码错误");
                return ok(s.session(p.get("phone")));
            case "/getUser":
                if (!s.users.containsKey(p.get("phone"))) return error(401, EXPIRED);
                return ok(s.session(p.get("phone")));
            case "/getUserbymobile":
                Map<String, Object> found = s.users.get(p.get("phone"));
                Map<String, Object> answer = found == null ? error(1, "用户不存在") : ok(found);
                if (found == null) answer.put("data", new HashMap<>());
                return answer;
            case "/resetpwd":
                Map<String, Object> owner = s.users.get(p.get("phone"));
                if (owner == null) return error(1, "用户不存在");
                if (empty(p.get("password")) || !p.get("password").equals(p.get("verPassword"))) return error(1, "两次密码不一致");
                owner.put("pwd", p.get("password"));
                return ok(null);
            case "/forreal":
                Map<String, Object> applicant = s.users.get(p.get("phone"));
                if (applicant == null) return error(1, "用户不存在");
                if (empty(p.get("shenfenzheng")) || empty(p.get("name"))) return error(1, "身份证号或姓名为空");
                real(applicant, p);
                return ok(null);
            case "/mobileLog":
                Map<String, Object> log = json(p);
                s.add("mobileLog", String.valueOf(log.get("mobile")), log);
                return ok(null);
            case "/user":
                return user368(s, method, json(p));
            case "/oss/upload":
                return upload(s, p.get("body"));
            case "/userpgs/getPosition":
                List<Map<String, Object>> positions = s.list("positions", String.valueOf(p.get("mobile")));
                Collections.reverse(positions);
                return ok(positions);
            case "/addAddr":
            case "/addContacts":
                if (phone == null) return error(401, EXPIRED);
                Map<String, Object> row = new HashMap<>();
                for (String key : new String[]{"name", "phone", "province", "city", "district", "address"}) row.put(key, p.get(key));
                row.put("id", nextId++);
                s.add(path.equals("/addAddr") ? "addresses" : "contacts", phone, row);
                return ok(null);
            case "/user/addresses":
            case "/user/contacts":
                if (phone == null) return error(401, EXPIRED);
                String collection = path.substring(6);
                if ("DELETE".equals(method)) return delete(s, collection, phone, p.get("id"));
                return ok43(s.list(collection, phone));
            case "/user/isContacts":
                if (phone == null) return error(401, EXPIRED);
                return ok43(namedMe(s, phone));
            default:
                return null;
        }
    }

    /** 列表为空时回答 43（App 显示"暂无"）。 */
    private static Map<String, Object> ok43(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? error(43, "暂无数据") : ok(rows);
    }

    /** 实名信息记到用户上。 */
    private static void real(Map<String, Object> user, Map<String, String> p) {
        user.put("name", p.get("name"));
        user.put("shenfenzheng", p.get("shenfenzheng"));
        user.put("img", p.get("img"));
        user.put("isreal", 1);
    }

    private static Object delete(StandInServer s, String collection, String phone, String id) {
        for (Iterator<Map<String, Object>> it = s.rows.getOrDefault(collection, new ArrayList<>()).iterator(); it.hasNext(); ) {
            Map<String, Object> row = it.next();
            if (phone.equals(row.get("owner")) && String.valueOf(row.get("id")).equals(id)) {
                it.remove();
                return error(0, "删除成功");
            }
        }
        return error(1, "记录不存在");
    }

    /** 把本用户列为紧急联系人的用户：每人一行，带其第一条地址。 */
    private static List<Map<String, Object>> namedMe(StandInServer s, String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> contact : s.rows.getOrDefault("contacts", new ArrayList<>())) {
            String vip = String.valueOf(contact.get("owner"));
            if (!phone.equals(contact.get("phone")) || !s.users.containsKey(vip)) continue;
            Map<String, Object> user = s.users.get(vip);
            Map<String, Object> row = new HashMap<>();
            List<Map<String, Object>> addresses = s.list("addresses", vip);
            for (String key : new String[]{"province", "city", "district", "address"}) {
                row.put(key, addresses.isEmpty() ? "" : addresses.get(0).get(key));
            }
            row.put("name", user.containsKey("name") ? user.get("name") : vip);
            row.put("phone", vip);
            row.put("userId", String.valueOf(user.get("userId")));
            row.put("livetime", user.containsKey("livetime") ? user.get("livetime") : 0);
            out.add(row);
        }
        return out;
    }

    /** 368 用户服务器：POST 建用户，PUT 改已有用户的姓名和密码；按 account 保存。 */
    private static Object user368(StandInServer s, String method, Map<String, Object> body) {
        String account = String.valueOf(body.get("account"));
        if (empty((String) body.get("account")) || empty((String) body.get("sign"))) return error(1, "缺少账号或签名");
        List<Map<String, Object>> known = s.list("user368", account);
        if ("POST".equals(method)) {
            if (!known.isEmpty()) return error(1, "账号已存在");
            s.add("user368", account, body);
            return ok(null);
        }
        if (known.isEmpty()) return error(1, "账号不存在");
        known.get(0).put("name", body.get("name"));
        known.get(0).put("pwd", body.get("pwd"));
        return ok(null);
    }

    /** multipart 的 "file" 部分存起来，回答它的访问地址。 */
    private Object upload(StandInServer s, String body) {
        if (body == null || !body.startsWith("--")) return error(1, "没有文件");
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            String name = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            Map<String, Object> file = new HashMap<>();
            file.put("path", "/oss/files/" + (nextId++) + "/" + name);
            file.put("content", part.substring(head + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            s.add("files", "", file);
            return ok(ERP + file.get("path"));
        }
        return error(1, "没有文件");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(Map<String, String> p) {
        return p.containsKey("body") ? new Gson().fromJson(p.get("body"), HashMap.class) : new HashMap<String, Object>(p);
    }
}
