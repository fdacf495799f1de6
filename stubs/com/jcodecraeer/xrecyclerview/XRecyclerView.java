/* Stand-in for XRecyclerView: a RecyclerView that reports pull-down refresh and reaching the last item to a LoadingListener (no header/footer views). */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    private LoadingListener mLoadingListener;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageRes;
    private float lastY = -1;
    private float pullDistance = 0;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImageRes = resId;
    }

    /**
     * 主动刷新：直接回调 onRefresh
     */
    public void refresh() {
        if (mLoadingListener != null) {
            isRefreshing = true;
            mLoadingListener.onRefresh();
        }
    }

    /**
     * 刷新或加载更多结束
     */
    public void refreshComplete() {
        isRefreshing = false;
        isLoadingData = false;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isRefreshing
                || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, p);
            }
        }
        if (lastVisible >= layoutManager.getItemCount() - 1) {
            isLoadingData = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY != -1 && !canScrollVertically(-1) && !isRefreshing) {
                    // 在顶部继续下拉时累计下拉距离（阻尼一半）
                    pullDistance = Math.max(0, pullDistance + (e.getRawY() - lastY) / 2);
                }
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float threshold = 50 * getResources().getDisplayMetrics().density;
                if (pullDistance > threshold) {
                    refresh();
                }
                pullDistance = 0;
                lastY = -1;
                break;
        }
        return super.onTouchEvent(e);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
