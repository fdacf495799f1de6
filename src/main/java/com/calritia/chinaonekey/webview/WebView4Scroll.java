package com.calritia.chinaonekey.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在下拉刷新布局中的 WebView（是否可上滑由 getScrollY 判断）
 */
public class WebView4Scroll extends WebView {

    public WebView4Scroll(Context context) {
        super(context);
    }

    public WebView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
