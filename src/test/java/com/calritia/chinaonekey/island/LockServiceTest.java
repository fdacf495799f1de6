package com.calritia.chinaonekey.island;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chinaonekey.AfterPictureActivity;
import com.calritia.chinaonekey.entity.Document;
import com.calritia.chinaonekey.InputMessageActivity;
import com.calritia.chinaonekey.Jianli;
import com.calritia.chinaonekey.MyOrderActivity;
import com.calritia.chinaonekey.OpenLockMoneyActivity;
import com.calritia.chinaonekey.OrderDetailActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.ReceiveActivity;
import com.calritia.chinaonekey.ResponderAlarmTest;
import com.calritia.chinaonekey.SelectType_locksafe_Activity;
import com.calritia.chinaonekey.ServicePinjiaActivity;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.UserDetailActivity;
import com.calritia.chinaonekey.DatePickActivity;
import com.calritia.chinaonekey.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock service: home and capture, order form, my orders, rating, locksmith list and detail. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private static final String CUSTOMER = "13900000001", LOCKSMITH = "13900000002";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        for (String phone : new String[]{CUSTOMER, LOCKSMITH}) {
            Map<String, Object> u = new HashMap<>();
            u.put("tnn", phone.equals(CUSTOMER) ? "张三" : "李师傅");
            server.alarmUsers.put(phone, u);
        }
        Init.setIP("api.server.example", RuntimeEnvironment.getApplication());
        Init.setPort("8181", RuntimeEnvironment.getApplication());
        Init.setIsRegisted("1", RuntimeEnvironment.getApplication());
        Init.setIsReaded("111111", RuntimeEnvironment.getApplication());
        Init.setLat("39.90", RuntimeEnvironment.getApplication());
        Init.setLon("116.40", RuntimeEnvironment.getApplication());
        Init.setAddress("北京市东城区", RuntimeEnvironment.getApplication());
        as(CUSTOMER);
    }

    private void as(String phone) {
        Init.setPhoneNumber(phone, RuntimeEnvironment.getApplication());
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
        StartApp.settle();
        return a;
    }

    /** Types into an InputMessage/DatePick screen opened for a result and hands the result back. */
    private void answer(Activity from, Class<? extends Activity> cls, String text) throws Exception {
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        Activity input = open(cls, req.intent);
        if (text != null) ((EditText) input.findViewById(R.id.edit_content)).setText(text);
        input.findViewById(R.id.main_title_rightbutton).performClick();
        shadowOf(from).receiveResult(req.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    private File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "door.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A customer's order with one photo, as the capture screens leave it. */
    private void placeOrder(String dct) throws Exception {
        OpenLockMoneyActivity.dct = dct;
        Jianli.le = "2";
        Jianli.temp = photo();
        Jianli.docList = new ArrayList<>();
        Document doc = new Document();
        doc.setIsPic(true);
        Jianli.docList.add(doc);
        Map<String, String> pic = new HashMap<>();
        pic.put("fn", "door.jpg");
        pic.put("ft", "2");
        pic.put("fb", "AAAA");
        Jianli.list_picture = new ArrayList<>();
        Jianli.list_picture.add(pic);
        AfterPictureActivity after = open(AfterPictureActivity.class, null);
        after.findViewById(R.id.finish_xiadan).performClick();
        StartApp.settle();
    }

    private List<Map<String, Object>> orders() {
        return server.list("lockorders", CUSTOMER);
    }

    @Test
    public void customerPhotographsTheLockAndPlacesAnOrder() throws Exception {
        SelectType_locksafe_Activity home = open(SelectType_locksafe_Activity.class, null);
        home.findViewById(R.id.ib_start_lock).performClick();
        OpenLockMoneyActivity type = open(OpenLockMoneyActivity.class, next());
        type.findViewById(R.id.door_lock_rl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(type).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(out.getPath()).getParentFile().mkdirs();
        assertTrue(photo().renameTo(new File(out.getPath())));
        shadowOf(type).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AfterPictureActivity form = open(AfterPictureActivity.class, next());
        form.findViewById(R.id.relative_detail_address).performClick();
        answer(form, InputMessageActivity.class, "3号楼2单元 501");
        form.findViewById(R.id.relative_beizhu).performClick();
        answer(form, InputMessageActivity.class, "防盗门 钥匙丢了");
        form.findViewById(R.id.relative_prepare_time).performClick();
        answer(form, DatePickActivity.class, null);
        form.findViewById(R.id.finish_xiadan).performClick();
        StartApp.settle();
        Map<String, Object> order = orders().get(0);
        assertEquals("1", order.get("dct"));
        assertEquals("1", order.get("le"));
        assertEquals("3号楼2单元501", order.get("da"));
        assertEquals("防盗门钥匙丢了", order.get("dp"));
        assertEquals("北京市东城区", order.get("ad"));
        assertEquals(((TextView) form.findViewById(R.id.text_prepare_time)).getText().toString(), order.get("dcdt"));
        assertEquals("2", ((List<Map<String, Object>>) order.get("fl")).get(0).get("ft"));
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    // a clip of a safe taken on the lock-type screen reaches the order form and goes with the order
    @Test
    public void clipOnTheLockTypeScreenGoesWithTheOrder() throws Exception {
        Jianli.docList = new ArrayList<>();
        SelectType_locksafe_Activity home = open(SelectType_locksafe_Activity.class, null);
        home.findViewById(R.id.ib_start_lock).performClick();
        OpenLockMoneyActivity type = open(OpenLockMoneyActivity.class, next());
        type.findViewById(R.id.jixiebaoxian_rl).performClick(); // the mechanical safe
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_shipin).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(type).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("clip".getBytes());
        }
        ResponderAlarmTest.Media.clip = clip.getPath();
        Robolectric.buildContentProvider(ResponderAlarmTest.Media.class).create("media");
        shadowOf(type).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        AfterPictureActivity form = open(AfterPictureActivity.class, next());
        form.findViewById(R.id.finish_xiadan).performClick();
        StartApp.settle();
        assertEquals("11", orders().get(0).get("dct"));
        Map<String, Object> file = ((List<Map<String, Object>>) orders().get(0).get("fl")).get(0);
        assertEquals("1", file.get("ft"));
        assertTrue(((String) file.get("fn")).endsWith(".mp4"));
    }

    @Test
    public void locksmithTakesTheOrderAndMarksItDone() throws Exception {
        placeOrder("3");
        as(LOCKSMITH);
        ReceiveActivity list = open(ReceiveActivity.class, null);
        ListView rows = list.findViewById(R.id.zjl_listview_show);
        assertEquals(1, rows.getAdapter().getCount() - 2);
        android.view.View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("卷闸门开锁", ((TextView) row.findViewById(R.id.suo_type)).getText().toString());
        row.findViewById(0).performClick();
        StartApp.settle();
        Map<String, Object> order = orders().get(0);
        assertEquals("1", order.get("os"));
        assertEquals(LOCKSMITH, order.get("ots"));
        Intent detail = next();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        UserDetailActivity user = open(UserDetailActivity.class, detail);
        assertEquals("张三", ((TextView) user.findViewById(R.id.tv_person_name)).getText().toString());
        user.findViewById(R.id.click_sure_finish).performClick();
        StartApp.settle();
        assertEquals("3", order.get("os"));
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
        list = open(ReceiveActivity.class, null);
        assertEquals("a taken order leaves the open list", 0, ((ListView) list.findViewById(R.id.zjl_listview_show)).getAdapter().getCount() - 2);
    }

    @Test
    public void openListAppendsTheNextPageAndABadReplyClosesItsSpinner() throws Exception {
        placeOrder("3");
        Map<String, Object> first = orders().get(0);
        for (int i = 0; i < 10; i++) {
            Map<String, Object> copy = new HashMap<>(first);
            copy.put("cid", "c" + i);
            server.add("lockorders", CUSTOMER, copy);
        }
        as(LOCKSMITH);
        ReceiveActivity list = open(ReceiveActivity.class, null);
        assertEquals(10, ((ListView) list.findViewById(R.id.zjl_listview_show)).getAdapter().getCount() - 2);
        list.onLoadMore();
        StartApp.settle();
        assertEquals(11, ((ListView) list.findViewById(R.id.zjl_listview_show)).getAdapter().getCount() - 2);
        first.remove("dcdt");
        open(ReceiveActivity.class, null);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOrderCanBeTakenOnlyOnceAndNotByItsCustomer() throws Exception {
        placeOrder("1");
        Map<String, Object> order = orders().get(0);
        ReceiveActivity own = open(ReceiveActivity.class, null);
        ListView rows = own.findViewById(R.id.zjl_listview_show);
        rows.getAdapter().getView(1, null, rows).findViewById(0).performClick();
        StartApp.settle();
        assertEquals("0", order.get("os"));
        as(LOCKSMITH);
        ReceiveActivity list = open(ReceiveActivity.class, null);
        rows = list.findViewById(R.id.zjl_listview_show);
        android.view.View row = rows.getAdapter().getView(1, null, rows);
        row.findViewById(0).performClick();
        StartApp.settle();
        next();
        as("13900000003");
        row.findViewById(0).performClick();
        StartApp.settle();
        assertEquals(LOCKSMITH, order.get("ots"));
        assertEquals(null, next());
    }

    private android.view.View myOrderRow() throws Exception {
        MyOrderActivity mine = open(MyOrderActivity.class, null);
        mine.findViewById(R.id.my_image_refresh).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_my_order).performClick();
        StartApp.settle();
        ListView rows = mine.findViewById(R.id.my_order_list);
        assertEquals(1, rows.getAdapter().getCount() - 2);
        return rows.getAdapter().getView(1, null, rows);
    }

    @Test
    public void myOrdersShowStatusAndOpenPayment() throws Exception {
        placeOrder("1");
        assertEquals("订单发布", ((TextView) myOrderRow().findViewById(R.id.my_order_finish)).getText().toString());
        orders().get(0).put("os", "3");
        orders().get(0).put("dcp", "80");
        myOrderRow().findViewById(R.id.my_order_finish).performClick();
        Intent pay = next();
        assertEquals(OrderDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("80", pay.getStringExtra("dcp"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, pay);
        assertEquals("80", ((TextView) detail.findViewById(R.id.tv_order_dcp)).getText().toString());
    }

    @Test
    public void finishedOrderIsRatedOnce() throws Exception {
        placeOrder("1");
        Map<String, Object> order = orders().get(0);
        order.put("os", "4");
        order.put("ots", LOCKSMITH);
        myOrderRow().findViewById(R.id.my_order_finish).performClick();
        ServicePinjiaActivity rate = open(ServicePinjiaActivity.class, next());
        rate.findViewById(R.id.image_star_4).performClick();
        ((EditText) rate.findViewById(R.id.edit_service)).setText("很快");
        rate.findViewById(R.id.btn_fabiao_pinliun).performClick();
        StartApp.settle();
        assertEquals("1", order.get("pj"));
        assertEquals(4, order.get("sc"));
        assertEquals("很快", order.get("evaluation"));
        assertEquals("订单完成(已评价)", ((TextView) myOrderRow().findViewById(R.id.my_order_finish)).getText().toString());
    }
}
