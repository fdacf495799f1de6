package com.calritia.chinaonekey.basic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.calritia.chinaonekey.MainActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.hyphenate.chat.EMClient;
import org.apache.commons.codec.digest.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import cn.smssdk.SMSSDK;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screens: SMS login, registration, password reset, real-name registration and
 * verification, recording settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        SMSSDK.unregisterAllEventHandler();
        // the chat service is process-wide: each test starts with no chat accounts
        Field accounts = EMClient.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((Map<?, ?>) accounts.get(EMClient.getInstance())).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** A user the ERP server knows, with the given password. */
    public static void registered(StandInServer server, String phone, String password, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("userName", phone);
        user.put("pwd", DigestUtils.md5Hex(password));
        user.put("userId", server.users.size() + 1);
        if (name != null) user.put("name", name);
        server.users.put(phone, user);
    }

    /** The user logged in on this phone: stored locally, with a session on the server. */
    public static void loggedIn(StandInServer server, String phone) {
        if (!server.users.containsKey(phone)) registered(server, phone, "secret1", null);
        User user = new User();
        user.setPhone(phone);
        user.setUserId(String.valueOf(server.users.get(phone).get("userId")));
        DbUtil.saveOrUpdateUser(user);
        Constant.ERP_TOKEN = (String) server.session(phone).get("token");
    }

    /** Taps the view (or dialog button) that shows this text. */
    public static void tap(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        StartApp.settle();
    }

    public static void tapDialog(String text) throws Exception {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asks for a code for the phone typed on the screen and types the code the SMS service sent. */
    private static void smsCode(Activity a, int codeField) throws Exception {
        tap(a.getWindow().getDecorView(), "getCode");
        String phone = ((TextView) a.findViewById(R.id.EditTextUsernm)).getText().toString();
        type(a, codeField, SMSSDK.lastCode(phone));
    }

    /** Runs the OCR camera screen the activity opened and hands its result back. */
    private static void scanIdCard(Activity a, String name, String idNumber) throws Exception {
        IDCardResult card = new IDCardResult();
        card.setName(new Word(name));
        card.setIdNumber(new Word(idNumber));
        OCR.cards.put("front", card);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        shadowOf(a).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        StartApp.settle();
    }

    /** Takes the hand-held ID photo with the phone's camera. */
    private static void takePhoto(Activity a) throws Exception {
        tap(a.getWindow().getDecorView(), "selectBtn");
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(new File(FileUtil.PHOTO_FOLDER, "temp.jpg"))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    @Test
    public void smsLoginOpensMainAndStoresTheUser() throws Exception {
        registered(server, "13900000001", "secret1", "张三");
        Activity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        type(sms, R.id.EditTextUsernm, "13900000001");
        smsCode(sms, R.id.EditTextPwd);
        ((CheckBox) sms.findViewById(R.id.checkBox)).setChecked(true);
        tap(sms.getWindow().getDecorView(), "login");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13900000001", DbUtil.getUser().getPhone());
        assertEquals("张三", DbUtil.getUser().getNickname());
        assertEquals("the chat login is logged on the server", "onSuccess",
                server.list("mobileLog", "13900000001").get(0).get("result"));
    }

    // once the first SMS login's screen is gone, a second logs in only the user typed on its own screen
    @Test
    public void secondSmsLoginLogsInOnlyItsUser() throws Exception {
        registered(server, "13900000001", "secret1", "张三");
        registered(server, "13900000002", "secret2", "李四");
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            ActivityController<LoginSmsActivity> screen = Robolectric.buildActivity(LoginSmsActivity.class).setup();
            type(screen.get(), R.id.EditTextUsernm, phone);
            smsCode(screen.get(), R.id.EditTextPwd);
            ((CheckBox) screen.get().findViewById(R.id.checkBox)).setChecked(true);
            tap(screen.get().getWindow().getDecorView(), "login");
            screen.pause().stop().destroy();
        }
        int mains = 0;
        for (Intent i; (i = started()) != null; ) if (i.getComponent().getClassName().equals(MainActivity.class.getName())) mains++;
        assertEquals(2, mains);
        assertEquals("13900000002", DbUtil.getUser().getPhone());
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndAnUnknownPhone() throws Exception {
        Activity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        type(sms, R.id.EditTextUsernm, "13900000002");
        smsCode(sms, R.id.EditTextPwd);
        ((CheckBox) sms.findViewById(R.id.checkBox)).setChecked(true);
        String code = ((TextView) sms.findViewById(R.id.EditTextPwd)).getText().toString();
        type(sms, R.id.EditTextPwd, code.equals("0000") ? "1111" : "0000");
        tap(sms.getWindow().getDecorView(), "login");
        assertEquals("您的验证码输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.last.get("/getUserByPhone/loginBySms"));
        type(sms, R.id.EditTextPwd, code);
        tap(sms.getWindow().getDecorView(), "login");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void registrationWithSmsCodeCreatesTheUser() throws Exception {
        Activity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.EditTextUsernm, "13900000003");
        type(reg, R.id.EditTextPwd, "secret3");
        type(reg, R.id.EditTextPwd2, "secret3");
        smsCode(reg, R.id.EditCode);
        String code = ((TextView) reg.findViewById(R.id.EditCode)).getText().toString();
        type(reg, R.id.EditCode, code.equals("0000") ? "1111" : "0000");
        tap(reg.getWindow().getDecorView(), "login");
        assertEquals("您的验证码输入有误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.isEmpty());
        type(reg, R.id.EditCode, code);
        tap(reg.getWindow().getDecorView(), "login");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(DigestUtils.md5Hex("secret3"), server.users.get("13900000003").get("pwd"));
        Activity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(again, R.id.EditTextUsernm, "13900000003");
        type(again, R.id.EditTextPwd, "secret3");
        type(again, R.id.EditTextPwd2, "secret3");
        smsCode(again, R.id.EditCode);
        tap(again.getWindow().getDecorView(), "login");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        registered(server, "13900000004", "oldpass", "李四");
        loggedIn(server, "13900000004");
        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(reset, R.id.EditTextPwd, "newpass");
        type(reset, R.id.EditTextPwd2, "newpass");
        smsCode(reset, R.id.EditCode);
        tap(reset.getWindow().getDecorView(), "login");
        assertEquals("密码修改成功，请用新密码重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(server.last.get("/user").get("body").contains(DigestUtils.md5Hex("newpass")));
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.EditTextUsernm, "13900000004");
        type(login, R.id.EditTextPwd, "oldpass");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        StartApp.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.EditTextPwd, "newpass");
        login.findViewById(R.id.login).performClick();
        StartApp.settle();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void realNameRegistrationStoresThePersonAndPhoto() throws Exception {
        Activity reg = Robolectric.buildActivity(RealRegistActivity.class).setup().get();
        type(reg, R.id.EditTextUsernm, "13900000005");
        type(reg, R.id.EditTextPwd, "secret5");
        type(reg, R.id.EditTextPwd2, "secret5");
        smsCode(reg, R.id.EditCode);
        tap(reg.getWindow().getDecorView(), "getshenfen");
        scanIdCard(reg, "王小明", "110101199003071234");
        assertEquals("110101199003071234", ((TextView) reg.findViewById(R.id.shenfenzheng)).getText().toString());
        takePhoto(reg);
        tap(reg.getWindow().getDecorView(), "login");
        tapDialog("确定提交");
        Thread.sleep(1000);
        StartApp.settle();
        Map<String, Object> user = server.users.get("13900000005");
        assertEquals("王小明", user.get("name"));
        assertEquals("110101199003071234", user.get("shenfenzheng"));
        assertTrue(get((String) user.get("img")).length() > 0);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        List<Map<String, Object>> user368 = server.list("user368", "13900000005");
        assertEquals(String.valueOf(user.get("userId")), user368.get(0).get("serial"));
    }

    @Test
    public void realNameNeedsThePhotoFirst() throws Exception {
        Activity reg = Robolectric.buildActivity(RealRegistActivity.class).setup().get();
        type(reg, R.id.EditTextUsernm, "13900000006");
        type(reg, R.id.EditCode, "1234");
        tap(reg.getWindow().getDecorView(), "login");
        assertEquals("请拍摄手持身份证正面照片！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verificationOfALoggedInUserStoresThePerson() throws Exception {
        registered(server, "13900000008", "secret8", "赵大宝");
        loggedIn(server, "13900000007");
        Activity real = Robolectric.buildActivity(ForRealActivity.class).setup().get();
        tap(real.getWindow().getDecorView(), "shenfenbt");
        scanIdCard(real, "孙七", "110101198001011234");
        assertEquals("孙七", ((TextView) real.findViewById(R.id.name)).getText().toString());
        type(real, R.id.inviter, "13900000008");
        StartApp.settle();
        assertEquals("赵*宝", ((TextView) real.findViewById(R.id.inviterName)).getText().toString());
        takePhoto(real);
        tap(real.getWindow().getDecorView(), "login");
        Thread.sleep(1000);
        StartApp.settle();
        Map<String, Object> user = server.users.get("13900000007");
        assertEquals("孙七", user.get("name"));
        assertEquals("110101198001011234", user.get("shenfenzheng"));
        assertTrue(get((String) user.get("img")).length() > 0);
        assertEquals(1, user.get("isreal"));
        assertEquals("13900000008", server.list("user368", "13900000007").get(0).get("inviter"));
    }

    @Test
    public void recordingSettingsAreSavedAndReadBack() throws Exception {
        Activity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) set.findViewById(R.id.duration_5s)).isChecked());
        ((RadioButton) set.findViewById(R.id.duration_8s)).setChecked(true);
        ((RadioButton) set.findViewById(R.id.ispic)).setChecked(true);
        ((RadioButton) set.findViewById(R.id.v_front)).setChecked(true);
        assertEquals(8500, Constant.RecordTime);
        tap(set.getWindow().getDecorView(), "login");
        assertTrue(set.isFinishing());
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.duration_8s)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.ispic)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.v_front)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.pic1)).isChecked());
        ((RadioButton) again.findViewById(R.id.v_back)).setChecked(true);
        tap(again.getWindow().getDecorView(), "login");
        assertEquals(0, DbUtil.getSetting().getFrontOrback());
        assertEquals(1, DbUtil.getSetting().getDuration());
    }
}
