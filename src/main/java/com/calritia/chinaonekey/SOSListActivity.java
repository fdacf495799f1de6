/*
 * Shows a paged history of alarm records, either for the person placed in the static frPerson
 * field or, when that is null, for this device's own phone number. getSosRecord posts one request
 * per page to the queryalarmlist endpoint and uses lastId as the cursor. Its callback appends the
 * returned records to mAppList, which AppAdapter renders, and then ends the XListView refresh and
 * load-more animations. Tapping a row hands that record to the video or picture detail screen
 * through a static field before starting it. The activity stays registered with EventBus from
 * onCreate until onDestroy.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.bean.FrSOS;
import com.calritia.chinaonekey.bean.NetSosBean;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.view.XListView;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SOSListActivity extends BaseActivity implements XListView.IXListViewListener {
    private String TAG = "SOSListActivity";
    private XListView mListView;
    private List<FrSOS> mAppList ;
    private AppAdapter mAdapter;
    /**
     * Static and read in initView and on every request, so a caller must assign it before starting
     * this activity; null means the device owner's own history.
     */
    public static FrPerson frPerson;
    private CircleImageView im_head;
    private TextView tv_name;
    private LinearLayout ln_head;
    /**
     * Id of the last record received, sent as the next page's cursor; "0" asks for the first page.
     */
    private String lastId="0";
    private LoadingDialog ld;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_person);
        initView();
        // Paired with the unregister in onDestroy, so the instance never stays registered after
        // the screen is gone.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        ld=LoadingDialog.getInstance(this);
        mAppList = new ArrayList<FrSOS>();
        mListView = (XListView) findViewById(R.id.listView);
        // Load-more stays off until a reply brings a full page, as decided in getSosRecord.
        mListView.setPullLoadEnable(false);
        mListView.setDivider(getResources().getDrawable(R.color.transparent));
        mAdapter = new AppAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // XListView reports positions one higher than mAppList indexes, so i - 1 picks the
                // clicked record. A dtp of "1" opens the video view; any other value, including
                // null, opens the picture view.
                if("1".equals(mAppList.get(i - 1).getDtp())){
                    // The detail screen receives the record through this static field, not the
                    // Intent, so the field is set before startActivity.
                    VideoDetailActivity.frSOS=mAppList.get(i - 1);
                    startActivity(new Intent(SOSListActivity.this, VideoDetailActivity.class));

                }else{
                    PicDetailActivity.frSOS=mAppList.get(i - 1);
                    startActivity(new Intent(SOSListActivity.this, PicDetailActivity.class));
                }

            }
        });

        ln_head= (LinearLayout) findViewById(R.id.ln_head);
        im_head = (CircleImageView) findViewById(R.id.im_head);
        tv_name= (TextView) findViewById(R.id.tv_name);
        String title="历史警情";
        // With a person given, the header shows their name, or a not-verified label when the name
        // is null or empty, and their avatar. Without one, the header stays hidden and the default
        // history title is kept.
        if (null != frPerson) {
            title = frPerson.getN();
            if(title==null || "".equals(title)){
                title="未实名认证";
            }
            tv_name.setText(title);
            Glide.with(this).load(frPerson.getLmhiu()).error(R.drawable.default_head).fallback(R.drawable.default_head).into(im_head);
            ln_head.setVisibility(View.VISIBLE);
        }
        setTitle(title);
        hidebtn_right();
        // The first page loads as a non-refresh call, so the loading dialog shows and lastId keeps
        // its initial "0".
        getSosRecord(false, frPerson);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onRefresh() {
        // A pull-down refresh resets the cursor and replaces the list, with no loading dialog.
        getSosRecord(true, frPerson);
    }

    @Override
    public void onLoadMore() {
        // A pull-up load continues from lastId and appends to the list.
        getSosRecord(false, frPerson);
    }

    /**
     * Called after every reply, whether it succeeded or failed, so neither list animation is left
     * running; it also stamps the current time as the last refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日  HH:mm:ss");
        String dateStr = format.format(new Date(System.currentTimeMillis()));
        mListView.setRefreshTime(dateStr);
    }
    /**
     * Converts dp to pixels with the display density, e.g. 10 dp at density 2.0 gives 20 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public FrSOS getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once; the ViewHolder constructor stores itself as the row's
            // tag, and recycled rows get it back from there.
            if (convertView == null) {
                convertView = View.inflate(
                        getApplicationContext(),
                        R.layout.item_sos_list, null);
                holder=new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FrSOS item = getItem(position);
            String name="未实名认证";
            // A null or empty tnn falls back to the not-verified label. The equals call runs
            // first, but "".equals(null) is false, so a null still reaches the null check without
            // throwing.
            if(!"".equals(item.getTnn()) && item.getTnn()!=null){
                name=item.getTnn();
            }
            holder.tv_name.setText(name);
            holder.tv_phone.setText(item.getTs());
            holder.tv_time.setText(item.getAdt());
            holder.tv_address.setText(item.getAd());
            Glide.with(SOSListActivity.this).load(item.getTfurl()).into(holder.im_video);
            // A null or failed avatar URL shows the default head image.
            Glide.with(SOSListActivity.this).load(item.getTuhui()).error(R.drawable.default_head).fallback(R.drawable.default_head).into(holder.im_head);
            return convertView;
        }

        class ViewHolder {
            CircleImageView im_head;
            ImageView im_video;
            TextView tv_name;
            TextView tv_phone;
            TextView tv_time;
            TextView tv_address;
            public ViewHolder(View view) {
                im_head = (CircleImageView) view.findViewById(R.id.im_head);
                im_video = (ImageView) view.findViewById(R.id.im_video);
                tv_name= (TextView) view.findViewById(R.id.tv_name);
                tv_phone= (TextView) view.findViewById(R.id.tv_phone);
                tv_time= (TextView) view.findViewById(R.id.tv_time);
                tv_address= (TextView) view.findViewById(R.id.tv_address);
                view.setTag(this);
            }
        }
    }

    /**
     * isRefresh picks the mode: false shows the loading dialog and keeps the cursor, while true
     * resets lastId so the reply replaces the list.
     */
    private void getSosRecord(final boolean isRefresh, FrPerson fperson){
        if(!isRefresh){
            ld.show("加载中...");
        }else{
            lastId="0";
        }
        final String url="http://"+ Init.getIP(this)+":"+ Init.getPort(this)+"/queryalarmlist";
        final String jsonData;
        if(fperson!=null){
            // The JSON body is built by hand with the page size nb fixed at 5; qtp is 0 when
            // querying a chosen person and 2 when querying this device's own number.
            jsonData="{\"ts\":\"" + frPerson.getS() + "\",\"id\":\"" + lastId + "\",\"nb\":\""+5+"\",\"qtp\":\""+0+"\"}";
        }else{
            jsonData="{\"ts\":\"" + Init.getPhoneNumber(this) + "\",\"id\":\"" + lastId + "\",\"nb\":\""+5+"\",\"qtp\":\""+2+"\"}";
        }

        CommonTask_old task = new CommonTask_old();
        task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String json) {
                Log.e("json查看警情====", json);
                try {
                    NetSosBean netSosBean= FastJsonUtil.stringToObject(json, NetSosBean.class);
                    // Only or == 1 counts as success. A null or non-numeric or makes
                    // Integer.valueOf throw, which ends in the catch below and shows the network
                    // toast.
                    if(Integer.valueOf(netSosBean.getOr())==1){
                        if(isRefresh){
                            // The list is cleared only after a successful reply, so a failed
                            // refresh leaves the old rows on screen.
                            mAppList.clear();
                        }
                        List<FrSOS> list=netSosBean.getFr();
                        for(int i=0;i<list.size();i++){
                            mAppList.add(list.get(i));
                        }
                        // The cursor moves only when the page holds records. The load-more switch
                        // below runs on every successful reply whatever the page size: for
                        // example, with lastId "0", a reply of 5 records ending at id "37" sets
                        // lastId to "37" and enables load-more, and a later reply of 3 records
                        // disables it.
                        if(list.size()>0)
                            lastId=list.get(list.size()-1).getId();
                            if(list.size()>4){
                                mListView.setPullLoadEnable(true);
                            }else{
                                mListView.setPullLoadEnable(false);
                            }
                        mAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    Log.e(TAG, "queryalarmlist reply could not be parsed", e);
                    ToastUtils.showShort(SOSListActivity.this.getApplicationContext(),"访问失败，请检查网络连接");
                }
                // Runs after success, a failed status or a parse error alike, so the dialog closes
                // in every case.
                ld.dismiss();
                SOSListActivity.this.onLoad();
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(SOSListActivity.this.getApplicationContext(),"访问失败，请检查网络连接");
                ld.dismiss();
                SOSListActivity.this.onLoad();
            }
        });

        task.execute(url,jsonData);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass evnetMsg) {
    }
}
