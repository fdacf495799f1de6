package com.calritia.chinaonekey.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calritia.chinaonekey.MainActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.base.DbUtil;
import org.apache.commons.codec.digest.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path: splash, privacy consent, password login, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
    }

    private void register(String phone, String password) {
        Map<String, Object> user = new HashMap<>();
        user.put("userName", phone);
        user.put("pwd", DigestUtils.md5Hex(password));
        server.users.put(phone, user);
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private LoginActivity agreedLogin() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(Activity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.EditTextUsernm)).setText(phone);
        ((EditText) login.findViewById(R.id.EditTextPwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        StartApp.settle();
    }

    @Test
    public void firstStartAsksForConsentAndKeepsIt() throws Exception {
        Activity login = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(login instanceof LoginActivity);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.btn_enter).performClick();
        assertEquals(true, SPUtil.get(login, "sp_privacy", false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    }

    @Test
    public void refusingConsentClosesLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(login.isFinishing());
        assertEquals(false, SPUtil.get(login, "sp_privacy", true));
    }

    @Test
    public void loginWithRegisteredUserOpensMainAndStoresUser() throws Exception {
        register("13800000001", "secret1");
        LoginActivity login = agreedLogin();
        logIn(login, "13800000001", "secret1");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13800000001", DbUtil.getUser().getPhone());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServersMessageAndStays() throws Exception {
        register("13800000002", "secret2");
        LoginActivity login = agreedLogin();
        logIn(login, "13800000002", "nope");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = agreedLogin();
        logIn(login, " ", "secret");
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last.get("/getUserByPhone/login"));
    }

    @Test
    public void splashWithStoredUserRefreshesItAndSyncsContacts() throws Exception {
        register("13800000003", "secret3");
        LoginActivity login = agreedLogin();
        logIn(login, "13800000003", "secret3");
        Map<String, Object> contact = new HashMap<>();
        contact.put("province", "P");
        contact.put("city", "C");
        server.add("contacts", "13800000003", contact);
        started();
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(main instanceof MainActivity);
        assertEquals("13800000003", server.last.get("/getUser").get("phone"));
        assertEquals("C", DataSupport.findAll(Address.class).get(0).getCity());
    }

    @Test
    public void expiredSessionSendsUserBackToLogin() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        User user = new User();
        user.setPhone("13800000004");
        DbUtil.saveOrUpdateUser(user);
        Robolectric.buildActivity(SplashActivity.class).setup();
        StartApp.settle();
        Intent next = started();
        while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) next = started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401 empties the stored user", null, DbUtil.getUser().getPhone());
    }
}
