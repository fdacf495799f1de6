/*
 * Startup screen that decides where the app goes next and refreshes the signed-in user's data.
 * check() sends the user to LoginActivity unless a flag saved in SPUtil is set and a stored user
 * has a phone number. In that case getData starts an asynchronous /getUser request and, at the
 * same time, posts a task that opens MainActivity. The network callbacks then update the shared
 * Constant fields, the stored user and the cached contacts, possibly after this screen has already
 * closed. Tapping the jump view cancels the posted task and opens MainActivity directly.
 */
package com.calritia.chinaonekey.basic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.calritia.chinaonekey.MainActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.basic.areaselect.bean.AddressBean;
import com.calritia.chinaonekey.bean.ErpLoginBean;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import org.litepal.crud.DataSupport;

public class SplashActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {
    private SplashActivity act;
    private ImageView iv_;
    private AnimationSet animationSet;
    private TextView jump;
    /**
     * Holds the task posted by getData so that onClick can remove it before navigating itself.
     */
    private Runnable runnableMaintab;
    private User user;
    private long currentVersionCode;
    private long versionCode;
    /**
     * Defaults used unless check() finds a non-zero currentTab extra in the launch intent.
     */
    private int checkItemId = R.id.tab_item_1;
    private int currentTab = 0;
    private Handler mHandler = new Handler();
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    private boolean isCheckPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.act_splash);

        initViews();
        check();
        doViews();
    }

    private void check() {

        // SPUtil.get returns an Object, so the stored flag is cast; false is used when nothing has
        // been saved yet.
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        if (!isCheckPrivacy) {//没读过
            Intent intent = new Intent();
            intent.setClass(act, LoginActivity.class);
            startActivity(intent);
            act.finish();
        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // getInt gives 0 for a missing key, so both extras are copied only when a non-zero
                // currentTab was passed in.
                if (getIntent().getExtras().getInt("currentTab") != 0) {
                    Bundle extras = getIntent().getExtras();
                    currentTab = extras.getInt("currentTab");
                    checkItemId = extras.getInt("checkItemId");
                    MyLog.e("~~~~~~~~~~~~~~~currentTab~~~~~~~" + currentTab);
                    MyLog.e("~~~~~~~~~~~~~~~checkItemId~~~~~~~" + checkItemId);
                }
            }
            //检查当前app是否正在运行
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                // When the app already has a task and this screen was started again from the
                // launcher, it finishes at once so the running task is shown instead of a second
                // start-up.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
            User user = DbUtil.getUser();
            // Takes the locally stored token first; getData may replace or clear it once the
            // server answers.
            Constant.ERP_TOKEN = user.getErp_token();
            // The empty check runs before the null check, but "".equals(null) is false, so both a
            // null and an empty phone fall through to the login screen.
            if (!"".equals(user.getPhone()) && user.getPhone() != null)//获取用户信息
            {
                getData();
            } else {
                //跳登录屏界面
                Intent intent = new Intent();
                intent.setClass(act, LoginActivity.class);
                startActivity(intent);
                act.finish();
            }
        }
    }

    private void doViews() {
        iv_.setAnimation(animationSet);
        animationSet.setAnimationListener(this);
    }

    private void initViews() {
        jump = (TextView) findViewById(R.id.jump);
        jump.setOnClickListener(this);
        iv_ = (ImageView) findViewById(R.id.act_splash_iv);
        animationSet = (AnimationSet) (AnimationUtils.loadAnimation(act, R.anim.set_splash));
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animationSet.startNow();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getData() {
        final User user = DbUtil.getUser();
        String url = HttpUtils.erp_url + "/getUser";
        RequestParam param = new RequestParam();
        param.add("phone", user.getPhone());
        // Published to Constant before the request is sent, so it is set whatever the response.
        Constant.MOBILE = user.getPhone();
        OkHttpManager.getInstance().post(url, param, new OKRequestCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("~~~~splash~~getUser~~~~~~");
                if (data != null && !"".equals(data)) {
                    Gson gson = new Gson();
                    ErpLoginBean erpLoginBean = gson.fromJson(data, ErpLoginBean.class);
                    if (erpLoginBean.getErrcode() == 0)//token有效
                    {
                        // The contacts request starts here and runs in parallel while the response
                        // fields below are copied.
                        getContacts();
                        Constant.ERP_TOKEN = erpLoginBean.getData().getToken();
                        Constant.NAME = erpLoginBean.getData().getName();
                        Constant.USERNAME = erpLoginBean.getData().getUserName();
                        Constant.ROLENAME = erpLoginBean.getData().getRoleName();
                        user.setErp_token(erpLoginBean.getData().getToken());
                        user.setToken(erpLoginBean.getData().getRoleName());
                        user.setNickname(erpLoginBean.getData().getName());
                        user.setIsreal(erpLoginBean.getData().getIsreal());
                        user.setVip(erpLoginBean.getData().getVip());
                        user.setPwd(erpLoginBean.getData().getPwd());
                        Constant.PORTRAIT = erpLoginBean.getData().getPortrait();
                        // Saves the refreshed fields onto the same User object that supplied the
                        // phone number for the request.
                        DbUtil.updateUser(user);
                        MyLog.e("~~~~splash~~user11~~~~~~");

                    } else {
                        // A non-zero errcode clears the cached session values in Constant but
                        // leaves the stored user record as it is.
                        Constant.ERP_TOKEN = "";
                        Constant.NAME = "";
                        Constant.USERNAME = "";
                        Constant.ROLENAME = "";
                        Constant.PORTRAIT = "";
                    }
                }
            }

            @Override
            public void onFailure(int code, Exception e) {
                // Failures are only logged; navigation to MainActivity has already been posted and
                // still happens.
                MyLog.exception("erpLoginBean--", e);
            }
        });
        Runnable goToMaintabTask = new Runnable() {
            @Override
            public void run() {
                goToMaintab();
                act.finish();
            }
        };
        runnableMaintab = goToMaintabTask;
        // With a delay of 0 the task runs on the next turn of the main thread's message loop, so
        // MainActivity opens without waiting for the /getUser response.
        mHandler.postDelayed(goToMaintabTask, 0);


    }

    private void getContacts() {
        String url = HttpUtils.erp_url + "/user/contacts";
        RequestParam param = new RequestParam();
        OkHttpManager.getInstance(0, false).get(url, param, new OKRequestCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);
                // Deserialises the response into an AddressBean through Gson.
                AddressBean addressBean = new Gson().fromJson(data, new AddressBean().getClass());
                if (addressBean.getErrcode() == 0) {
                    // On a zero errcode, all stored Address rows are deleted before the new list
                    // is inserted, so the table ends up mirroring the server list. An empty list
                    // leaves it empty, and a non-zero errcode keeps the old rows.
                    DataSupport.deleteAll(Address.class);
                    if (addressBean.getData().size() > 0) {
                        for (Address a : addressBean.getData()) {
                            // saveThrows throws instead of returning false when a row cannot be
                            // stored, which ends the loop and leaves only the rows saved so far.
                            a.saveThrows();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, Exception e) {
            }
        });
    }

    private void goToMaintab() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // An empty Bundle is attached, so no extras are passed on to MainActivity.
        intent.setClass(act, MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        act.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(jump)) {
            // Removes the pending task from getData first, so MainActivity is not opened a second
            // time.
            mHandler.removeCallbacks(runnableMaintab);
            goToMaintab();
        }
    }

    private void hxlogin(final String username) {
        if (!"".equals(username) && username != null) {
            // The login name is the fixed prefix joined to the given username; the success,
            // progress and error callbacks below all use that same prefixed name.
            final String hxname = "ChinaOneClick" + username;
            String pwd = "<HX_PASSWORD>";
            EMClient.getInstance().login(hxname, pwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    MyLog.e("~~~~~~~~~~~~~~~~环信 闪屏  login: onSuccess~~~~~~username~~~" + EMClient.getInstance().getCurrentUser());
                    RegistActivity.savalog(username, "ChinaOneClick" + username, "SplashActivity/EMClient.getInstance().login", "onSuccess " + "应用宝版本" + getVerCodeDouble(act));
                    //登录成功
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onProgress(int i, String s) {
                    MyLog.e("~~~~~~~~~~环信   login: onProgress");
                    RegistActivity.savalog(username, "ChinaOneClick" + username, "SplashActivity/EMClient.getInstance().login", "onProgress " + "应用宝版本" + getVerCodeDouble(act));
                    RegistActivity.savalog(username, "ChinaOneClick" + username, "SplashActivity/EMClient.getInstance().login", "onError " + "应用宝版本" + getVerCodeDouble(act));

                }

                @Override
                public void onError(int i, String s) {
                    MyLog.e("~~~~~~~~~~~~~~~环信   login: onError" + s);
                }
            });
        }
    }

    /**
     * @Explain 方法的功能:获取版本号
     */
    public int getVerCodeDouble(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException, so callers get 0 rather
        // than an error.
        int verCode = 0;
        try {
            String packageName = MyApplication.getInstance().getPackageName();
            // The package name comes from the application instance, while the PackageManager comes
            // from the passed context.
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return verCode;
    }
}
