/*
 * Shows one level of the area hierarchy as a list read from the local district database: all
 * provinces at level 1, one province's cities at level 2, or one city's districts at level 3. The
 * host creates it through newInstance with the parent id and level. The host must implement
 * OnFragmentInteractionListener, which receives the tapped row's map together with the level. Rows
 * are maps, and the adapter shows each row's "NAME" value.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DbUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AreaFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AreaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreaFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key for the parent id. It is read back into selectId and used as the province or
     * city id in the level 2 and level 3 queries.
     */
    private static final String ARG_PARAM1 = "parentCode";

    private OnFragmentInteractionListener mListener;
    ListView mRefreshListView;
    /**
     * Stays 1, the province list, when the fragment has no arguments.
     */
    private int level = 1;
    private int selectId;
    private AreaAdapter adapter;

    public AreaFragment() {
        // Required empty public constructor
    }

    /**
     * parentCode is ignored at level 1, since the province query has no filter. For example,
     * newInstance(5, 2) lists the cities whose province_id is 5.
     */
    public static AreaFragment newInstance(int parentCode, int level) {
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, parentCode);
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectId = getArguments().getInt(ARG_PARAM1);
            level = getArguments().getInt("level");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        mRefreshListView = (ListView) view.findViewById(R.id.refresh_list_view);
        mRefreshListView.setOnItemClickListener(this);
        try {
            // Opens the database named by FileUtil.DISTRICT_DB_NAME with the application context.
            DbUtil dbUtil = new DbUtil(MyApplication.getContext(), FileUtil.DISTRICT_DB_NAME);
            List list = null;
            MyLog.e("level", level+"");
            String sql = "";
            if(level == 1){
                sql =  "select * from province";
            }
            if(level == 2){
                // selectId is an int, so the appended text is a plain number, e.g. "province_id =
                // 5".
                sql =  "select * from city where province_id = "+selectId;
            }
            if(level == 3){
                sql =  "select * from district where city_id = "+selectId;
            }
            // Rows come back as maps; the adapter reads each one's name under the upper-case key
            // "NAME".
            list = dbUtil.getListBySqlToUpperCase(sql);
            MyLog.e("list.size()", list.size()+"");
            adapter = new AreaAdapter(getContext(), list);
            Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.setAdapter(adapter);
                }
            });
        } catch (Exception e) {
            // Any database error is logged with its stack trace and the view is returned without
            // an adapter, so the list stays empty.
            e.printStackTrace();
            StringWriter errors= new StringWriter();
            e.printStackTrace(new PrintWriter(errors, true));
            MyLog.e("error", errors.toString());
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException, rather than on the first tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that a later tap does not call into the old host; onItemClick
        // checks for null.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Implemented by the containing activity to receive the selected area
     * and the level it was selected at.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Map map, int level);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row map is passed on as-is, so the host reads the same upper-case keys.
        Map bean = (Map) parent.getAdapter().getItem(position);
        if(bean == null){
            return;
        }
        if (mListener != null) {
            mListener.onFragmentInteraction(bean, level);
        }
    }
    class AreaAdapter extends  BaseAdapter
    {
        private List list;
        /**
         * Last position bound, used so that rows animate only while the list moves downward.
         */
        private int lastPosition;

        public AreaAdapter(Context contexts, List<Map> list)
        {
            this.list = list;
        }

        public int getCount()
        {
            return list.size();
        }

        public long getItemId(int position)
        {
            // Every row reports id 0; clicks are resolved by position through getItem instead.
            return 0L;
        }

        public Object getItem(int position)
        {
            return list.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View itemView = convertView;
            ViewHolder holder;
            if (itemView == null)
            {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.area_list_item, parent, false);
                ViewHolder newHolder = new ViewHolder();
                newHolder.textView = (TextView)itemView.findViewById(android.R.id.text1);
                itemView.setTag(newHolder);

            }
            // The holder is read from the tag for both new and recycled views, since new views are
            // tagged just above.
            holder = (ViewHolder)itemView.getTag();
            Map map = (Map) list.get(position);
            holder.textView.setText((String) map.get("NAME"));
            // Rows slide up from twice their height over 500 ms when bound after a lower position.
            // For example, lastPosition 5 then position 6 animates, while going back to 4 does
            // not, and a lastPosition of 0 never animates.
            if((this.lastPosition < position) && (this.lastPosition != 0) )
            {
                ObjectAnimator.ofFloat(itemView, "translationY", new float[] { 2 * itemView.getHeight(), 0.0F }).setDuration(500L).start();
            }
            this.lastPosition = position;
            return itemView;
        }

        class ViewHolder
        {
            TextView textView;
        }

    }
}
