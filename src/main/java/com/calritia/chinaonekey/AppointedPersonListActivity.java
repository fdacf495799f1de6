/*
 * Lists the appointed contacts for the device owner's phone number, lets the user add one, and
 * returns a picked contact's phone number to the caller. onCreate binds an empty list to the
 * adapter and then posts a JSON query. The query's rows are appended to that same list. A contact
 * created in AddAppointedPersonActivity is appended locally in onActivityResult instead of
 * re-querying. Tapping a row ends the activity with result code 1001 and an "appointedPhone" extra
 * taken from that row's ts value.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.AppointedPersonAdapter;
import com.calritia.chinaonekey.entity.AppointedPerson;
import com.calritia.chinaonekey.utils.Init;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定联系人列表
 */
public class AppointedPersonListActivity extends Activity {
    private ImageButton ibAppointedPersonBack;
    private Button btnAppointedPersonAdd;
    private ListView lvAppointedPersonList;
    /**
     * Backing list shared by reference with the adapter. The network callback and onActivityResult
     * both append to it and then call notifyDataSetChanged so the ListView redraws.
     */
    private ArrayList<AppointedPerson> appointedPersonList;
    private AppointedPersonAdapter appointedPersonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointed_person_list);

        ibAppointedPersonBack = (ImageButton) findViewById(R.id.ib_appointed_person_back);
        btnAppointedPersonAdd = (Button) findViewById(R.id.btn_appointed_person_add);
        lvAppointedPersonList = (ListView) findViewById(R.id.lv_appointed_person_list);

        // The list must exist and be handed to the adapter before the request starts, because the
        // success callback adds straight into it.
        appointedPersonList = new ArrayList<AppointedPerson>();
        appointedPersonAdapter =
                new AppointedPersonAdapter(AppointedPersonListActivity.this, appointedPersonList);
        lvAppointedPersonList.setAdapter(appointedPersonAdapter);

        // The response arrives asynchronously, so the list stays empty on screen until the query
        // answers.
        getAppointedPersonList();
        setListeners();
    }

    private void setListeners() {
        ibAppointedPersonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加指定联系人
        btnAppointedPersonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointedPersonListActivity.this, AddAppointedPersonActivity.class);
                // Request code 2000 is matched in onActivityResult, which only accepts result code
                // 2001 from the add screen.
                startActivityForResult(intent, 2000);
            }
        });

        lvAppointedPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // ts holds the phone number here. onActivityResult stores "appointedPhone" into
                // setTs, and the query response fills it from the "ts" key.
                bundle.putString("appointedPhone", appointedPersonAdapter.getItem(position).getTs());
                intent.putExtras(bundle);
                // Result code 1001 tells the caller a contact was picked; the bundle carries only
                // the phone number, not the name.
                setResult(1001, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other pair of codes, such as the user leaving the add screen without saving, leaves
        // the list unchanged.
        if (requestCode == 2000 && resultCode == 2001) {
            Bundle bundle = data.getExtras();
            //不需要重新网络访问，将添加的指定联系人显示在列表中
            AppointedPerson appointedPerson = new AppointedPerson();
            appointedPerson.setTrn(bundle.getString("appointedName"));
            appointedPerson.setTs(bundle.getString("appointedPhone"));
            appointedPersonList.add(appointedPerson);
            appointedPersonAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取已经添加的指定联系人
     */
    private void getAppointedPersonList() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The port is fixed at 8181 here, while the host comes from Init.getIP.
        String url = "http://" + Init.getIP(this) + ":8181/querycontactperson";
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"tsid": <device owner's phone>}.
            jsonObject.put("tsid", Init.getPhoneNumber(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayEntity entity = null;
        try {
            // The JSON is sent as UTF-8 bytes with an application/json content type on both the
            // entity and the post call.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("appointedListJson", response.toString());
                try {
                    // An "or" value of "1" marks success. Any other value drops the response
                    // without touching the list or showing a message.
                    String or = response.getString("or");
                    if (or.equals("1")) {
                        JSONArray jsonArray = response.getJSONArray("fr");
                        // Rows are appended rather than replacing the list, so anything already in
                        // it stays.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AppointedPerson appointedPerson = new AppointedPerson();
                            // Each getString throws JSONException if its key is missing, which
                            // ends the loop at that row.
                            appointedPerson.setTs(object.getString("ts"));
                            appointedPerson.setTrn(object.getString("trn"));
                            appointedPerson.setInr(object.getString("inr"));
                            appointedPerson.setSex(object.getString("sex"));
                            appointedPerson.setAge(object.getString("age"));
                            appointedPerson.setNn(object.getString("nn"));
                            appointedPerson.setPrc(object.getString("prc"));
                            appointedPerson.setCy(object.getString("cy"));
                            appointedPerson.setAr(object.getString("ar"));
                            appointedPerson.setSt(object.getString("st"));
                            appointedPerson.setFm(object.getString("fm"));
                            appointedPerson.setMl(object.getString("ml"));
                            appointedPerson.setSte(object.getString("ste"));

                            appointedPersonList.add(appointedPerson);
                        }
                        appointedPersonAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failing one are still shown by this refresh.
                    appointedPersonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // This overload shows a toast and leaves the list as it was.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(AppointedPersonListActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
