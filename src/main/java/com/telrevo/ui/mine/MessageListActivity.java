/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and opens one on
 * tap. The adapter reads the presenter's list, and requests send the page number as text.
 * showMessages stores the total count. The load listener compares that count with the adapter's
 * size to choose between asking for the next page and reporting the end. A tap on a row with a
 * message id asks the presenter for its detail. showMessageDetail then finishes this screen and
 * opens MessageDetailActivity with the bean. Back always starts the user center.
 */
package com.telrevo.ui.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrevo.adapter.MessageAdapter;
import com.telrevo.bean.MessageDetailBean;
import com.telrevo.bean.MessageListBean;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.MessageListPresenter;
import com.telrevo.util.CommonUtil;
import com.telrevo.util.ToastUtil;
import com.telrevo.view.MessageDetailView;
import com.telrevo.ui.BaseActivity;
import com.telrevo.widget.MySwipeRefreshWidget;

public class MessageListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MessageDetailView {

    private MySwipeRefreshWidget swipeRefreshWidget;
    private ListView listView;
    private ImageView emptyView;
    private View footView;

    private ProgressBar loadProgress;
    private TextView loadMoreText;
    private MessageAdapter adapter;
    private ImageButton backButton;
    /**
     * Set by showMessages; it stays 0 until the first reply, so a load before then reports that
     * everything is loaded.
     */
    private int totalCount;
    /**
     * Raised before each load-more request and set back to 1 by onRefresh.
     */
    private int page = 1;      // 列表第一页

    protected MessageListPresenter createPresenter() {
        return new MessageListPresenter(this);
    }

    /**
     * 布局名
     */
    @Override
    protected String getLayoutName() {
        return "kxyx_activity_message_list";
    }

    /**
     * 初使化数据
     */
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewByName("btn_title_left");
        swipeRefreshWidget = (MySwipeRefreshWidget) findViewByName("activity_message_srw");
        listView = (ListView) findViewByName("activity_message_lv");
        emptyView = (ImageView) findViewByName("activity_message_empty");
        footView = swipeRefreshWidget.getFootView();
        loadProgress = (ProgressBar) footView.findViewById(CommonUtil.getIdResId(this, "pull_to_refresh_load_progress"));
        loadMoreText = (TextView) footView.findViewById(CommonUtil.getIdResId(this, "pull_to_refresh_loadmore_text"));

        backButton.setOnClickListener(this);

        loadMessages();
    }

    /**
     * 加载消息列表集合
     */
    private void loadMessages() {

        // 创建自定义Adapter
        adapter = new MessageAdapter(this, ((MessageListPresenter) presenter).getList());
        listView.setAdapter(adapter);

        // The activity itself is the refresh listener; see onRefresh.
        swipeRefreshWidget.setOnRefreshListener(this);

        // ListView添加点击事件监听器
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("setMessageClick", "click:" + position);
                // Only a null id is turned away; an empty string still goes to the presenter.
                if (adapter.getItems().get(position).getMessageId() != null) {
                    ((MessageListPresenter) presenter).loadMessageDetail(adapter.getItems().get(position).getMessageId());
                } else {
                    ToastUtil.show("信息不存在");
                }
            }
        });

        // 数据加载监听
        swipeRefreshWidget.setOnLoadListener(new MySwipeRefreshWidget.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with totalCount 25, 20 rows shown and page at 2, ++page makes it 3 and
                // "3" is requested. Once there are 25 rows, the footer reports the end instead.
                if (adapter.getItems().size() < totalCount) {
                    ((MessageListPresenter) presenter).request(new String[]{++page + ""});
                } else {
                    loadProgress.setVisibility(View.INVISIBLE);
                    loadMoreText.setText("数据已加载完");
                    ToastUtil.show("数据已加载完");
                }
            }
        });

        ((MessageListPresenter) presenter).request(new String[]{page + ""});
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Hides the spinner at once. The page goes back to 1, and the call goes through refresh
        // rather than request.
        swipeRefreshWidget.setRefreshing(false);
        page = 1;
        ((MessageListPresenter) presenter).refresh(page + "", "swipRefresh");
    }

    @Override
    public void showMessages(MessageListBean listBean) {
        // getCount must hold a decimal integer string, or parseInt throws NumberFormatException.
        totalCount = Integer.parseInt(listBean.getCount());
        // Example: a count of 8 gives the finished footer and setLoading(true); a count of 25
        // shows the load-more footer and setLoading(false).
        if (totalCount <= 10) {
            loadProgress.setVisibility(View.GONE);
            loadMoreText.setText("数据已加载完");
            swipeRefreshWidget.setLoading(true);
        } else {
            loadProgress.setVisibility(View.VISIBLE);
            loadMoreText.setText("加载更多");
            swipeRefreshWidget.setLoading(false);
        }
    }

    @Override
    public void showNoMore() {
        loadProgress.setVisibility(View.INVISIBLE);
        loadMoreText.setText("已加载");
        listView.setEmptyView(emptyView);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessageDetail(MessageDetailBean bean) {
        if (null == bean) {
            return;
        }
        // This screen finishes before the detail opens. The detail's back starts a new list, so
        // paging restarts at page 1.
        finish();
        overridePushExitAnim();
        startActivity(new Intent(this, MessageDetailActivity.class).putExtra("detail", bean));
        overridePushEnterAnim();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Finishes first and then starts a new user center, with the enter and exit animations set
     * around the start.
     */
    private void goBack() {
        finish();
        overridePushEnterAnim();
        startActivity(new Intent(this, UserCenterActivity.class));
        overridePushExitAnim();
    }

    protected BasePresenter newPresenter() {
        return createPresenter();
    }
}
