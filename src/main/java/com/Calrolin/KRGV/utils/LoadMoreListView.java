/*
 * Registers itself as its own scroll listener and tracks the scroll state and a loading flag, so
 * one load request is made per trip to the end.
 */
package com.Calrolin.KRGV.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when the reader scrolls to its end, once, until
 * onLoadMoreComplete says that the rows have come.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean loading;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting another scroll listener would replace this one and stop load requests.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 10 rows above, 5 visible and 15 in all, 10 + 5 >= 15 counts as the end; an empty
        // list never does.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Requests are made only while the list is moving, and the flag stays set until
        // onLoadMoreComplete; without that call no further loads are requested.
        if (onLoadMoreListener != null && !loading && atEnd && scrollState != SCROLL_STATE_IDLE) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
