// Small replacement for the support library's SwipeRefreshLayout: a FrameLayout that treats a
// downward pull on its child, while the child is scrolled to the top, as a refresh. It draws no
// spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    // How far the finger must move down before the pull counts.
    private final int pullDistance;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Only the flag is stored here. The library's layout also shows or hides its spinner.
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // A pull may start only when the child cannot scroll further up.
    private boolean canPull() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return isEnabled() && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && ev.getY() - downY > pullDistance) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached after the pull was intercepted, or when the child did not take the touch.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && pulling && ev.getY() - downY > pullDistance) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        track(ev);
        return action != MotionEvent.ACTION_DOWN || canPull();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A list at the top asks for this as soon as it starts to overscroll, which would hide
        // the pull from onInterceptTouchEvent, so the request is ignored then.
        if (!canPull()) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
