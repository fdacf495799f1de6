/*
 * Hosts the app's main screen: a TabHost with two child activities (HomeActivity under tag "1" and
 * a WebViewActivity opened at "/union/index" under tag "2"), a bottom RadioGroup that switches
 * between them, a header whose title follows the child's title, and a navigation drawer showing
 * login state and ERP shortcuts. onCreate builds every view and both tabs, then applies the
 * starting tab and checked button from the launching intent. The radio listener, tabSelect and the
 * click handler share fields such as checkItemId, tabItem and user. onActivityResult turns camera,
 * short-video and photo-picker results into a launch of ShortVideoPublishActivity, shrinking still
 * images first.
 */
package com.calritia.chinaonekey.basic;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calritia.chinaonekey.HomeActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.ShortVideoPublishActivity;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.erp.AlarmInfoActivity;
import com.calritia.chinaonekey.erp.AppointmentListActivity;
import com.calritia.chinaonekey.erp.CustomListActivity;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.PictureUtil;
import com.calritia.chinaonekey.tools.SharedPreferenceUtil;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.MyRadioButton;
import com.calritia.chinaonekey.tools.base.RoundImageView;
import com.calritia.chinaonekey.tools.base.ToOthers;
import com.calritia.chinaonekey.tools.dialog.widget.ShortVideoBottomDialog;
import com.calritia.chinaonekey.tools.okhttp.OKDownLoadCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 底部页签页面
 * @ClassName: MainTabActivity
 */
