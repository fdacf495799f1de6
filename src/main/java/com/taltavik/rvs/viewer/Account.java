package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.jni.NativeAuth;
import com.taltavik.rvs.viewer.bean.AccountInfo;
import com.taltavik.rvs.viewer.bean.CidInfo;
import com.taltavik.rvs.viewer.bean.UserInfo;
import com.taltavik.rvs.viewer.constant.AccountLoginState;
import com.taltavik.rvs.viewer.constant.DeviceBindStatus;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsTaskId;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 用户相关API访问类，包括 RVS 用户账号注册、登录、登出和资料查询等
 */
public class Account {

    /**
     * Ten-second tick for the add-device timeout check. With TIMER_OUT = 6, a pending addCid entry
     * reports NET_TIMEOUT on its sixth tick, between 50 and 60 seconds after it was queued.
     */
    private static final int TIMER_PERIOD = 10 * 1000;
    private static final int TIMER_OUT = 6;

    private NativeAuth nativeAuth;

    public interface  AccountCallback {
        public void onLoginResult(AccountLoginState loginState, RvsError errorCode);
        public void onCidBindedByOtherAccount(long cid);

        public void onGetRequestResult(long requestId, RvsError errorCode);
        public void onGetShortMsgNum(long requestId, int type, int msgNum, RvsError errorCode);
        public void onGetTotalPoint(long requestId, long totalPoint, RvsError errorCode);
        public void onGetTaskPoint(long requestId, int taskId, int funcType, int point, RvsError errorCode);
        public void onGetPhoneNumberVerifyCode(long requestId, String verifyDigits, RvsError errorCode);
        public void onQueryTaskStatus(long requestId, int status, RvsError errorCode);
    }

    public interface AddCidCallback {
        /**
         * 添加设备结果回调
         * @param requestId 请求ID
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        void onAddCidFinish(long requestId, RvsError errorCode, String errorMsg);
    }


    /**
     * One pending addCid request awaiting its result. timeOutCount counts timer ticks since the
     * entry was queued. getAccountRequestId is only read by getAddCidInfoByAccountRequestId.
     */
    class AddCidInfo {
        long requestId;
        long cid;
        long getAccountRequestId;
        int timeOutCount;
        AddCidCallback callback;
    }

    private Timer timer;

    private ArrayList<AddCidInfo> addCidInfoList = new ArrayList<AddCidInfo>();

    public AccountCallback accountCallback;

