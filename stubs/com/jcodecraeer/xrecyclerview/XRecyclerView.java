// Stand-in for the XRecyclerView library: a RecyclerView with header views, pull-down refresh and load-more at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final TextView mRefreshView;
    private final TextView mFooterView;
    private final float mRefreshDistance;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mPulledUp;
    private float mDownY;
    private LoadingListener mLoadingListener;
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both state rows are fixed text views in this stub; the real library's refresh header
        // follows the finger with an arrow and progress while pulling.
        mRefreshView = createStateView(context, "正在刷新...");
        mFooterView = createStateView(context, "上拉加载更多");
        mRefreshDistance = 60 * context.getResources().getDisplayMetrics().density;
        showRefreshView(false);
    }

    private static TextView createStateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        notifyWrapper();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        notifyWrapper();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Header views sit above the adapter's rows; the adapter still binds its own positions from 0.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        notifyWrapper();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mWrapAdapter = new WrapAdapter();
        adapter.registerAdapterDataObserver(mObserver);
        super.setAdapter(mWrapAdapter);
    }

    public void refreshComplete() {
        mRefreshing = false;
        showRefreshView(false);
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFooterView.setText("上拉加载更多");
    }

    private void notifyWrapper() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private void showRefreshView(boolean show) {
        mRefreshView.getLayoutParams().height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mRefreshView.requestLayout();
    }

    private void refresh() {
        mRefreshing = true;
        showRefreshView(true);
        scrollToPosition(0);
        mLoadingListener.onRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A release after pulling down by mRefreshDistance while the list is at its top refreshes.
     * It is checked before RecyclerView settles, so the same gesture never also loads more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = e.getRawY() - mDownY;
            mPulledUp = dy < 0;
            if (dy > mRefreshDistance && mPullRefreshEnabled && isAtTop()
                    && mLoadingListener != null && !mRefreshing && !mLoadingData) {
                refresh();
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * The row under the (flat) refresh view starts at the top edge.
     */
    private boolean isAtTop() {
        if (mWrapAdapter == null || mWrapAdapter.getItemCount() < 2) {
            return true;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(1);
        return holder != null && holder.itemView.getTop() >= getPaddingTop();
    }

    /**
     * Loads more when a push upwards comes to rest with the footer in view.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The real XRecyclerView loads more whenever scrolling stops with the last row in view;
        // this stub also needs the last release to have moved upward (mPulledUp).
        if (state != SCROLL_STATE_IDLE || !mPulledUp || mWrapAdapter == null || mLoadingListener == null || !mLoadingMoreEnabled
                || mRefreshing || mLoadingData || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (mWrapAdapter.hasFooter() && layoutManager.findLastVisibleItemPosition() == mWrapAdapter.getItemCount() - 1) {
            mLoadingData = true;
            mFooterView.setText("正在加载...");
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Rows: the refresh view (when pull refresh is on), the header views, the adapter's rows, then
     * the footer (when load-more is on and the adapter has rows).
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private int offset() {
            return (mPullRefreshEnabled ? 1 : 0) + mHeaderViews.size();
        }

        boolean hasFooter() {
            return mLoadingMoreEnabled && mAdapter.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            return offset() + mAdapter.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (mPullRefreshEnabled && position == 0) {
                return TYPE_REFRESH;
            }
            int header = position - (mPullRefreshEnabled ? 1 : 0);
            if (header < mHeaderViews.size()) {
                return TYPE_HEADER + header;
            }
            int inner = position - offset();
            if (inner < mAdapter.getItemCount()) {
                return mAdapter.getItemViewType(inner);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new FixedHolder(mRefreshView);
            } else if (viewType == TYPE_FOOTER) {
                return new FixedHolder(mFooterView);
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                mAdapter.onBindViewHolder(holder, position - offset());
            }
        }
    }

    private static class FixedHolder extends ViewHolder {

        FixedHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
