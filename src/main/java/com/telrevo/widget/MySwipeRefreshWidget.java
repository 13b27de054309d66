package com.telrevo.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telrevo.util.CommonUtil;

/**
 * Pull-to-refresh layout that also asks for the next page when its ListView is scrolled to the
 * end. The footer is added to the list; callers update its progress bar and text.
 */
public class MySwipeRefreshWidget extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final View footView;
    private ListView listView;
    private OnLoadListener loadListener;
    /**
     * Set to true here before onLoad. Only the caller's setLoading(false) lets the next page be
     * asked for.
     */
    private boolean loading;

    public MySwipeRefreshWidget(Context context) {
        this(context, null);
    }

    public MySwipeRefreshWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the layout_ attributes on the footer's root are dropped.
        footView = LayoutInflater.from(context).inflate(
                CommonUtil.getLayoutResId(context, "kxyx_listview_footer"), null, false);
    }

    public View getFootView() {
        return footView;
    }

    /**
     * While loading is true no further page is asked for.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first ListView child is used. With none, no footer or scroll listener is set
        // and onLoad never fires.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return;
        }
        // Added before the caller sets the adapter.
        listView.addFooterView(footView);
        // A ListView holds one scroll listener. This replaces any set earlier, and any set later
        // replaces this one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The header and footer rows are left out, so an empty list asks for nothing.
                int items = totalItemCount - listView.getHeaderViewsCount()
                        - listView.getFooterViewsCount();
                // Example: 10 items plus the footer make totalItemCount 11. With rows 4 to 10
                // visible, 4 + 7 = 11 reaches the end.
                if (items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && loadListener != null) {
                    // Set before onLoad, so the scroll callbacks that arrive during the load do
                    // not ask again.
                    loading = true;
                    loadListener.onLoad();
                }
            }
        });
    }
}
