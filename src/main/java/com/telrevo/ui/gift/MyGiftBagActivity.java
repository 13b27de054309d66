/*
 * Shows the gift bags for the current game in a pull-to-refresh list and lets the user claim one.
 * initViews binds the views and then calls initData. initData builds the adapter over the list the
 * presenter's getList returns, so refreshList only has to tell the adapter to redraw. A tap on a
 * row that has a gift id goes to the presenter. The copyCode callback puts a code on the clipboard
 * and opens a notice dialog; its OK and close buttons both dismiss it through onClick.
 */
package com.telrevo.ui.gift;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.adapter.GiftBagAdapter;
import com.telrevo.bean.CardListBean;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.GiftBagPresenter;
import com.telrevo.util.CommonUtil;
import com.telrevo.util.ToastUtil;
import com.telrevo.view.RecordView;
import com.telrevo.ui.BaseActivity;
import com.telrevo.widget.MySwipeRefreshWidget;

public class MyGiftBagActivity extends BaseActivity implements View.OnClickListener, RecordView {

    private MySwipeRefreshWidget swipeRefreshWidget;
    private ListView listView;
    private ImageView emptyView;
    private View footView;
    private ProgressBar loadProgress;
    private TextView loadMoreText;
    private GiftBagAdapter adapter;
    private ImageButton backButton;
    /**
     * Set from the SDK singleton in initData and sent with every request from this screen, so it
     * must be read before the first request.
     */
    private String gameId = "";
    /**
     * Only ever set to 1 in this class; pull-to-refresh resets it and nothing here raises it.
     */
    private int page = 1;
    /**
     * The open notice dialog, or null once OK or close has dismissed it; onClick checks for null
     * before touching it.
     */
    private AlertDialog dialog;
    private ImageView dialogClose;
    private Button dialogOk;
    private TextView dialogMessage;
    /**
     * The layout id is looked up by name and the view is inflated again on each showCopyDialog
     * call, so every dialog gets fresh views.
     */
    private int dialogLayoutId = 0;
    private View dialogView;


    protected GiftBagPresenter createPresenter() {
        return new GiftBagPresenter(this);
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_my_gift_bag";
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewByName("btn_title_left");
        swipeRefreshWidget = (MySwipeRefreshWidget) findViewByName("activity_my_gift_bag_msf");
        listView = (ListView) findViewByName("activity_my_gift_bag_lv");
        emptyView = (ImageView) findViewByName("activity_my_gift_bag_iv_empty");
        // The footer belongs to the refresh widget, so its progress bar and text are found through
        // the footer view, not the activity layout.
        footView = swipeRefreshWidget.getFootView();
        loadProgress = (ProgressBar) footView.findViewById(CommonUtil.getIdResId(this, "pull_to_refresh_load_progress"));
        loadMoreText = (TextView) footView.findViewById(CommonUtil.getIdResId(this, "pull_to_refresh_loadmore_text"));

        backButton.setOnClickListener(this);

        // initData uses the list view and widget bound above, so it has to run last.
        initData();
    }

    /**
     * 设置数据
     */
    private void initData() {

        gameId = KxyxSDK.getInstance().getGameId();
        // The adapter reads the presenter's list directly, and rows change only through that list.
        adapter = new GiftBagAdapter(this, ((GiftBagPresenter) presenter).getList());
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GiftBagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An empty gift id marks a gift that cannot be claimed yet. Only rows with an id
                // reach the presenter.
                String giftId = adapter.getItems().get(position).getGiftId();
                if (TextUtils.isEmpty(giftId)) {
                    ToastUtil.show("未到领取时间");
                } else {
                    ((GiftBagPresenter) presenter).receiveGift(giftId, position);
                }
            }
        });

        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner at once instead of waiting for the reply. The page goes back
                // to 1, and the request uses the three-argument form with "swip", whereas the
                // first load uses requestData's array form.
                swipeRefreshWidget.setRefreshing(false);
                page = 1;
                ((GiftBagPresenter) presenter).request(gameId, page + "", "swip");
            }
        });

        // The first load runs only after the adapter and listeners are in place.
        requestData();
    }

    /**
     * 发送网络请求
     */
    private void requestData() {
        ((GiftBagPresenter) presenter).request(new String[]{gameId, page + ""});
    }

    /**
     * Only clears the footer progress and the widget's loading flag; the rows come through the
     * adapter's shared list.
     */
    @Override
    public void showRecord(CardListBean listBean) {
        loadProgress.setVisibility(View.INVISIBLE);
        swipeRefreshWidget.setLoading(false);
    }

    @Override
    public void showNoMore() {
        // Marks the footer as fully loaded and registers emptyView, which the ListView shows only
        // while the adapter has no rows.
        loadProgress.setVisibility(View.INVISIBLE);
        loadMoreText.setText("已加载");
        listView.setEmptyView(emptyView);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void copyCode(String code) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The code comes from the row tapped for this claim, whatever was tapped or refreshed since.
        ClipData clipData = ClipData.newPlainText(null, code);
        // A null label is passed, so the clip holds only the code text.
        cmb.setPrimaryClip(clipData);
        Log.d("copySuccess: ", "激活码已复制");
        ToastUtil.show("已复制到粘贴板");

        // The dialog opens only after the copy, so its message reports a copy that has already
        // happened.
        showCopyDialog();
    }

    private void showCopyDialog() {

        // The layout is resolved by name at run time, so the layout must exist in the app package
        // under this name.
        dialogLayoutId = getResources().getIdentifier("kxyx_dialog_notice_common", "layout", getPackageName());//获取弹窗布局ID

        dialogView = View.inflate(this, dialogLayoutId, null);

        // AlertDialog.Builder.show creates the dialog and shows it, so the window settings below
        // apply to a dialog already on screen.
        dialog = new AlertDialog.Builder(this).show();
        dialog.show();
        // A touch outside the dialog does not close it, but the back key still does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // The inflated layout replaces the dialog's own content. The transparent background leaves
        // only the layout's drawing visible.
        window.setContentView(dialogView);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialogOk = (Button) dialogView.findViewById(getResources().getIdentifier("dialog_btn_ok", "id", getPackageName()));
        dialogClose = (ImageView) dialogView.findViewById(getResources().getIdentifier("dialog_close", "id", getPackageName()));
        // Found through the dialog rather than dialogView, which works because dialogView is now
        // the window content.
        dialogMessage = (TextView) dialog.findViewById(CommonUtil.getIdResId(this, "dialog_tv_message"));
        dialogMessage.setText("复制成功，请到游戏中领取");

        // Both buttons go to this activity's onClick, which tells them apart by reference.
        dialogOk.setOnClickListener(this);
        dialogClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        } else if (view == dialogOk) {
            // The null check makes a later tap do nothing; clearing the field records that no
            // dialog is open.
            if (null != dialog) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        } else if (view == dialogClose) {
            if (null != dialog) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        }
    }

    /**
     * Unlike the screens under ui.mine, this only finishes and opens no other activity.
     */
    private void goBack() {
        finish();
        overridePushExitAnim();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Each call builds a new presenter through createPresenter.
     */
    protected BasePresenter newPresenter() {
        return createPresenter();
    }
}
