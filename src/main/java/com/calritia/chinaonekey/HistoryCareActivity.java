/*
 * Shows one scrolling list of pending walk requests from others followed by the people already
 * linked to this account, both loaded from the server over HTTP with JSON bodies that carry the
 * phone number from Init. The two lists are filled by separate requests (/queryaddlikeman and
 * /querylikeman) and copied into PAdapter through setList after each response, so the adapter's
 * view never changes until that call. Accepting a request posts to /agreeaddfriends and reloads
 * both lists, and swiping a person row offers a delete that posts to /deletelikeman and then
 * reloads the people. EventBus push messages also trigger reloads while the activity is registered
 * between initView and onDestroy.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calritia.chinaonekey.bean.FrAddPerson;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.bean.NetAddPersonBean;
import com.calritia.chinaonekey.bean.NetBaseBean;
import com.calritia.chinaonekey.bean.NetPersonBean;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.view.XListView;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenu;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenuCreator;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenuItem;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenuListView;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.zhy.base.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用：要去好友一起去散步的历史记录
 *
 */
public class HistoryCareActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Loading dialog shared by every request; each request shows it before sending and both of its
     * callbacks dismiss it.
     */
    private LoadingDialog ld;
    private XListView historycare_listview;

    /**
     * Pending requests from others; the adapter places them before the people, so its size offsets
     * every person's list position.
     */
    private List<FrAddPerson> AddPersonList;
    /**
     * People already linked, shown after the pending requests and opened or deleted from the list.
     */
    private List<FrPerson> personList;
    /**
     * Holds its own combined copy of both lists, so it needs setList plus notifyDataSetChanged
     * after either list changes.
     */
    private PAdapter Adapter;
    private String TAG = "HistoryCareActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historycare);
        setTitle("历史轨迹");
        // The right-hand title button becomes an add action that opens AddPersonActivity.
        getbtn_right().setText("添加");
        getbtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HistoryCareActivity.this,
                        AddPersonActivity.class));
            }
        });
        initView();

    }

    private void initView() {
        ld = LoadingDialog.getInstance(this);
        AddPersonList = new ArrayList<>();
        personList = new ArrayList<>();
        historycare_listview = (XListView) findViewById(R.id.historycare_listview);
        // Only pull-to-refresh is active; the load-more footer is turned off.
        historycare_listview.setPullLoadEnable(false);
        historycare_listview.setDivider(getResources().getDrawable(R.color.transparent));

        // Built from the two still-empty lists; rows appear only once the network callbacks call
        // setList.
        Adapter = new PAdapter(AddPersonList, personList);
        historycare_listview.setAdapter(Adapter);
        historycare_listview.setXListViewListener(this);
        createListViewMenu();
        historycare_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list header and the pending add requests shown before the persons
                int index = position - 1 - AddPersonList.size();
                if (index < 0 || index >= personList.size()) {
                    return;
                }
                // The chosen person reaches WalkHistoryActivity through its static field rather
                // than an Intent extra, so it must be set before startActivity.
                WalkHistoryActivity.frperson = personList.get(index);
                startActivity(new Intent(HistoryCareActivity.this, WalkHistoryActivity.class));
            }
        });

        // From here until onDestroy unregisters, push events reach onEventMainThread.
        EventBus.getDefault().register(this);
        // Both loads start together and run independently; the non-refresh person load also shows
        // the loading dialog.
        SelectAddPerson();
        getPersonRecord(false);
    }

    private void createListViewMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only view type 0, the person rows, gets a delete item; for any other view type
                // nothing is added to the menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // Width is 90dp converted to pixels, for example 180px on a screen with density
                // 2.0.
                item.setWidth(dp2px(90));
                item.setIcon(com.calritia.chinaonekey.R.drawable.ic_delete);
                menu.addMenuItem(item);
            }
        };
        historycare_listview.setMenuCreator(creator);
        historycare_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Converts the swipe position into a personList index by removing the
                        // request rows, for example 2 requests and position 3 give index 1.
                        final FrPerson person = personList.get(position - AddPersonList.size());
                        CustomDialogNoAndYes dialog = new CustomDialogNoAndYes(HistoryCareActivity.this, R.style.mystyle, "提示", "您确定要删除" + person.getN() + "吗？", "取消", "确认", new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
                            @Override
                            public void OnClick(View v) {
                                // Only the confirm button deletes; the value sent is the same getS
                                // value the row shows as the phone number.
                                if (v.getId() == R.id.dialog_yes) {
                                    delectRecord(person.getS());

                                }
                            }
                        });
                        dialog.show();
                        break;

                }
                // Returning false leaves the swipe menu's handling after the click to
                // SwipeMenuListView.
                return false;
            }
        });
        // set SwipeListener
        historycare_listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The result is set before super.onDestroy runs.
        setResult(0, new Intent());
        super.onDestroy();
        // Unregisters from EventBus so no more events are delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event) {
        //一定要判断消息是不是自己发出的
        if (event.getTAG().equals("JPush_over") && event.getSdata() != null && !"".equals(event.getSdata())) {
            try {
                JPushBean jPushBean = FastJsonUtil.stringToObject(event.getSdata(),
                        JPushBean.class);

                // Type "2" reloads the people without the loading dialog and type "1" reloads the
                // requests; parse failures are swallowed and nothing is reloaded.
                if ("2".equals(jPushBean.getType())) {
                    getPersonRecord(true);
                } else if ("1".equals(jPushBean.getType())) {
                    SelectAddPerson();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads only the people, passing true so the loading dialog stays hidden
        // while the list's own indicator shows.
        getPersonRecord(true);

    }

    @Override
    public void onLoadMore() {
        // Passes false, so this path shows the loading dialog like the first load.
        getPersonRecord(false);

    }

    /**
     * Stops both the refresh and load-more indicators and stamps the header with the current time,
     * for example "03月07日  14:05:09".
     */
    private void onLoad() {
        historycare_listview.stopRefresh();
        historycare_listview.stopLoadMore();
        String nowTime = new SimpleDateFormat("MM月dd日  HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        historycare_listview.setRefreshTime(nowTime);
    }

    private int dp2px(int dp) {
        // applyDimension multiplies by the screen density and the cast drops any fraction, so 45dp
        // at density 1.5 gives 67.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取要去散步的好友
     *
     * @param isRefresh
     */
    private void getPersonRecord(final boolean isRefresh) {
        // The dialog is skipped for refreshes because the pull-to-refresh header already shows
        // progress.
        if (!isRefresh) {
            ld.show("加载中...");
        }
        String url = "http://" + Init.getIP(this) + ":"
                + Init.getPort(this) + "/querylikeman";
        // The body is built by string joining: ts holds the phone number from Init and qtp is
        // fixed at "2".
        String json = "{\"ts\":\"" + Init.getPhoneNumber(this)
                + "\",\"qtp\":\"2\"}";
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

            @Override
            public void taskSuccessful(String message) {
                // 刷新
                try {
                    NetPersonBean personBean = FastJsonUtil.stringToObject(message,
                            NetPersonBean.class);
                    // A missing or non-numeric status makes valueOf throw; the empty catch then
                    // leaves the list as it was.
                    int or = Integer.valueOf(personBean.getOr());
                    if (or == 1) {
                        // Clearing first makes each successful response replace the people rather
                        // than append to them.
                        personList.clear();
                        List<FrPerson> fr = personBean.getFr();
                        for (int i = 0; i < fr.size(); i++) {
                            personList.add(fr.get(i));
                        }
                        // Rebuilds the adapter's combined copy so requests stay first and people
                        // follow.
                        Adapter.setList(AddPersonList, personList);
                        Adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                // Dismissing and stopping the indicators happen whether parsing succeeded or not,
                // so the spinner never stays up after a response.
                ld.dismiss();
                onLoad();
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                ld.dismiss();
                // A failed request also stops the pull indicators so the header does not keep
                // spinning.
                onLoad();
            }
        });
        ct.execute(url, json);
    }

    /**
     * 删除
     *
     * @param ph
     */
    private void delectRecord(final String ph) {
        // Deleting always shows the dialog because it is started from a confirm prompt, not from a
        // pull gesture.
        ld.show("加载中...");
        String url = "http://" + Init.getIP(this) + ":"
                + Init.getPort(this) + "/deletelikeman";
        String json = "{\"ts\":\"" + Init.getPhoneNumber(this)
                + "\",\"lms\":\"" + ph + "\"}";
        Log.e(TAG, json);
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

            @Override
            public void taskSuccessful(String message) {
                // 刷新
                ld.dismiss();
                try {
                    NetPersonBean personBean = FastJsonUtil.stringToObject(message,
                            NetPersonBean.class);
                    int or = Integer.valueOf(personBean.getOr());
                    // Only a status of 1 reloads the people; any other status leaves the list
                    // unchanged and shows no message.
                    if (or == 1) {
                        getPersonRecord(true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                // Unlike getPersonRecord, no onLoad call here, since no pull indicator is running
                // for a delete.
                ld.dismiss();

            }
        });
        ct.execute(url, json);
    }

    /**
     * 请求添加你散步的人
     */
    private void SelectAddPerson() {
        // Always shows the dialog, including when a push event triggers the reload.
        ld.show("加载中...");
        String url = "http://" + Init.getIP(this) + ":"
                + Init.getPort(this) + "/queryaddlikeman";
        String json = "{\"ts\":\"" + Init.getPhoneNumber(this)
                + "\"}";
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

            @Override
            public void taskSuccessful(String message) {
                // 刷新
                try {
                    NetAddPersonBean personBean = FastJsonUtil.stringToObject(message,
                            NetAddPersonBean.class);
                    int or = Integer.valueOf(personBean.getOr());
                    if (or == 1) {
                        // Clearing first replaces the pending requests with the server's current
                        // set.
                        AddPersonList.clear();
                        List<FrAddPerson> fr = personBean.getFr();
                        for (int i = 0; i < fr.size(); i++) {
                            AddPersonList.add(fr.get(i));
                        }

                        // Passes the current personList as well, since setList rebuilds the whole
                        // combined list each time.
                        Adapter.setList(AddPersonList, personList);
                        Adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                // No onLoad here; the pull indicators are stopped only by the people load.
                ld.dismiss();
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                ld.dismiss();


            }
        });
        ct.execute(url, json);
    }

    /**
     * 接受要散步
     *
     * @param id
     */
    private void AccpteAddPerson(String id) {
        ld.show("加载中...");
        String url = "http://" + Init.getIP(this) + ":"
                + Init.getPort(this) + "/agreeaddfriends";
        // Only the request id is sent; the phone number is not part of this body.
        String json = "{\"id\":\"" + id + "\"}";
        CommonTask_old ct = new CommonTask_old();
        ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

            @Override
            public void taskSuccessful(String message) {
                // 刷新
                ld.dismiss();
                try {
                    NetBaseBean baseBean = FastJsonUtil.stringToObject(message,
                            NetBaseBean.class);
                    int or = Integer.valueOf(baseBean.getOr());
                    // On success both lists reload, so the accepted request leaves the top section
                    // and the person can appear below.
                    if (or == 1) {
                        SelectAddPerson();
                        getPersonRecord(true);
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                ld.dismiss();


            }
        });
        ct.execute(url, json);
    }

    /**
     * Caches the views of a person row so a reused row skips findViewById.
     */
    class AttentionViewHolder {
        CircleImageView im_head;
        TextView tv_name;
        TextView tv_phone;
        Button btn_call;
    }

    /**
     * Caches the views of a pending-request row, including the accept button.
     */
    class AddViewHolder {
        CircleImageView im_head_add;
        TextView tv_name_add;
        TextView tv_phone_add;
        TextView tv_accept_add;
    }

    /**
     * Keeps requests and people in one list of Object, requests first, and chooses each row's
     * layout by the item's runtime class.
     */
    class PAdapter extends BaseAdapter {
        private List<Object> data;
        private static final int TYPE_PERSON = 0;
        private static final int TYPE_ADD_PERSON = 1;

        /**
         * Copies both lists, so later changes to the activity's lists show only after setList.
         */
        public PAdapter(List<FrAddPerson> list1, List<FrPerson> list2) {
            data = new ArrayList<>();
            data.addAll(list1);
            data.addAll(list2);
        }

        public void setList(List<FrAddPerson> list1, List<FrPerson> list2) {
            data.clear();
            data.addAll(list1);
            data.addAll(list2);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Any item that is neither class falls through to TYPE_PERSON.
            if (data.get(position) instanceof FrPerson) {
                return TYPE_PERSON;
            } else if (data.get(position) instanceof FrAddPerson) {
                return TYPE_ADD_PERSON;
            }
            return TYPE_PERSON;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            int type = getItemViewType(position);
            AttentionViewHolder holder1 = null;
            AddViewHolder holder2 = null;
            // A fresh row creates both holders but tags only the one matching its type, under
            // separate tag ids so the two kinds never collide.
            if (convertView == null) {
                holder1 = new AttentionViewHolder();
                holder2 = new AddViewHolder();

                switch (type) {
                    case TYPE_PERSON:
                        view = View.inflate(getApplicationContext(), R.layout.item_attention_list, null);
                        holder1.im_head = (CircleImageView) view.findViewById(R.id.im_head_attention);
                        holder1.tv_name = (TextView) view.findViewById(R.id.tv_name_attention);
                        holder1.tv_phone = (TextView) view.findViewById(R.id.tv_phone_attention);
                        holder1.btn_call = (Button) view.findViewById(R.id.btn_call_attention);
                        view.setTag(R.id.tag_first, holder1);
                        break;
                    case TYPE_ADD_PERSON:
                        view = View.inflate(getApplicationContext(), R.layout.item_addperson_list, null);
                        holder2.im_head_add = (CircleImageView) view.findViewById(R.id.im_head_add);
                        holder2.tv_name_add = (TextView) view.findViewById(R.id.tv_name_add);
                        holder2.tv_phone_add = (TextView) view.findViewById(R.id.tv_phone_add);
                        holder2.tv_accept_add = (TextView) view.findViewById(R.id.tv_accept_add);
                        view.setTag(R.id.tag_second, holder2);
                        break;
                }
            } else {
                view = convertView;
                // A reused row gets its holder from the tag for its type, which works because
                // getViewTypeCount lets the list reuse rows of the same type only.
                switch (type) {
                    case TYPE_PERSON:
                        holder1 = (AttentionViewHolder) convertView.getTag(R.id.tag_first);
                        break;
                    case TYPE_ADD_PERSON:
                        holder2 = (AddViewHolder) convertView.getTag(R.id.tag_second);
                        break;
                }
            }
            Object obj = data.get(position);
            String username = "未实名认证";
            switch (type) {
                case TYPE_PERSON:
                    final FrPerson item1 = (FrPerson) obj;
                    String n = item1.getN();
                    // An empty name becomes the placeholder label, while a null name is passed on
                    // unchanged because "".equals(null) is false.
                    username = "".equals(n) ? username : n;
                    // When getLmt is "2" the name gets a label prefix; every other value shows the
                    // name alone.
                    if (item1.getLmt()
                            .equals("2")) {
                        holder1.tv_name
                                .setText("关注人:" + username);
                    } else {
                        holder1.tv_name.setText(username);
                    }
                    holder1.tv_phone.setText("手机号:" + item1.getS());
                    ImageLoader
                            .with(getApplicationContext())
                            .load(item1.getLmhiu(), holder1.im_head);
                    // The listener is set again on each bind, so a reused row always calls the
                    // number of the item now shown; ACTION_CALL dials directly instead of opening
                    // the dialer.
                    holder1.btn_call.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + item1.getS())));
                        }
                    });
                    break;
                case TYPE_ADD_PERSON:

                    final FrAddPerson item2 = (FrAddPerson) obj;
                    String tn = item2.getTnn();
                    username = "".equals(tn) ? username : tn;
                    holder2.tv_name_add.setText(username);
                    holder2.tv_phone_add.setText("手机号：" + item2.getTs());
                    ImageLoader
                            .with(getApplicationContext())
                            .load(item2.getThiu(), holder2.im_head_add);
                    // Set again on each bind so a reused row accepts the request it now shows, by
                    // its id.
                    holder2.tv_accept_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AccpteAddPerson(item2.getId());
                        }
                    });
                    break;

                default:
                    break;
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, matching TYPE_PERSON and TYPE_ADD_PERSON, so the list keeps a separate
            // pool of reusable rows for each.
            return 2;
        }
    }
}
