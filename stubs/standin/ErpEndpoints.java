/* Stand-in for the app's ERP back-end (HttpUtils.erp_url): accounts, sessions and the user's stored rows. */
package standin;

import java.util.HashMap;
import java.util.Map;

import static standin.StandInServer.empty;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;

public class ErpEndpoints implements StandInServer.Endpoints {
    private static final String EXPIRED = "登录失效，请重新登录";

    @Override
    public Object answer(StandInServer s, String method, String path, Map<String, String> p, String phone) {
        switch (path) {
            case "/registration":
                if (empty(p.get("phone")) || empty(p.get("password"))) return error(1, "手机号或密码为空");
                if (!p.get("password").equals(p.get("verPassword"))) return error(1, "两次密码不一致");
                if (s.users.containsKey(p.get("phone"))) return error(1, "该手机号已注册");
                Map<String, Object> user = new HashMap<>();
                user.put("userName", p.get("phone"));
                user.put("pwd", p.get("password"));
                user.put("userId", s.users.size() + 1);
                s.users.put(p.get("phone"), user);
                return ok(null);
            case "/getUserByPhone/login":
                Map<String, Object> u = s.users.get(p.get("phone"));
                if (u == null) return error(1, "用户不存在");
                if (!u.get("pwd").equals(p.get("password"))) return error(1, "密码错误");
                return ok(s.session(p.get("phone")));
            case "/getUser":
                if (!s.users.containsKey(p.get("phone"))) return error(401, EXPIRED);
                return ok(s.session(p.get("phone")));
            case "/user/contacts":
                if (phone == null) return error(401, EXPIRED);
                return ok(s.list("contacts", phone));
            default:
                return null;
        }
    }
}
