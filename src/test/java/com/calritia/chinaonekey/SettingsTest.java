package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.basic.LoginActivity;
import com.calritia.chinaonekey.basic.ResetPwdActivity;
import com.calritia.chinaonekey.basic.SPUtil;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.utils.Init;
import org.apache.commons.codec.digest.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import cn.smssdk.SMSSDK;
import standin.StandInServer;

import static com.calritia.chinaonekey.MyTabTest.registered;
import static com.calritia.chinaonekey.MyTabTest.started;
import static com.calritia.chinaonekey.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the settings hub: real-name certification, capture settings, default addresses,
 * feedback, password change, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String PHONE = "13900000021";
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
    }

    private SetActivity settings() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        StartApp.settle();
        return set;
    }

    /** Taps the view showing this text inside v. */
    static boolean tap(View v, String shown) {
        if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), shown)) return true;
        }
        return false;
    }

    static void tapInDialog(String shown) {
        assertTrue(shown, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown));
    }

    /** Opens the row's input screen, types, saves and hands its answer back. */
    private void input(Activity realName, int row, String value) {
        realName.findViewById(row).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(realName).getNextStartedActivityForResult();
        InputRealNameActivity in = Robolectric.buildActivity(InputRealNameActivity.class, sent.intent).setup().get();
        ((EditText) in.findViewById(R.id.edt_content)).setText(value);
        assertTrue(tap(in.getWindow().getDecorView(), "保存") || tap(in.getWindow().getDecorView(), "确定"));
        shadowOf(realName).receiveResult(sent.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    /** Robolectric's camera and the system cropper, answered as those apps would. */
    private void photo(Activity realName, int row) throws Exception {
        realName.findViewById(row).performClick();
        tapInDialog("拍照");
        Intent camera = shadowOf(realName).getNextStartedActivityForResult().intent;
        write(realName, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(realName).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(realName).getNextStartedActivityForResult().intent;
        write(realName, (Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(realName).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static void write(Activity a, Uri to) throws Exception {
        Bitmap frame = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        File file = "file".equals(to.getScheme()) ? new File(to.getPath()) : new File(Environment.getExternalStorageDirectory(), to.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The manifest's file provider, which the camera paths need (the manifest does not declare it yet). */
    private static void fileProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.calritia.chinaonekey.fileprovider";
        info.name = FileProvider.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.grantUriPermissions = true;
        info.metaData = new Bundle();
        info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        info.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(FileProvider.class).create(info);
    }

    @Test
    public void hubShowsStateClearsCacheAndLogsOutToSignIn() throws Exception {
        registered(server, PHONE, "pw").put("cr", "2");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3000]);
        }
        SetActivity set = settings();
        assertEquals("认证失败", text(set, R.id.textView3));
        assertEquals("2.93KB", text(set, R.id.tv_clean));
        set.findViewById(R.id.ln_clear).performClick();
        StartApp.settle();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(set, R.id.tv_clean));
        set.findViewById(R.id.btn_exit).performClick();
        tapInDialog("确定");
        assertEquals("0", Init.getIsRegisted(set));
        assertEquals("111111", Init.getIsReaded(set));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(set.isFinishing());
    }

    @Test
    public void cancellingTheAccountRemovesItFromTheServer() throws Exception {
        registered(server, PHONE, "pw");
        SetActivity set = settings();
        String ip = Init.getIP(set);
        Init.setIP(ip + ":1", set); // nothing answers there: the account stays, here and on the server
        set.findViewById(R.id.ln_logout).performClick();
        tapInDialog("确定");
        StartApp.settle();
        assertEquals("网络状况不良，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Init.getIsRegisted(set));
        assertTrue(server.alarmUsers.containsKey(PHONE));
        Init.setIP(ip, set);
        set.findViewById(R.id.ln_logout).performClick();
        tapInDialog("确定");
        StartApp.settle();
        assertFalse(server.alarmUsers.containsKey(PHONE));
        assertEquals(PHONE, new org.json.JSONObject(server.last.get("/AlarmWeb/accountCancellation").get("body")).getString("terminalSim"));
        assertEquals("0", Init.getIsRegisted(set));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void realNameCertificationIsStoredAndShownAsUnderReview() throws Exception {
        registered(server, PHONE, "pw");
        fileProvider();
        SetActivity set = settings();
        assertEquals("未实名认证", text(set, R.id.textView3));
        set.findViewById(R.id.ln_realname).performClick();
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class, started()).setup().get();
        photo(real, R.id.img_head);
        input(real, R.id.ln_name, "张三");
        real.findViewById(R.id.ln_type).performClick();
        tapInDialog("普通群众");
        input(real, R.id.ln_id, "110101199001011234");
        photo(real, R.id.ln_pic);
        input(real, R.id.ln_yushe, "家门口");
        real.findViewById(R.id.btn_save).performClick();
        tapInDialog("确定");
        StartApp.settle();
        Map<String, Object> cert = server.list("certification", PHONE).get(0);
        assertEquals("张三", cert.get("tnn"));
        assertEquals("110101199001011234", cert.get("in"));
        assertFalse(((String) cert.get("ini")).isEmpty());
        assertTrue(real.isFinishing());
        assertEquals("审核中", text(settings(), R.id.textView3));
    }

    @Test
    public void realNameIsRefusedWithoutAHeadPhoto() throws Exception {
        registered(server, PHONE, "pw");
        RealNameActivity.isRegiste = false;
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        real.findViewById(R.id.btn_save).performClick();
        tapInDialog("确定");
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertNull(server.last.get("/personnelcertification"));
    }

    @Test
    public void captureSettingsAreKept() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RadioGroup) a.findViewById(R.id.RadioGroup01)).findViewWithTag("1").performClick();
        ((RadioGroup) a.findViewById(R.id.radioGroup1)).findViewWithTag("5").performClick();
        ((RadioGroup) a.findViewById(R.id.RadioGroup02)).findViewWithTag("1").performClick();
        a.getbtn_right().performClick();
        assertEquals("1", Init.getPostType(a));
        assertEquals("2", Init.getDataType(a));
        assertEquals("5", Init.getRecordTime(a));
        assertEquals("1", Init.getUseFrontCamera(a));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.radioGroup1)).findViewWithTag("5")).isChecked());
    }

    @Test
    public void defaultAddressesAreKept() throws Exception {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.text_address1)).setText("人民路 1 号");
        ((EditText) a.findViewById(R.id.text_address2)).setText("学校");
        a.findViewById(R.id.button_save).performClick();
        assertEquals("人民路1号", Init.getAddress1(a));
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals("学校", ((EditText) again.findViewById(R.id.text_address2)).getText().toString());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyIsRefused() throws Exception {
        registered(server, PHONE, "pw");
        OpinionFeedbackActivity a = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
        a.findViewById(R.id.btn_opinion_submit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_opinion_content)).setText("地图加载慢");
        a.findViewById(R.id.btn_opinion_submit).performClick();
        StartApp.settle();
        assertEquals("地图加载慢", server.list("opinions", PHONE).get(0).get("ct"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordChangeThenSignInWithTheNewOne() throws Exception {
        registered(server, PHONE, "pw");
        Map<String, Object> erp = new HashMap<>();
        erp.put("userName", PHONE);
        erp.put("pwd", DigestUtils.md5Hex("oldpass1"));
        server.users.put(PHONE, erp);
        User user = new User();
        user.setPhone(PHONE);
        DbUtil.saveOrUpdateUser(user);
        SetActivity set = settings();
        set.findViewById(R.id.ln_change).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, started()).setup().get();
        reset.findViewById(R.id.getCode).performClick();
        ((EditText) reset.findViewById(R.id.EditCode)).setText(SMSSDK.lastCode(PHONE));
        ((EditText) reset.findViewById(R.id.EditTextPwd)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.EditTextPwd2)).setText("newpass1");
        reset.findViewById(R.id.login).performClick();
        StartApp.settle();
        assertEquals(DigestUtils.md5Hex("newpass1"), erp.get("pwd"));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.EditTextUsernm)).setText(PHONE);
        ((EditText) login.findViewById(R.id.EditTextPwd)).setText("newpass1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        StartApp.settle();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndOpensTheAgreement() throws Exception {
        registered(server, PHONE, "pw");
        settings().findViewById(R.id.ln_about).performClick();
        AboutOnekeyActivity about = Robolectric.buildActivity(AboutOnekeyActivity.class, started()).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName, text(about, R.id.tv_version));
        about.findViewById(R.id.ln_agreement).performClick();
        assertEquals(UserAgreement.class.getName(), started().getComponent().getClassName());
    }
}
