/*
 * Shows a family-safety menu whose image buttons open other screens, and holds two near-identical
 * routines that post the phone number as JSON to the server's queryterminalviplist endpoint and
 * act on the reply. onCreate inflates the layout, then init wires every clickable view to the
 * single onClick switch, which routes by view id. In each network routine the reply either opens
 * the purchase prompt from sure or starts one of two screens. Which screen opens depends on the
 * fields ct4 and boo (or ct3 and boos), so those must hold values before a reply arrives.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.utils.Init;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener, so one onClick handles all nine registered views.
 */
public class FamilySafeActivity extends Activity implements View.OnClickListener{

	private LinearLayout ll_family_bk;
	/**
	 * Two image buttons per feature; each _1/_2 pair is routed to the same activity in onClick.
	 */
	private ImageView iv_bufan_1,iv_bufan_2,iv_cefan_1,iv_cefan_2,iv_yuancheng_1,iv_yuancheng_2,
	iv_shezhi_1,iv_shezhi_2;
	private Context ctx;
	
	 private String TAG="FamilySafeActivity";
	 /**
	  * Code compared with each reply entry's ct in queryterminalviplist; boo then picks the screen
	  * opened when that entry's st is "1". ct3 and boos play the same roles in query.
	  */
	 private String ct4=null;
	 private String ct3=null;
	 private String boo=null;
	 private String boos=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_family_safe);
		ctx=this;
		// Must follow setContentView, since findViewById searches the inflated layout and would
		// otherwise return null.
		init();
		
	}
	
	public void init(){
		ll_family_bk=(LinearLayout) findViewById(R.id.ll_family_bk);
		iv_bufan_1=(ImageView) findViewById(R.id.iv_bufan_1);
		iv_bufan_2=(ImageView) findViewById(R.id.iv_bufan_2);
		iv_cefan_1=(ImageView) findViewById(R.id.iv_cefan_1);
		iv_cefan_2=(ImageView) findViewById(R.id.iv_cefan_2);
		iv_yuancheng_1=(ImageView) findViewById(R.id.iv_yuancheng_1);
		iv_yuancheng_2=(ImageView) findViewById(R.id.iv_yuancheng_2);
		iv_shezhi_1=(ImageView) findViewById(R.id.iv_shezhi_1);
		iv_shezhi_2=(ImageView) findViewById(R.id.iv_shezhi_2);
		
		
		ll_family_bk.setOnClickListener(this);
		iv_bufan_1.setOnClickListener(this);
		iv_cefan_1.setOnClickListener(this);
		iv_yuancheng_1.setOnClickListener(this);
		iv_shezhi_1.setOnClickListener(this);
		iv_bufan_2.setOnClickListener(this);
		iv_cefan_2.setOnClickListener(this);
		iv_yuancheng_2.setOnClickListener(this);
		iv_shezhi_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here match no case, so clicks on them do nothing.
		switch (v.getId()) {
		// The background layout doubles as a close control and returns to the previous screen.
		case R.id.ll_family_bk:
			this.finish();
			break;
		case R.id.iv_bufan_1:
			Intent i=new Intent(ctx, BusSafeActivity.class);
			startActivity(i);
			break;
		case R.id.iv_cefan_1:
		    Intent i1=new Intent(ctx, BusSafeActivity.class);
			startActivity(i1);
			break;
		case R.id.iv_yuancheng_1:
			Intent i3=new Intent(ctx, ShouJiListActivity.class);
			startActivity(i3);
			break;
		case R.id.iv_shezhi_1:
			Intent i4=new Intent(ctx, BusSetActivity.class);
			startActivity(i4);
			break;
			
		case R.id.iv_bufan_2:
			Intent ij=new Intent(ctx, BusSafeActivity.class);
			startActivity(ij);
			break;
			
		case R.id.iv_cefan_2:
			Intent ik=new Intent(ctx, BusSafeActivity.class);
			startActivity(ik);
			break;
			
		case R.id.iv_yuancheng_2:
			Intent il=new Intent(ctx, ShouJiListActivity.class);
			startActivity(il);
			break;
			
		case R.id.iv_shezhi_2:
			Intent im=new Intent(ctx, BusSetActivity.class);
			startActivity(im);
			break;
		};
		
	}
	
    /**
     * Shows a yes/no dialog saying the service is not enabled; only its confirm listener acts,
     * opening VipBuyServiceActivity so the user can buy the service.
     */
    private void sure(){
        new CustomDialogYesOrNo(FamilySafeActivity.this, R.style.mystyle, "提示", "您未开通此功能,去开通相关服务", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
            	
            	public void OnClick(View v) {
            		Intent p = new Intent(FamilySafeActivity.this,VipBuyServiceActivity.class);
            		startActivity(p);
            	};
            }).show();
    
    }
	
	
	        /**
	         * Sends {"ts": phone number} as a UTF-8 JSON body. If the put fails, the trace is
	         * printed and an empty object {} is sent instead. The UTF-8 catch cannot fire in
	         * practice, because Java requires every platform to support UTF-8.
	         */
	        public void queryterminalviplist() {//查询终端的VIP业务列表
			AsyncHttpClient clent = new AsyncHttpClient();			
			String ip = Init.getIP(this);
			// Host comes from the stored IP, with fixed port 8181 over plain HTTP.
			String url = "http://"+ip+":8181/queryterminalviplist";
			JSONObject ts1 = new JSONObject();	
			    
			try {
		         ts1.put("ts", Init.getPhoneNumber(this));
	         } catch (Exception e) {			
		       e.printStackTrace();
		     }
			//定义传递的参数 
	        ByteArrayEntity se = null;			
	        try {				
		     se = new ByteArrayEntity(ts1.toString().getBytes("UTF-8"));				
		     se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));			
	        } catch (UnsupportedEncodingException e1) {								
		    e1.printStackTrace();			
	        }			         
	        //开始发请求			
	        clent.post(this, url, se, "application/json", new JsonHttpResponseHandler() {					
	        
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {				
	        
		           super.onSuccess(statusCode, headers, response);
	        
		           try {					
		        	    // Only when "or" equals "1" is the "fr" array walked; any other value does
		        	    // nothing. A missing key makes getString throw JSONException, which is
		        	    // caught below.
		        	    String or = response.getString("or");
		        	    if (or.equals("1")) {
		        	    	Toast.makeText(FamilySafeActivity.this, "成功", Toast.LENGTH_SHORT).show();
		        	    	JSONArray jray=response.getJSONArray("fr");
		        	        // Every entry whose ct matches ct4 acts, so several matches can open
		        	        // several dialogs or screens. Example: fr = [{"ct":"A","st":"1"}] with
		        	        // ct4 "A": boo "-1" opens ShouJiListActivity, boo "0" opens
		        	        // BusSafeActivity, any other boo opens nothing. With st "0", sure
		        	        // shows the purchase prompt.
		        	        for (int i = 0; i < jray.length(); i++) {
		        	        	JSONObject pho = jray.getJSONObject(i);
		        	        	String ct=pho.getString("ct");
		        	        	String st=pho.getString("st");
		        	        	 System.out.println("ct="+ct);
		        	        	 System.out.println("st="+st);
						     	 // ct4 is the receiver of equals, so it must be set before this
						     	 // callback runs.
						     	 if(ct4.equals(ct)){//查寻是否家人安全开通的业务
						     		Log.i("ct4", ct4+"====="+"ct4"+ct+"=======ct");
						     		if("0".equals(st)){//家人安全没有开通该业务并不可用
						     			sure();
						     		}else if("1".equals(st)){//家人安全开通可用该业务
						     			Log.i("st", st+"=====st1111111111");
						     			 if("-1".equals(FamilySafeActivity.this.boo)){
						     				Intent iu=new Intent(ctx, ShouJiListActivity.class);
						     				startActivity(iu);
						     				}else if("0".equals(FamilySafeActivity.this.boo)){
						     					Intent ikl=new Intent(ctx, BusSafeActivity.class);
						     					startActivity(ikl);
						     				}
						     		}
						     	}
	        	        }					
			        }
		           } catch (JSONException e) {					
			          // A JSON error stops the walk at that entry; screens started for earlier
			          // entries stay open.
			          e.printStackTrace();					
		           }					
	            }				
	        
                    @Override				
	                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {					
	                   super.onFailure(statusCode, headers, throwable, errorResponse);					
	                   Toast.makeText(FamilySafeActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
	                }
                    });
	        }
	        
	        /**
	         * Sends the same request as queryterminalviplist. It differs only in matching entries
	         * against ct3, choosing the screen by boos, and not printing each entry.
	         */
	        public void query() {//查询终端的VIP业务列表
				AsyncHttpClient client = new AsyncHttpClient();			
				String ip = Init.getIP(this);
				String url = "http://"+ip+":8181/queryterminalviplist";
				JSONObject ts1 = new JSONObject();	
				    
				try {
			         ts1.put("ts", Init.getPhoneNumber(this));
		         } catch (Exception e) {			
			       e.printStackTrace();
			     }
				//定义传递的参数 
		        ByteArrayEntity se = null;			
		        try {				
			     se = new ByteArrayEntity(ts1.toString().getBytes("UTF-8"));				
			     se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));			
		        } catch (UnsupportedEncodingException e1) {								
			    e1.printStackTrace();			
		        }			         
		        //开始发请求			
		        client.post(this, url, se, "application/json", new JsonHttpResponseHandler() {					
		        
	                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {				
		        
			           super.onSuccess(statusCode, headers, response);
		        
			           try {					
			        	    String or = response.getString("or");
			        	    if (or.equals("1")) {
			        	    	Toast.makeText(FamilySafeActivity.this, "成功", Toast.LENGTH_SHORT).show();
			        	    	JSONArray jray=response.getJSONArray("fr");
			        	        for (int i = 0; i < jray.length(); i++) {
			        	        	JSONObject pho = jray.getJSONObject(i);
			        	        	String ct=pho.getString("ct");
			        	        	String st=pho.getString("st");
			        	        	 
							     	 if(ct3.equals(ct)){//查寻是否开通该业务
							     		if("0".equals(st)){//没有开通该业务并不可用
							     			sure();
							     		}else if("1".equals(st)){//已开通可用该业务
							     			 if("-1".equals(FamilySafeActivity.this.boos)){
							     				Intent iu=new Intent(ctx, ShouJiListActivity.class);
							     				startActivity(iu);
							     				}else if("0".equals(FamilySafeActivity.this.boos)){
							     					Intent ikl=new Intent(ctx, BusSafeActivity.class);
							     					startActivity(ikl);
							     				}
							     		}
							     	}
		        	        }					
				        }
			           } catch (JSONException e) {					
				          e.printStackTrace();					
			           }					
		            }				
		        
	                    @Override				
		                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {					
		                   super.onFailure(statusCode, headers, throwable, errorResponse);					
		                   Toast.makeText(FamilySafeActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
		                }
	                    });
		        }
	        
}
