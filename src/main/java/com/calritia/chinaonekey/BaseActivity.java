/*
 * Builds a common frame for subclass screens: a status-bar strip, a title bar with left/right
 * buttons, icons and a title, a network-state label and a content area that subclass layouts are
 * placed into. onCreate installs the frame and caches its views, so subclasses must call
 * super.onCreate before setContentView or any of the title helpers. The overridden setContentView
 * inflates the subclass layout into the content area instead of replacing the whole window. The
 * getters and hide/set helpers let subclasses adjust the title bar after that.
 */
package com.calritia.chinaonekey;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.utils.ImmersedStatusbarUtils;

/**
 * Fragment基类
 */

public class BaseActivity extends FragmentActivity {
	// 标题头
	public RelativeLayout titleView;
	// 左，右按钮
	private Button btn_left, btn_right;
	// 左右图片
	private ImageView iv_left, iv_right;
	// 分享图片
	private ImageView iv_share;
	// 标题文本
	private TextView tv_title;
	/**
	 * Holds only the view inflated by the last setContentView(int) call; views passed to
	 * setContentLayout are not stored here.
	 */
	private View contentView;
	private TextView tvMainNetState;
	
    // 根布局
    private LinearLayout lin,ly_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the superclass directly because this class overrides setContentView(int) to insert
		// into ly_content, which is still null at this point.
		super.setContentView(R.layout.activity_fragment_base);
		
		lin = (LinearLayout) findViewById(R.id.lin);
        // The lin strip is only shown from KITKAT on, where ImmersedStatusbarUtils is applied to
        // it; older versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersedStatusbarUtils.initAfterSetContentView(this, findViewById(R.id.lin));

            lin.setVisibility(View.VISIBLE);
        } else {
            lin.setVisibility(View.GONE);
        }
		
		titleView = (RelativeLayout) this.findViewById(R.id.main_title_background);
		tv_title = (TextView) titleView.findViewById(R.id.main_title_text);
		btn_left = (Button) titleView.findViewById(R.id.main_title_leftbutton);
		btn_right = (Button) titleView.findViewById(R.id.main_title_rightbutton);
		iv_left = (ImageView) titleView.findViewById(R.id.main_title_left_image);
		iv_right = (ImageView) titleView.findViewById(R.id.main_title_right_image);
		iv_share = (ImageView) titleView.findViewById(R.id.main_title_right_share);
		// The share icon starts hidden whatever the layout says.
		iv_share.setVisibility(View.GONE);
		tvMainNetState = (TextView) findViewById(R.id.tv_main_net_state);
		ly_content = (LinearLayout) findViewById(R.id.main_title);
		// The left button closes the activity by default; a subclass can replace this through
		// getbtn_left().
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	/**
	 * Inflates the child layout, sizes it MATCH_PARENT in both directions and appends it to the
	 * content area. If onCreate has not run yet, ly_content is null and the view is silently not
	 * attached.
	 */
	@Override
	public void setContentView(int id) {
		// 将子布局填充到内容区域
		 LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        contentView = inflate.inflate(id, null);
			LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentView.setLayoutParams(parames);
	        if (ly_content != null) {
	        	ly_content.addView(contentView);
			}
	}
	/**
	 * Appends an already built view to the content area without setting layout params and without
	 * updating contentView.
	 */
	public void setContentLayout(View v){
		if (ly_content != null) {
			ly_content.addView(v);
		}
	}
	public View getLyContentView(){
		return contentView;
	}
	public Button getbtn_left() {
		return btn_left;
	}
	public Button getbtn_right() {
		return btn_right;
	}
	public ImageView getiv_left() {
		return iv_left;
	}
	public ImageView getiv_right() {
		return iv_right;
	}
	public ImageView getiv_share() {
		return iv_share;
	}
	public TextView gettv_net_state() {
		return tvMainNetState;
	}

	/**
	 * Does nothing if onCreate has not run yet.
	 */
	public void setTitle(String s) {
		if (tv_title != null) {
			tv_title.setText(s);
        }
	}
	
	/**
	 * Unlike setTitle(String), this has no null check, so it needs onCreate to have run first.
	 */
	@Override
	public void setTitle(int resId) {
		tv_title.setText(getString(resId));
	}

	public TextView gettv_title() {
		return tv_title;
	}

	public void setbtn_leftRes(int res) {
		if (btn_left != null) {
			btn_left.setBackgroundResource(res);
		}
	}

	public void setbtn_leftRes(Drawable drawable) {
		if (btn_left != null) {
			btn_left.setBackgroundDrawable(drawable);
		}
	}

	public void setbtn_rightRes(int res) {
		if (btn_right != null) {
			btn_right.setBackgroundResource(res);
		}
	}

	public void setbtn_rightRes(Drawable drawable) {
		if (btn_right != null) {
			btn_right.setBackgroundDrawable(drawable);
		}
	}
	
	public void hideTitleView(){
		if (titleView != null) {
			titleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The buttons are made INVISIBLE, which keeps their space in the title bar, while the image
	 * helpers below use GONE and free it.
	 */
	public void hidebtn_left() {
		if (btn_left != null) {
			btn_left.setVisibility(View.INVISIBLE);
		}
	}
	
	public void hidebtn_right() {
		if (btn_right != null) {
			btn_right.setVisibility(View.INVISIBLE);
		}
	}

	public void hideiv_left() {
		if (iv_left != null) {
			iv_left.setVisibility(View.GONE);
		}
	}

	public void hideiv_right() {
		if (iv_right != null) {
			iv_right.setVisibility(View.GONE);
		}
	}
	
	public void hideiv_share() {
		if (iv_share != null) {
			iv_share.setVisibility(View.GONE);
		}
	}
}
