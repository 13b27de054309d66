/*
 * Shows the user's recharge records in a paged list with pull-to-refresh and load-more. The
 * adapter reads the presenter's list directly. Each request sends a page number as text. The total
 * stored by showRecords decides whether a load asks for the next page or reports the end. Back
 * always starts the user center again.
 */
package com.telrevo.ui.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrevo.adapter.RechargeRecordAdapter;
import com.telrevo.bean.ProductListBean;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.RechargeRecordPresenter;
import com.telrevo.util.CommonUtil;
import com.telrevo.util.ToastUtil;
import com.telrevo.view.CouponView;
import com.telrevo.ui.BaseActivity;
import com.telrevo.widget.MySwipeRefreshWidget;

/**
 * Paged recharge history that reuses the CouponView callbacks. showRecords carries the totals and
 * refreshList signals new rows.
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener, CouponView {

    private ImageButton backButton;
    private TextView titleText;
    private RechargeRecordAdapter adapter;
    private MySwipeRefreshWidget swipeRefreshWidget;
    private ListView listView;
    private ImageView emptyView;
    private View footView;
    private ProgressBar loadProgress;
    private TextView loadMoreText;
    /**
     * Raised before each load-more request and set back to 1 by pull-to-refresh.
     */
    private int page = 1;      // 当前页
    /**
     * Stays 0 until the first showRecords, so a load before then reports that everything is
     * loaded.
     */
    private int totalCount;         // 总条目数

    protected RechargeRecordPresenter createPresenter() {
        return new RechargeRecordPresenter(this);
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_recharge_record";
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewByName("btn_title_left");
        titleText = (TextView) findViewByName("tv_title");
        titleText.setText("充值记录");
        backButton.setOnClickListener(this);
        swipeRefreshWidget = (MySwipeRefreshWidget) findViewByName("activity_recharge_record_msf");
        listView = (ListView) findViewByName("activity_recharge_record_lv");
        emptyView = (ImageView) findViewByName("activity_recharge_record_empty");
        footView = swipeRefreshWidget.getFootView();
        loadProgress = ((ProgressBar) footView.findViewById(CommonUtil.getIdResId(this, "pull_to_refresh_load_progress")));
        loadMoreText = ((TextView) footView.findViewById(CommonUtil.getIdResId(this, "pull_to_refresh_loadmore_text")));

        loadRecords();
    }

    /**
     * 加载充值记录列表
     */
    private void loadRecords() {
        adapter = new RechargeRecordAdapter(this, ((RechargeRecordPresenter) presenter).getList());
        listView.setAdapter(adapter);

        // 数据加载监听
        swipeRefreshWidget.setOnLoadListener(new MySwipeRefreshWidget.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with totalCount 30, 20 rows shown and page at 2, ++page makes it 3 and
                // "3" is requested. At 30 rows the footer reports the end instead.
                if (adapter.getItems().size() < totalCount) {
                    ((RechargeRecordPresenter) presenter).request(++page + "");
                } else {
                    loadProgress.setVisibility(View.INVISIBLE);
                    loadMoreText.setText("数据已加载完");
                    ToastUtil.show("数据已加载完");
                }
            }
        });
        // 下拉刷新
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner at once. The page goes back to 1, and the call goes through
                // refresh with "swip" rather than through request.
                swipeRefreshWidget.setRefreshing(false);
                page = 1;
                ((RechargeRecordPresenter) presenter).refresh(page + "", "swip");
            }
        });

        // The first page is requested only after the adapter and both listeners are set.
        requestRecords();
    }

    /**
     * 加载充值记录
     */
    private void requestRecords() {
        ((RechargeRecordPresenter) presenter).request(page + "");
    }

    @Override
    protected void onResume() {
        // Only calls the superclass; the records are not loaded again on resume.
        super.onResume();
    }

    @Override
    public void showRecords(ProductListBean listBean) {
        // The total record count must be numeric, or parseInt throws.
        totalCount = Integer.parseInt(listBean.getCount());
        // There is no small-total branch here, unlike MessageListActivity: the load-more footer
        // shows after every reply, and the end is reported only when a load finds every row
        // present.
        loadProgress.setVisibility(View.VISIBLE);
        loadMoreText.setText("加载更多");
        swipeRefreshWidget.setLoading(false);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        // Leaves the footer text as it was; emptyView shows only while the adapter has no rows.
        loadProgress.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        }
    }

    private void goBack() {
        // Finishes first and then starts a new user center, with the enter and exit animations set
        // around the start.
        finish();
        overridePushEnterAnim();
        startActivity(new Intent(this, UserCenterActivity.class));
        overridePushExitAnim();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    protected BasePresenter newPresenter() {
        // Each call builds a new presenter through createPresenter.
        return createPresenter();
    }
}