@SuppressWarnings({"unused", "deprecation"})
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    // Same object as this; used as Context and click listener inside anonymous classes and
    // callbacks.
    private MainTabActivity act;
    private static String tag = MainTabActivity.class.getSimpleName();
    protected static String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    // Replaced by a new Handler on a fresh HandlerThread each time onActivityResult forwards a
    // result.
    Handler handler;
    private RoundImageView headImg;

    private TextView name, headTitle, signature;

    private RelativeLayout personal;
    private RadioGroup mainTab;
    private MyRadioButton tab_main, tab_item_1, tab_item_3;
    private TabHost tabHost;
    private LinearLayout menuL, myFollow, myFans, appointment;
    private ImageView rightBtn, posterClose, posterImg;
    // Last title reported by a child activity through onChildTitleChanged.
    private String childactType = "";
    private View headerLayout;
    private DrawerLayout drawer;
    private RelativeLayout leftHeadBg, posterR;
    private Button tab_more;
    private CustomProgressDialog pd;
    private NavigationView navigationView;

    private LinearLayout rightBtnL;
    private RelativeLayout send_rl;

    // Resource id of the bottom radio button to check; onCreate, tabSelect and onCheckedChanged
    // keep it in step with the shown tab.
    private int checkItemId = 0;
    // 当前选择的页签
    private int currentTab = 0;
    // Previous and current tab indexes, compared by MyTabChangedLiListener to pick the slide
    // direction.
    private int mLastTabIndex = 0;
    private int mCurTabIndex = 0;
    private User user;
    // 是否需要检查权限
    private boolean isNeedCheck = true;
    // 是否需要检查权限_存储
    private boolean isNeedCheck_STORAGE = true;
    protected String[] needPermissions_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    // Set to 2 when the "union" child reports its title; each click on tab_main lowers it, and at
    // zero or below the home child is re-initialised.
    private int tabItem = 0;
    private int isLogUp = 0;
    //两次返回，退出app计数
    private long firstTime = 0;

    // Builds drawer, header and tab bar, registers listeners, then adds both tabs; the launching
    // intent must carry extras, because its bundle is read here and reused for the child intents.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_main2);
        act = this;
        user = DbUtil.getUser();
        checkItemId = R.id.tab_item_1;

        Bundle bundle = getIntent().getExtras();
        // Values from the launching intent replace the default set above. Bundle.getInt reads a
        // missing currentTab as 0, so the first tab is then shown; a missing checkItemId keeps the default.
        currentTab = bundle.getInt("currentTab");
        checkItemId = bundle.getInt("checkItemId", checkItemId);
        MyLog.e("[-----------", currentTab + "====" + checkItemId);

        drawer = findViewById(R.id.drawer_layout);
        // On every drawer state change (drag start, settling, idle) the user is re-read from
        // DbUtil so a login made elsewhere shows up, and the three ERP entries appear only while
        // Constant.ERP_TOKEN is non-empty.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                user = DbUtil.getUser();
                if (user.getPhone() != null && !"".equals(user.getPhone())) {
                    signature.setText("当前用户：" + user.getPhone());
                } else {
                    signature.setText("您还没有登录");
                }
                if (!"".equals(Constant.ERP_TOKEN)) {
                    myFans.setVisibility(View.VISIBLE);
                    myFollow.setVisibility(View.VISIBLE);
                    appointment.setVisibility(View.VISIBLE);
                } else {
                    myFans.setVisibility(View.GONE);
                    myFollow.setVisibility(View.GONE);
                    appointment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                MyLog.e("drawer", "抽屉被完全打开了！");
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                MyLog.e("drawer", "抽屉被完全关闭了！");
            }
        });
        navigationView = findViewById(R.id.nav_view);
        disableNavigationViewScrollbars(navigationView);
        headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_main);

        leftHeadBg = headerLayout.findViewById(R.id.leftHeadBg);

        myFollow = headerLayout.findViewById(R.id.myFollow);
        myFans = headerLayout.findViewById(R.id.myFans);
        appointment = headerLayout.findViewById(R.id.appointment);
        signature = headerLayout.findViewById(R.id.signature);

        // At start only a known phone is written; otherwise the layout's text stays until the
        // drawer listener sets the not-logged-in message.
        if (user.getPhone() != null && !"".equals(user.getPhone())) {
            signature.setText("当前用户：" + user.getPhone());
        }
        myFollow.setOnClickListener(act);
        appointment.setOnClickListener(act);
        myFans.setOnClickListener(act);
        name = headerLayout.findViewById(R.id.name);
        headImg = headerLayout.findViewById(R.id.headImg);

        headImg.setOnClickListener(act);
        personal = headerLayout.findViewById(R.id.personal);
        personal.setOnClickListener(this);

        findViewById(R.id.header);
        headTitle = findViewById(R.id.headTitle);
        headTitle.setOnClickListener(this);
        rightBtn = findViewById(R.id.rightBtn);
        menuL = findViewById(R.id.menuL);
        menuL.setOnClickListener(act);
        rightBtnL = findViewById(R.id.rightBtnL);
        rightBtnL.setOnClickListener(act);

        mainTab = findViewById(R.id.main_tab_group);
        mainTab.setOnCheckedChangeListener(this);
        // tab_main and tab_item_1 both refer to the same R.id.tab_item_1 button.
        tab_main = findViewById(R.id.tab_item_1);
        tab_main.setOnClickListener(this);
        tab_item_1 = findViewById(R.id.tab_item_1);
        tab_item_3 = findViewById(R.id.tab_item_3);
        tabHost = getTabHost();
        tab_more = findViewById(R.id.tab_more);
        tab_more.setOnClickListener(act);
        send_rl = findViewById(R.id.send_rl);
        send_rl.setOnClickListener(act);

        // 用来给MainTabActivity切换tabhost标签用的
        Intent intent_home = new Intent();
        // Intent.putExtras copies the bundle's entries into the intent, so overwriting "startPage"
        // for the second tab does not change this one; each child gets every launching extra plus
        // its own startPage.
        intent_home.setClass(this, HomeActivity.class);
        bundle.putString("startPage", "-1");
        intent_home.putExtras(bundle);
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getResources().getString(R.string.tab_item_1_name)).setContent(intent_home));


        Intent intent_union = new Intent();
        intent_union.setClass(this, WebViewActivity.class);
        bundle.putString("startPage", "/union/index");
        intent_union.putExtras(bundle);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(getResources().getString(R.string.tab_item_2_name)).setContent(intent_union));
        // The index from the intent is applied first, then check() fires onCheckedChanged when the
        // checked button changes, which switches the tab again by tag; for example checkItemId
        // tab_item_3 ends on tag "2".
        tabHost.setCurrentTab(currentTab);
        mainTab.check(checkItemId);
    }

    /**
     * 展示启动页广告
     */
    private void showPoster(File file) {

        // Shows the poster overlay and routes its close button and image clicks to onClick.
        posterR = findViewById(R.id.posterR);
        posterR.setVisibility(View.VISIBLE);
        posterClose = findViewById(R.id.posterClose);
        posterClose.setOnClickListener(act);
        posterImg = findViewById(R.id.posterImg);
        posterImg.setOnClickListener(act);

        int screenWidth = DisplayUtil.getScreenWidth(act);

        // The image is 60dp narrower than the screen and at most twice as tall as wide; on a
        // 1080px screen where 60dp is 180px, width is 900 and max height 1800.
        int width = screenWidth - DisplayUtil.dip2px(act, 60);
        ViewGroup.LayoutParams layoutParams = posterImg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        posterImg.setLayoutParams(layoutParams);
        posterImg.setMaxWidth(width);
        posterImg.setMaxHeight(width * 2);
        // Both Glide caches are skipped, so the file on disk is decoded on each load instead of an
        // earlier image cached for the same path.
        Glide.with(act).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(posterImg);


    }

    // Switches to the tab at index squence and re-checks a radio button; zero and negatives do
    // nothing, only 1 and 3 change checkItemId, and other positive values re-check the previous
    // button. Because check() fires onCheckedChanged when the selection changes, the final tab
    // then follows that listener's tag mapping.
    public void tabSelect(int squence) {
        if (squence > 0) {
            tabHost.setCurrentTab(squence);
            if (squence == 1) {
                checkItemId = R.id.tab_item_1;
            }
            if (squence == 3) {
                checkItemId = R.id.tab_item_3;
            }
            mainTab.check(checkItemId);
        }

    }

    /**
     * 下载文件的方法
     *
     * @param url
     */
    private void downPosterImg(String url, String filePath) {
        //下载文件的方法
        try {
            // Any old file at the target path is removed first; a failure here is ignored and the
            // download still starts.
            File tempFile = new File(filePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
        }
        OkHttpManager.getInstance(0, false).download(url, new File(filePath), true, new OKDownLoadCallback() {
            @Override
            public void onProgress(long total, long current) {

            }

            @Override
            public void onComplete(File file) {

                // After a successful download the poster is shown and its URL saved under
                // "posterImg"; onProgress and onError do nothing, so a failed download shows
                // nothing.
                MyLog.e("=========downPosterImg=====onComplete============");
                showPoster(file);
                SharedPreferenceUtil.getInstance(act).putString("posterImg", url);
            }

            @Override
            public void onError(int reasonCode) {

            }
        });
    }

    /**
     * 点击事件的方法
     */
    @Override
    public void onClick(View v) {

        // Views held in fields are matched with separate if checks; the switch below handles views
        // known only by id, such as popup and poster buttons.
        if (v.equals(menuL)) {
            drawer.openDrawer(Gravity.START);
        }

        // Example: after the union tab set tabItem to 2, the first click lowers it to 1 and does
        // nothing more; the second lowers it to 0 and calls HomeActivity.act.init(), as does every
        // later click while it stays at or below zero.
        if (v.equals(tab_main)) {
            tabItem--;
            if (tabItem <= 0) {
                HomeActivity.act.init();
            }
        }

        // Login is started with request code 1, while onActivityResult refreshes the drawer on
        // result code 1 from any request.
        if (v.equals(headTitle)) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            act.startActivityForResult(intent, 1);
        }
        if (v.equals(rightBtnL)) {
        }

        if (v.equals(headImg)) {

        }
        if (v.equals(personal)) {

        }
        if (v.equals(myFollow)) {
            Intent intent = new Intent();
            intent.setClass(this, AlarmInfoActivity.class);
            startActivity(intent);
        }
        if (v.equals(myFans)) {
            Intent intent = new Intent();
            intent.setClass(this, CustomListActivity.class);
            startActivity(intent);
        }
        if (v.equals(appointment)) {
            Intent intent = new Intent();
            intent.setClass(this, AppointmentListActivity.class);
            startActivity(intent);
        }
        switch (v.getId()) {

            // The photo and video popup entries both open the same camera launcher.
            case R.id.pop_photo:
                //调用摄像头
                ToOthers.startCamera(act);
                break;
            case R.id.pop_video:
                ToOthers.startCamera(act);
                break;
            case R.id.posterClose:
                posterR.setVisibility(View.GONE);
                break;
            case R.id.send_rl:
                ShortVideoBottomDialog shortVideoBottomDialog = new ShortVideoBottomDialog(act);
                shortVideoBottomDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isNeedCheck_STORAGE = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e("---------------onPause-------------------------------");
        // Closing the drawer on pause means it is shut when the activity comes back to the
        // foreground.
        if (drawer.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            drawer.closeDrawer(navigationView);
        }
    }

    // 页签的选择状态改变事件
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        isNeedCheck = true;
        // Radio ids map to tab tags, not indexes: tab_item_1 shows tag "1" (HomeActivity) and
        // tab_item_3 shows tag "2" (the union web page); any other id leaves the tab unchanged.
        switch (checkedId) {

            case R.id.tab_item_1:
                checkItemId = R.id.tab_item_1;
                tabHost.setCurrentTabByTag("1");
                break;
            case R.id.tab_item_3:
                checkItemId = R.id.tab_item_3;
                tabHost.setCurrentTabByTag("2");
                break;

        }
    }

    // 子页签的title改变会调用的方法
    @Override
    public void onChildTitleChanged(Activity childActivity, CharSequence title) {
        super.onChildTitleChanged(childActivity, title);
        // Child activities announce their page through the title; each known value shows the
        // header items and sets a header text, and an unknown title leaves the header as it was.
        childactType = title.toString();
        MyLog.e("childactType---------------", "" + childactType);


        // 根据子页面的title设置headView中的标题
        if ("home".equals(childactType)) {
            rightBtnL.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText("首页");
            // Registered again so the title opens login whenever the home page is shown.
            headTitle.setOnClickListener(this);

        } else if ("discovery".equals(childactType)) {
            rightBtnL.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText("发现");
        } else if ("steps".equals(childactType)) {
            rightBtnL.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText("计步");
        } else if ("union".equals(childactType)) {
            rightBtnL.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText("我的");
            // Arms the tabItem countdown that clicks on tab_main use in onClick.
            tabItem = 2;
        } else if ("shop".equals(childactType)) {
            rightBtnL.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText("商城");
        }
    }


    /**
     * 控件的初始化
     *
     * @param view
     * @param id
     * @return View
     */
    public View findviewbyid(View view, int id) {
        // Thin wrapper over View.findViewById; returns null when no view with that id exists under
        // view.
        return view.findViewById(id);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on every action except ACTION_UP, so a single press is not counted
        // twice; up events and other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            /***
             * 如果抽屉菜单已经打开
             */
            DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
            // An open drawer consumes the back press and is closed instead of counting toward
            // exit.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return true;
            } else {
                long nowTime = System.currentTimeMillis();
                // Exit needs two presses within 2000 ms: with firstTime 0, a press at 10000 ms
                // shows the toast and stores 10000; a press at 11500 ms (1500 apart) finishes,
                // while one at 13000 ms would toast again.
                if ((nowTime - firstTime) > 2000) {
                    Toast.makeText(this, getResources().getString(R.string.exitApp), Toast.LENGTH_SHORT).show();
                    firstTime = nowTime;
                    return true;
                } else {
                    finish();
                    return false;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        MyLog.e("~~~~~~~onResume~~~~");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("=========onDestroy");
    }

    // Plays slide animations on tab change: moving to a higher index slides the old page out left
    // and the new one in from the right, the reverse for a lower index, and nothing for the same
    // index. The tab content view's children must be in tab index order for getChildAt to find the
    // old page.
    private final class MyTabChangedLiListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            mCurTabIndex = tabHost.getCurrentTab();
            if (mCurTabIndex > mLastTabIndex) {
                tabHost.getTabContentView().getChildAt(mLastTabIndex)
                        .startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.slide_left_out));
                tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.slide_right_in));
            }
            if (mCurTabIndex < mLastTabIndex) {
                tabHost.getTabContentView().getChildAt(mLastTabIndex)
                        .startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.slide_right_out));
                tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.slide_left_in));
            }
            // Stored so the next change is compared against the tab just shown.
            mLastTabIndex = mCurTabIndex;
        }
    }

    /**
     * 关闭NavigationView滚动条
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        // Relies on the NavigationView keeping its menu list as first child; any other view type
        // there makes the cast throw ClassCastException.
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView
                    .getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    // Dispatches on request code: 10005 forwards a recorded short video, 10010 a camera photo and
    // 233 a picked photo to ShortVideoPublishActivity; separately, result code 1 from any request
    // refreshes the logged-in phone shown in the drawer.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLog.e("====" + requestCode + "=" + resultCode);
        if (resultCode == 1) {
            user = DbUtil.getUser();
            MyLog.e("~~onActivityResult~~~" + requestCode + "=" + resultCode + "~user~" + user.toString());
            signature.setText("当前用户：" + user.getPhone());
        }
        if (requestCode == 10005) {

            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {

                // Each forwarded result starts its own HandlerThread; the posted task launches the
                // received intent retargeted to ShortVideoPublishActivity and then quits that
                // thread's looper.
                HandlerThread thread = new HandlerThread("myHandlerThread");
                thread.start();
                handler = new Handler(thread.getLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The received intent and all its extras are reused; only the target class
                        // changes.
                        data.setClass(act, ShortVideoPublishActivity.class);
                        startActivity(data);
                        thread.quit();
                    }
                });

            } else {
                ToastUtil.shortToast(act, "取消拍摄短视频");
            }
        }

        if (requestCode == 10010) {
            // The camera screen reports success with result code 10010, not RESULT_OK, and passes
            // the file in "photoPath".
            if (resultCode == 10010 && data != null && data.getExtras() != null) {
                String oldPath = data.getExtras().getString("photoPath");
                // The new file keeps the old extension; a path without '.' makes lastIndexOf
                // return -1 and substring throw StringIndexOutOfBoundsException.
                String suffix = oldPath.substring(oldPath.lastIndexOf("."));
                String newPath = FileUtil.PHOTO_FOLDER + File.separator + FileUtil.randomFileName() + suffix;
                File oldFile = new File(oldPath);
                // A missing file also has length 0, so this stops both for empty and for
                // never-written photos.
                if (oldFile.length() == 0) {
                    Toast.makeText(act, "获取数据失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap bm = BitmapFactory.decodeFile(oldPath);
                int height = bm.getHeight();
                int width = bm.getWidth();
                // Both sides are divided by 8, 4 or 2 depending on the first threshold either side
                // passes: 4000x3000 becomes 1000x750, 700x500 becomes 350x250, and 500x700 stays
                // as is.
                if (width > 6000 || height > 6000) {
                    width = width / 8;
                    height = height / 8;
                } else if (width > 3000 || height > 3000) {
                    width = width / 4;
                    height = height / 4;
                } else if (width > 600 || height > 800) {
                    width = width / 2;
                    height = height / 2;
                }

                // Writes the resized copy to newPath; the same width and height go into the extras
                // so the publish screen knows the image size.
                PictureUtil.getImageFile(oldPath, newPath, width, height);

                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);// 类型 1：图片
                bundle.putInt("height", height);// 选对的图片的高度
                bundle.putInt("width", width);// 选对的图片的宽度
                bundle.putString("photoPath", newPath);// 如果选对的是图片,就会有一个图片地址

                // Type 1 (image), the size and the new path are added on top of the extras already
                // in the result intent.
                data.putExtras(bundle);

                HandlerThread thread = new HandlerThread("myHandlerThread");
                thread.start();
                handler = new Handler(thread.getLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        data.setClass(act, ShortVideoPublishActivity.class);
                        startActivity(data);
                        thread.quit();
                    }
                });

            } else {
                Toast.makeText(act, "取消拍摄", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 233) {
            // 已选图片列表
            if (data == null || data.getStringArrayListExtra("SELECTED_PHOTOS") == null) {
                return;
            }
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0) {
                // Only the first selected photo is used.
                String oldPath = photos.get(0);
                String suffix = oldPath.substring(oldPath.lastIndexOf("."));
                String newPath = FileUtil.PHOTO_FOLDER + File.separator + FileUtil.randomFileName() + suffix;
                File oldFile = new File(oldPath);
                if (oldFile.length() == 0) {
                    Toast.makeText(act, "获取数据失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap bm = BitmapFactory.decodeFile(oldPath);
                int height = bm.getHeight();
                int width = bm.getWidth();
                // Unlike the camera branch, the 8x and 4x tiers test width only: 2000x7000 skips
                // them and is halved to 1000x3500 because height exceeds 800, where the camera
                // branch would make it 250x875.
                if (width > 6000) {
                    height = height / 8;
                    width = width / 8;
                } else if (width > 3000) {
                    height = height / 4;
                    width = width / 4;
                } else if (width > 600 || height > 800) {
                    height = height / 2;
                    width = width / 2;
                }
                PictureUtil.getImageFile(oldPath, newPath, width, height);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);// 类型 1：图片
                bundle.putInt("height", height);// 选对的图片的高度
                bundle.putInt("width", width);// 选对的图片的宽度
                bundle.putString("photoPath", newPath);// 如果选对的是图片,就会有一个图片地址

                data.putExtras(bundle);

                HandlerThread thread = new HandlerThread("myHandlerThread");
                thread.start();
                handler = new Handler(thread.getLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        data.setClass(act, ShortVideoPublishActivity.class);
                        startActivity(data);
                        thread.quit();
                    }
                });
            }

        }
    }
}
