/*
 * Stand-in for the viewer SDK's native sign-in and session layer (libsdk30/libviewer30): signs the
 * viewer in to the stand-in cloud, keeps the cloud's accounts in memory, opens sessions to the
 * cameras of CameraRegistry after checking their user name and password, and reports each step on
 * the cbp bus (source 15 for sign-in and sessions, source 0 for base notifications).
 */
package com.taltavik.rvs.jni;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.bean.AccountInfo;
import com.taltavik.rvs.viewer.bean.CidInfo;
import com.taltavik.rvs.viewer.bean.DemoCameraInfo;
import com.taltavik.rvs.viewer.bean.UserInfo;
import com.taltavik.rvs.viewer.callback.LanSearchCallback;
import com.taltavik.rvs.viewer.constant.AccountLoginState;
import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.DeviceBindStatus;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsPerrConnType;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class NativeAuth {

    /** 云端的账号与密码，进程内共享 */
    private static final Map<String, String> accounts = new HashMap<String, String>();

    private boolean authInfoSet;
    private boolean started;
    private String account;
    private String sessionId;
    private final Set<Long> cidList = new LinkedHashSet<Long>();
    /** 已建立的设备会话，整个进程只有一个观看端 */
    private static final Set<Long> sessions = new LinkedHashSet<Long>();
    private final Map<String, String> ssids = new HashMap<String, String>();
    private LanSearchCallback lanSearchCallback;

    public int setAuthInfo(String configPath, String cachePath, String companyId, String companyKey,
            String appId, String license, String symbol) {
        authInfoSet = true;
        return 0;
    }

    public int init(int initConfig) {
        return 0;
    }

    public void destroy() {
        stop();
        authInfoSet = false;
    }

    /** 开始登录：先报连接中，再报鉴权结果，成功后下发本机 CID 与设备标识 */
    public void start() {
        postAuth(AuthState.CONNECTING, RvsError.SUCESS);
        if (!authInfoSet) {
            postAuth(AuthState.FAIL, RvsError.UNKNOWN);
            return;
        }
        started = true;
        NativeDeviceInfo.getInstance().assignCid();
        postAuth(AuthState.SUCCESS, RvsError.SUCESS);
        CameraRegistry.post(new CbpMessage(0, 0).putUI(1, 0));
        CameraRegistry.post(new CbpMessage(0, 0).putUI(1, 4));
    }

    public void stop() {
        started = false;
        synchronized (sessions) {
            sessions.clear();
        }
    }

    private void postAuth(AuthState state, RvsError error) {
        CameraRegistry.post(new CbpMessage(15, 0).putUI(0, state.intValue()).putUI(3, error.intValue()));
    }

    private void postStreamer(long cid, RemoteStreamerState state, RvsError error, String ssid) {
        CbpMessage msg = new CbpMessage(15, 5).putUI(1, state.intValue()).putXXLSIZE(4, cid).putUI(3, error.intValue());
        if (ssid != null) {
            msg.putStr(16, ssid);
        }
        CameraRegistry.post(msg);
    }

    /** 连接一台设备；结果以状态消息异步上报，返回 0 表示请求已受理 */
    public int setAvsCid(long cid, String userName, String password) {
        if (!started) {
            return -1;
        }
        postStreamer(cid, RemoteStreamerState.CONNECTING, RvsError.SUCESS, null);
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || !camera.online) {
            postStreamer(cid, RemoteStreamerState.FAIL, RvsError.PEER_OFFLINE, null);
        } else if (!camera.user.equals(userName) || !camera.password.equals(password)) {
            postStreamer(cid, RemoteStreamerState.FAIL, RvsError.PEER_ERRSECRET, null);
        } else {
            synchronized (sessions) {
                sessions.add(cid);
            }
            postStreamer(cid, RemoteStreamerState.CONNECTED, RvsError.SUCESS, null);
            postStreamer(cid, RemoteStreamerState.CANUSE, RvsError.SUCESS, null);
            CameraRegistry.post(new CbpMessage(0, 0).putXXLSIZE(0, cid).putUI(1, 5));
        }
        return 0;
    }

    public int delAvsCid(long cid) {
        synchronized (sessions) {
            return sessions.remove(cid) ? 0 : -1;
        }
    }

    /** 当前是否有到该设备的可用会话（拉流前检查） */
    static boolean hasSession(long cid) {
        synchronized (sessions) {
            return sessions.contains(cid);
        }
    }

    /** 本机地址只用于局域网直连，替身不需要 */
    public void setLoacalIp(String ip) {
    }

    public int getPerrConnType(long cid) {
        if (!hasSession(cid)) {
            return RvsPerrConnType.UNKNOWN.intValue();
        }
        return checkSameLanNetWork(cid) ? RvsPerrConnType.LAN.intValue() : RvsPerrConnType.RELAY.intValue();
    }

    public boolean checkSameLanNetWork(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        return camera != null && camera.ssid != null;
    }

    public void setLanSearchResultCallback(LanSearchCallback callback) {
        lanSearchCallback = callback;
    }

    /** 局域网搜索：把在线且在局域网内的设备逐个报给回调 */
    public void startLansearch() {
        if (lanSearchCallback == null) {
            return;
        }
        for (CameraRegistry.Camera camera : CameraRegistry.all()) {
            if (camera.online && camera.ssid != null) {
                lanSearchCallback.onLanSearchResult(camera.cid, camera.ssid);
            }
        }
    }

    public void stopLansearch() {
    }

    public void addSsid(String ssidName, String password) {
        ssids.put(ssidName, password);
    }

    public void removeSsid(String ssidName) {
        ssids.remove(ssidName);
    }

    /** 按无线名称找设备，找不到返回 0 */
    public long getCidFromSsid(String ssidName) {
        for (CameraRegistry.Camera camera : CameraRegistry.all()) {
            if (ssidName != null && ssidName.equals(camera.ssid)) {
                return camera.cid;
            }
        }
        return 0;
    }

    public int setCloudBegin(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return -1;
        }
        if (camera.cloudDays <= 0) {
            camera.cloudDays = 7;
        }
        return 0;
    }

    public DemoCameraInfo[] getDemoCamerainfo(long address, int count) {
        Object list = CameraRegistry.take(address);
        return list instanceof DemoCameraInfo[] ? (DemoCameraInfo[]) list : new DemoCameraInfo[0];
    }

    // ---- 云账号 ----

    private long request(int msgId, RvsError error) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(15, msgId).putUI(5, (int) requestId).putUI(3, error.intValue()));
        return requestId;
    }

    private long loginResult(String name, String pwd) {
        long requestId = CameraRegistry.nextHandle();
        RvsError error;
        synchronized (accounts) {
            if (!accounts.containsKey(name)) {
                error = RvsError.USR_NOT_EXIST;
            } else if (!accounts.get(name).equals(pwd)) {
                error = RvsError.USR_ERRPWD;
            } else {
                error = RvsError.SUCESS;
            }
        }
        if (error == RvsError.SUCESS) {
            account = name;
            sessionId = "S" + requestId;
        }
        AccountLoginState state = error == RvsError.SUCESS ? AccountLoginState.SUCCESS : AccountLoginState.USRSYSTEM_FAIL;
        CameraRegistry.post(new CbpMessage(15, 10).putUI(2, state.intValue()).putUI(3, error.intValue()));
        return requestId;
    }

    private long register(String name, String pwd) {
        synchronized (accounts) {
            if (name == null || accounts.containsKey(name)) {
                return request(102, RvsError.USR_EXISTED);
            }
            accounts.put(name, pwd);
        }
        return request(102, RvsError.SUCESS);
    }

    public long registerByEmail(String email, String pwd) {
        return register(email, pwd);
    }

    public long registerByPhoneNumber(String phoneNumber, String verificationCode, String pwd, String reserve) {
        return register(phoneNumber, pwd);
    }

    public long loginByEmail(String email, String pwd) {
        return loginResult(email, pwd);
    }

    public long loginByPhoneNumber(String phoneNumber, String pwd, String reserve) {
        return loginResult(phoneNumber, pwd);
    }

    public long loginByPhoneNumberVerifyCode(String phoneNumber, String verificationCode, String reserve) {
        String pwd;
        synchronized (accounts) {
            pwd = accounts.get(phoneNumber);
        }
        return loginResult(phoneNumber, pwd);
    }

    public long loginByThirdSymBol(String thirdSymbol, String eMail, String avatar) {
        synchronized (accounts) {
            if (!accounts.containsKey(thirdSymbol)) {
                accounts.put(thirdSymbol, thirdSymbol);
            }
        }
        return loginResult(thirdSymbol, thirdSymbol);
    }

    public long logout() {
        account = null;
        sessionId = null;
        cidList.clear();
        return request(102, RvsError.SUCESS);
    }

    /** 验证码以 6 位数字随消息 100 下发 */
    public long getRegisterOrBindVerifyCode(String email, String reserve) {
        long requestId = CameraRegistry.nextHandle();
        String code = String.valueOf(100000 + (int) (requestId * 7919 % 900000));
        CameraRegistry.post(new CbpMessage(15, 100).putUI(5, (int) requestId).putStr(6, code).putUI(3, 0));
        return requestId;
    }

    public long getServiceVerifyCode(String key, String value) {
        return getRegisterOrBindVerifyCode(value, key);
    }

    public long resetPwdByMobilephone(String phone, String verifyCode, String newPwd, String reserve) {
        synchronized (accounts) {
            if (!accounts.containsKey(phone)) {
                return request(102, RvsError.USR_NOT_EXIST);
            }
            accounts.put(phone, newPwd);
        }
        return request(102, RvsError.SUCESS);
    }

    public long findPwdByEmail(String email) {
        synchronized (accounts) {
            return request(102, accounts.containsKey(email) ? RvsError.SUCESS : RvsError.USR_NOT_EXIST);
        }
    }

    public long setAccountInfo(boolean bindEmail, boolean emailVerified, String email, String nickName, String pwd,
            String signature, String avatar, String region, String language) {
        if (account != null && pwd != null && !pwd.isEmpty()) {
            synchronized (accounts) {
                accounts.put(account, pwd);
            }
        }
        return request(102, account == null ? RvsError.USR_NOT_EXIST : RvsError.SUCESS);
    }

    public long bindPhoneNumber(String phoneNumber, String verificationCode, String reserve) {
        return request(102, account == null ? RvsError.USR_NOT_EXIST : RvsError.SUCESS);
    }

    public long bindEmail(String email, String verificationCode) {
        return request(102, account == null ? RvsError.USR_NOT_EXIST : RvsError.SUCESS);
    }

    public void rememberAccountAndPwd(boolean enable) {
    }

    public void autoLogin(boolean enable) {
    }

    public AccountInfo getAccountInfo() {
        return account == null ? null : new AccountInfo(account);
    }

    public UserInfo getUserInfo() {
        return account == null ? null : new UserInfo(account);
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean setUsrSessionId(String id) {
        sessionId = id;
        return true;
    }

    public String getUsrMid() {
        return account;
    }

    // ---- 账号下的设备 ----

    public long getOneReqId() {
        return CameraRegistry.nextHandle();
    }

    /**
     * 把设备加到当前账号：密码对时下发设备信息通知（源 0，标记 2），由上层按绑定状态收尾；
     * 设备不在或密码不对时以消息 110 报错。
     */
    public void addCid(long cid, String userName, String password, long requestId) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        RvsError error = RvsError.SUCESS;
        if (camera == null || !camera.online) {
            error = RvsError.PEER_OFFLINE;
        } else if (!camera.user.equals(userName) || !camera.password.equals(password)) {
            error = RvsError.PEER_ERRSECRET;
        } else if (account != null && account.equals(camera.owner)) {
            error = RvsError.USR_AVS_EXISTED;
        }
        CameraRegistry.post(new CbpMessage(15, 110).putUI(5, (int) requestId).putUI(3, error.intValue()));
        if (error == RvsError.SUCESS) {
            cidList.add(cid);
            if (camera.owner == null && account != null) {
                camera.owner = account;
            }
            CameraRegistry.post(new CbpMessage(0, 0).putXXLSIZE(0, cid).putUI(1, 2));
        }
    }

    public long removeCid(long cid) {
        cidList.remove(cid);
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null && account != null && account.equals(camera.owner)) {
            camera.owner = null;
        }
        return request(102, RvsError.SUCESS);
    }

    public CidInfo[] getCidList() {
        CidInfo[] list = new CidInfo[cidList.size()];
        int i = 0;
        for (long cid : cidList) {
            list[i++] = new CidInfo(cid);
        }
        return list;
    }

    public long updateCidList() {
        return request(102, RvsError.SUCESS);
    }

    public long updateCidInfo(long cid, String nickName, String signature) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return request(102, RvsError.PEER_OFFLINE);
        }
        if (nickName != null) {
            camera.info.setDeviceName(nickName);
        }
        return request(102, RvsError.SUCESS);
    }

    public int getDeviceBindStatus(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return DeviceBindStatus.UNKNOW.intValue();
        }
        if (camera.owner == null) {
            return DeviceBindStatus.UNBIND.intValue();
        }
        return camera.owner.equals(account) ? DeviceBindStatus.BIND_BY_SELF.intValue()
                : DeviceBindStatus.BIND_BY_OTHERS.intValue();
    }

    public long bindDevice(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || account == null) {
            return request(102, camera == null ? RvsError.PEER_OFFLINE : RvsError.USR_NOT_EXIST);
        }
        if (camera.owner != null && !camera.owner.equals(account)) {
            return request(102, RvsError.INF_AVS_HAVEBINDBYOUTHER);
        }
        camera.owner = account;
        return request(102, RvsError.SUCESS);
    }

    public long unbindDevice(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null && account != null && account.equals(camera.owner)) {
            camera.owner = null;
        }
        return request(102, RvsError.SUCESS);
    }

    /** 查询绑定该设备的账号，结果以消息 122 下发 */
    public static long getBindDeviceAccount(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || camera.owner == null) {
            return 0;
        }
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(15, 122).putUI(5, (int) requestId).putStr(12, camera.owner)
                .putStr(13, "").putUI(3, 0));
        return requestId;
    }

    public long transferService(long cid, long targetCid) {
        CameraRegistry.Camera from = CameraRegistry.get(cid);
        CameraRegistry.Camera to = CameraRegistry.get(targetCid);
        if (from == null || to == null) {
            return request(102, RvsError.PEER_OFFLINE);
        }
        to.cloudDays += from.cloudDays;
        from.cloudDays = 0;
        return request(102, RvsError.SUCESS);
    }

    public long sendTestEmail(String fromEmail, String[] toEmail, int emailCount) {
        return request(102, RvsError.SUCESS);
    }

    // ---- 积分、短信等：云端没有记录，如实报 0 ----

    public long getTaskPoint(int taskId) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(15, 109).putUI(5, (int) requestId).putUI(3, 0)
                .putUI(7, taskId).putUI(8, 0).putUI(14, 0));
        return requestId;
    }

    public long getTotalPoint() {
        return 0;
    }

    public int getShortMsgNum(int region) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(15, 128).putUI(5, (int) requestId).putUI(19, 0).putUI(20, 0).putUI(3, 0));
        return (int) requestId;
    }

    public int queryTaskStatus(int type, int requestId) {
        CameraRegistry.post(new CbpMessage(15, 129).putUI(5, requestId).putUI(22, 0).putUI(3, 0));
        return 0;
    }

    public long qrcodeAuthorize(String appId, String appSecret, int qrCodeInfo) {
        return request(102, account == null ? RvsError.USR_NOT_EXIST : RvsError.SUCESS);
    }

    public long qrcodeScan(String appId, String appSecret) {
        return request(102, RvsError.SUCESS);
    }

    public int cancelRequest(int requestId) {
        return 0;
    }
}
