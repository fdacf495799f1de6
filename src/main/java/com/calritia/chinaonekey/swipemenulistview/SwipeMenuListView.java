package com.calritia.chinaonekey.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑出菜单的 ListView：每一行外面包一层，右侧放 SwipeMenuCreator 建好的菜单按钮，
 * 向左滑动露出菜单，点按钮回调 OnMenuItemClickListener(行号, 菜单, 按钮序号)。
 * 行号是调用者自己 adapter 里的位置（不含 header）。
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    private int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mSwiping;
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 菜单在 getView 时才向 creator 要，所以 setMenuCreator 可以在 setAdapter 之后调用
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow && ((MenuRow) child).hasMenu() ? (MenuRow) child : null;
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.close();
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRow == null) {
                    break;
                }
                float dx = ev.getX() - mDownX;
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchRow.position);
                    }
                    // 横向滑动归菜单处理，取消列表和行内控件已开始的点击/滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.swipe(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    mOpenRow = mTouchRow.settle() ? mTouchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchRow.position);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /** 一行：底下是靠右的菜单，上面是调用者的行视图，左移内容即露出菜单 */
    private class MenuRow extends FrameLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;
        boolean open;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(INVISIBLE);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuView.addView(createItemView(items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL));
            setContent(content);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setBackgroundDrawable(item.getBackground());
            view.setImageDrawable(item.getIcon());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        close();
                    }
                }
            });
            return view;
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }

        boolean hasMenu() {
            return !menu.getMenuItems().isEmpty();
        }

        void swipe(float dx) {
            int width = menuView.getWidth();
            float x = (open ? -width : 0) + dx;
            menuView.setVisibility(VISIBLE);
            content.setTranslationX(Math.max(-width, Math.min(0, x)));
        }

        /** 松手后滑过一半菜单宽度就停在打开状态，否则收回；返回是否打开 */
        boolean settle() {
            if (content.getTranslationX() < -menuView.getWidth() / 2f) {
                open = true;
                menuView.setVisibility(VISIBLE);
                content.setTranslationX(-menuView.getWidth());
            } else {
                close();
            }
            return open;
        }

        void close() {
            open = false;
            content.setTranslationX(0);
            menuView.setVisibility(INVISIBLE);
        }
    }

    /** 把调用者的 adapter 的每一行包进 MenuRow，其余全部转交 */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.close();
                row.setContent(mAdapter.getView(position, row.content, parent));
            } else {
                SwipeMenu menu = new SwipeMenu();
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(mAdapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