    /**
     * The timeout timer starts here and runs until destroy(). The first check happens one period
     * after construction.
     */
    Account(NativeAuth nativeAuth) {
        this.nativeAuth = nativeAuth;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkTimeOut();
            }
        }, TIMER_PERIOD, TIMER_PERIOD);
    }

    /**
     * After cancel() the Timer accepts no new tasks, so addCid() on this instance would throw
     * IllegalStateException.
     */
    public void destroy() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 记住用户名和密码
     *
     * @param enable true if to enable
     */
    public void rememberAccountAndPwd(boolean enable) {
        this.nativeAuth.rememberAccountAndPwd(enable);

    }

    /**
     * 自动登录
     *
     * @param enable true if to enable
     */
    public void autoLogin(boolean enable) {
        this.nativeAuth.autoLogin(enable);
    }

    /**
     * 查询指定Cid的绑定状态
     *
     * @param cid 所查询的设备Cid
     * @return 绑定状态
     */
    public DeviceBindStatus getDeviceBindStatus(long cid) {
        return DeviceBindStatus.valueOfInt(this.nativeAuth.getDeviceBindStatus(cid));
    }

    /**
     * 绑定指定Cid
     *
     * @param cid 所绑定的Cid
     * @return 请求ID，用于区分异步调用结果
     */
    public long bindDevice(long cid) {
        return this.nativeAuth.bindDevice(cid);
    }

    /**
     * 解除绑定指定Cid
     *
     * @param cid 所解绑的Cid
     * @return 请求ID，用于区分异步调用结果
     */
    public long unbindDevice(long cid) {
        return this.nativeAuth.unbindDevice(cid);
    }

    public long setAccountInfo(boolean bindEmail, boolean emailVerified, String email, String nickName,
            String pwd, String signature, String avatar, String region, String language) {
        return this.nativeAuth.setAccountInfo(bindEmail, emailVerified, email, nickName, pwd, signature, avatar,
                region, language);
    }

    /**
     * 获取邮箱注册验证码
     *
     * @param email 邮箱地址
     * @param reserve 保留字段
     *
     * @return 请求ID，用于区分异步调用结果
     */
    public long getRegisterVerifyCode(String email, String reserve) {
        return this.nativeAuth.getRegisterOrBindVerifyCode(email, reserve);
    }

    /**
     * 获取服务邮箱注册验证码
     *
     * @param customServerKey 保留
     * @param customServerValue 保留
     *
     * @return 请求ID，用于区分异步调用结果
     */
    public long getServiceVerifyCode(String customServerKey, String customServerValue) {
        return this.nativeAuth.getServiceVerifyCode(customServerKey, customServerValue);
    }

    /**
     * 使用邮箱注册新账户
     *
     * @param email 邮箱地址
     * @param pwd 密码
     *
     * @return 请求ID，用于区分异步调用结果
     */
    public long registerByEmail(String email, String pwd) {
        return this.nativeAuth.registerByEmail(email, pwd);
    }

    /**
     * 使用邮箱登录
     *
     * @param email 邮箱地址
     * @param pwd 密码
     *
     * @return 请求ID，用于区分异步调用结果
     */
    public long loginByEmail(String email, String pwd) {
        return this.nativeAuth.loginByEmail(email, pwd);
    }


    /** 使用手机号注册
     * @param phoneNumber 手机号
     * @param verificationCode 验证码
     * @param pwd 密码
     * @param reserve 保留字段
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long registerByPhoneNumber(String phoneNumber, String verificationCode, String pwd,
            String reserve) {
        return this.nativeAuth.registerByPhoneNumber(phoneNumber, verificationCode, pwd, reserve);
    }

    /** 使用手机号登录
     *
     * @param phoneNumber 手机号
     * @param reserve1 保留字段
     * @param reserve2 保留字段
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long loginByPhoneNumber(String phoneNumber, String reserve1, String reserve2) {
        return this.nativeAuth.loginByPhoneNumber(phoneNumber, reserve1, reserve2);
    }

    /**
     * 使用验证码登录
     *
     * @param phoneNumber 手机号
     * @param verificationCode 验证码
     * @param reserve 保留字段
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long loginByPhoneNumberVerifyCode(String phoneNumber, String verificationCode, String reserve) {
        return this.nativeAuth.loginByPhoneNumberVerifyCode(phoneNumber, verificationCode, reserve);
    }


    public long loginByThirdSymBol(String thirdSymbol, String eMail, String avatar) {
        return this.nativeAuth.loginByThirdSymBol(thirdSymbol, eMail, avatar);
    }
    
    /**
     * 验证手机号
     *
     * @param phoneNumber 手机号
     * @param verificationCode 验证码
     * @param reserve 保留字段
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long bindPhoneNumber(String phoneNumber, String verificationCode, String reserve) {
        return this.nativeAuth.bindPhoneNumber(phoneNumber, verificationCode, reserve);
    }

    /**
     * 验证邮箱
     *
     * @param email 邮箱地址
     * @param verificationCode 验证码
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long bindEmail(String email, String verificationCode) {
        return this.nativeAuth.bindEmail(email, verificationCode);
    }
    

    /**
     * 退出登录
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long logout() {
        return this.nativeAuth.logout();
    }

    /**
     * 发送邮件到指定邮箱以重置登录密码
     *
     * @param email 邮箱地址
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long findPwdByEmail(String email) {
        return this.nativeAuth.findPwdByEmail(email);
    }

    public long resetPwdByMobilephone(String region, String verifyCode, String newpwd, String reserve) {
        return this.nativeAuth.resetPwdByMobilephone(region, verifyCode, newpwd, reserve);
    }
    
    /**
     * 获取任务的奖励点数
     *
     * @param task 任务类型
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long getTaskPoint(RvsTaskId task) {
        // task must be non-null; its int value is what goes to the native layer.
        return this.nativeAuth.getTaskPoint(task.intValue());
    }

    /**
     * 添加指定Cid的设备到当前账户
     *
     * @param cid 设备的Cid
     * @param accountName 设备账户名
     * @param accountPwd 设备账户密码
     * @param callback 当添加完成时的回调
     *
     * @return 请求ID，用于区分异步调用结果
     */
    public long addCid(final long cid, final String accountName,
                      final String accountPwd, AddCidCallback callback) {
        // The request ID is taken first so the callback entry is queued before the native request
        // can produce a result.
        final long requestId = this.nativeAuth.getOneReqId();

        // Only calls with a non-null callback are tracked, so only they get a timeout. If
        // requestId is 0, no native call follows, so nothing is queued.
        if (null != callback && 0L != requestId) {
            AddCidInfo addCidInfo = new AddCidInfo();
            addCidInfo.cid = cid;
            addCidInfo.requestId = requestId;
            addCidInfo.callback = callback;
            this.addAddCidInfo(addCidInfo);
        }

        if (0L != requestId) {
            // The native add runs 100 ms later on the timer thread. That is the same single thread
            // that runs checkTimeOut, so the two never overlap.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    nativeAuth.addCid(cid, accountName, accountPwd, requestId);
                }
            }, 100);
        }
        return requestId;
    }

    /** 更新CID信息
     * @param cid 节点ID
     * @param nickName 节点昵称
     * @param signature 节点签名
     *
     * @return 请求ID, 用于区分异步调用结果
     */
    public long updateCidInfo(long cid, String nickName, String signature) {
        return this.nativeAuth.updateCidInfo(cid, nickName, signature);
    }

    /**
     * 删除指定Cid的设备
     *
     * @param cid 设备Cid
     * @return 请求ID，用于区分异步调用结果
     */
    public long removeCid(long cid) {
        return this.nativeAuth.removeCid(cid);
    }
    
    /**
     * 刷新设备列表
     *
     * @return 请求ID，用于区分异步调用结果
     */
    public long updateCidList() {
        return this.nativeAuth.updateCidList();
    }

    /**
     * 发送测试邮件
     *
     * @param fromEmail 发件人邮箱
     * @param toEmail 接收邮箱，可设置多个
     *
     * @return 请求结果
     */
    public long sendTestEmail(String fromEmail, String[] toEmail ) {
        // A null recipient array is passed on with count 0.
        int emailCount = toEmail == null?0:toEmail.length;
        return this.nativeAuth.sendTestEmail(fromEmail, toEmail, emailCount);
    }


    public long transferService(long cid, long targetCid) {
        return this.nativeAuth.transferService(cid, targetCid);
    }
    
    /**
     * 取消用户请求
     *
     * @param request_id 请求ID
     * @return 取消结果
     */
    public int cancelRequest(int request_id) {
        return this.nativeAuth.cancelRequest(request_id);
    }

    /**
     * 获取当前账户信息
     *
     * @return 账户信息
     */
    public AccountInfo getAccountInfo() {
        return this.nativeAuth.getAccountInfo();
    }

    /**
     * 获取当前账户的用户信息
     *
     * @return 当前账户用户信息
     */
    public UserInfo getUserInfo() {
        return this.nativeAuth.getUserInfo();
    }

    /**
     * 获取当前账户的sessionId
     *
     * @return 返回当前账户的sessionId
     */
    public String getSessionId() {
        return this.nativeAuth.getSessionId();
    }

    /**
     * 获取当前账户的所有CidInfo
     *
     * @return 返回当前账户的CidInfo数组
     */
    public CidInfo[] getCidList() {
        return this.nativeAuth.getCidList();
    }
    
    /**
     * 获取当前账户总的任务点数
     *
     * @return 点数
     */
    public long getTotalPoint() {
        return this.nativeAuth.getTotalPoint();
    }

    /**
     * 获取当前账户的MID
     *
     * @return MID字符串
     */
    public String getUsrMid() {
        return this.nativeAuth.getUsrMid();
    }

    /**
     * 设置当前账户的SessionId
     *
     * @param sessionId SessionId字符串
     * @return true 设置成功, false 设置失败
     */
    public boolean setUsrSessionId(String sessionId) {
        return this.nativeAuth.setUsrSessionId(sessionId);
    }

    /**
     * 扫描二维码后直接授权
     *
     * @param appId 移动端应用ID
     * @param appSecret 移动端应用密钥
     * @param qrCodeInfo 二维码携带的授权码
     * @return 请求ID
     */
    public long qrcodeAuthorize(String appId, String appSecret, int qrCodeInfo) {
        return this.nativeAuth.qrcodeAuthorize(appId, appSecret, qrCodeInfo);
    }

    /**
     * 授权前扫描二维码,扫描解码后调用
     *
     * @param appId 移动端应用ID
     * @param appSecret 移动端应用密钥
     * @return 请求ID
     */
    public long qrcodeScan(String appId, String appSecret) {
        return this.nativeAuth.qrcodeScan(appId, appSecret);
    }

    /**
     * 获取短信信息
     *
     * @param region 所属的地区号码
     *
     * @return 短信信息
     */
    public int getShortMsgNum(int region) {
        return this.nativeAuth.getShortMsgNum(region);
    }

    public int queryTaskStatus(int type, int requestId) {
        return nativeAuth.queryTaskStatus(type, requestId);
    }
    
    
    /**
     * @hide
     * 设置当前账户结果回调类
     *
     * @param accountCallback 当前账户结果回调类
     */
    public void setAccountCallback(AccountCallback accountCallback) {
        this.accountCallback = accountCallback;
    }

    void addAddCidInfo(AddCidInfo addCidInfo) {
        synchronized (addCidInfoList) {
            // AddCidInfo does not override equals, so this check is by identity. Two entries for
            // the same cid or request ID can coexist.
            if (!addCidInfoList.contains(addCidInfo)) {
                addCidInfoList.add(addCidInfo);
            }
        }
    }

    void removeAddCidInfo(AddCidInfo addCidInfo) {
        synchronized (addCidInfoList) {
            if (addCidInfoList.contains(addCidInfo)) {
                addCidInfoList.remove(addCidInfo);
            }
        }
    }

    /**
     * Returns the first matching entry in insertion order, or null if none.
     */
    AddCidInfo getAddCidInfoByCid(long cid) {
        synchronized (addCidInfoList) {
            for (AddCidInfo addCidInfo : addCidInfoList) {
                if (cid == addCidInfo.cid) {
                    return addCidInfo;
                }
            }
        }
        return null;
    }

    AddCidInfo getAddCidInfoByRequestId(long requestId) {
        synchronized (addCidInfoList) {
            for (AddCidInfo addCidInfo : addCidInfoList) {
                if (requestId == addCidInfo.requestId) {
                    return addCidInfo;
                }
            }
        }
        return null;
    }

    AddCidInfo getAddCidInfoByAccountRequestId(long accountRequestId) {
        synchronized (addCidInfoList) {
            for (AddCidInfo addCidInfo : addCidInfoList) {
                if (accountRequestId == addCidInfo.getAccountRequestId) {
                    return addCidInfo;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the timer thread while holding the list lock, so onAddCidFinish is called on that
     * thread with the lock held. Calls back into this class from the callback re-enter the lock on
     * the same thread.
     */
    void checkTimeOut() {
        synchronized (addCidInfoList) {
            // Expired entries are collected first and removed afterwards. Removing inside the
            // for-each would throw ConcurrentModificationException.
            ArrayList<AddCidInfo> timeOutList = new ArrayList<AddCidInfo>();
            for (AddCidInfo addCidInfo : addCidInfoList) {
                addCidInfo.timeOutCount++;
                if (addCidInfo.timeOutCount >= TIMER_OUT) {
                    timeOutList.add(addCidInfo);
                }
            }

            for (AddCidInfo addCidInfo : timeOutList) {
                RvsLog.i(Account.class, "checkTimeOut()", "time out...");
                // Entries queued by addCid always have a non-null callback. The error message is
                // null on timeout.
                addCidInfo.callback.onAddCidFinish(addCidInfo.requestId, RvsError.NET_TIMEOUT, null);
                // Asks the native layer to remove the device whose add timed out. The new request
                // ID from removeCid is discarded.
                removeCid(addCidInfo.cid);
                addCidInfoList.remove(addCidInfo);
            }
        }
    }
}
