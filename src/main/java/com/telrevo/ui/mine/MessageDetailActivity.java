/*
 * Shows one message passed in the "detail" Parcelable extra: its title and content, plus the
 * nickname stored in SpUtil, or 玩家 when none is stored. It has no presenter. Back closes it and
 * starts the message list again.
 */
package com.telrevo.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrevo.bean.MessageDetailBean;
import com.telrevo.user.BasePresenter;
import com.telrevo.util.SpUtil;
import com.telrevo.ui.BaseActivity;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private MessageDetailBean detailBean;
    private ImageButton backButton;
    private TextView titleText;
    private TextView playerText;
    private TextView contentText;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_message_detail";
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        // The starting intent must carry "detail", because detailBean is used below with no null
        // check.
        detailBean = getIntent().getParcelableExtra("detail");

        backButton = (ImageButton) findViewByName("btn_title_left");
        titleText = (TextView) findViewByName("tv_title");
        playerText = (TextView) findViewByName("activity_message_detail_tv_player");
        contentText = (TextView) findViewByName("activity_message_detail_tv_content");

        titleText.setText(detailBean.getTitle());
        // The stored value is cast to String, so the nickname has to be saved as a String.
        playerText.setText((String) SpUtil.get("nickname", "玩家"));
        contentText.setText(detailBean.getContent());

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        }
    }

    /**
     * Starts the list again instead of relying on the back stack, because MessageListActivity
     * finishes itself before it opens this screen.
     */
    private void goBack() {
        finish();
        overridePushEnterAnim();
        startActivity(new Intent(this, MessageListActivity.class));
        overridePushExitAnim();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
