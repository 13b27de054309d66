/*
 * Shows a fixed prompt to bind a phone, using the shared notice dialog layout. Close just
 * finishes; confirm finishes and opens BindPhoneActivity with the NOTICE_BIND_PHONE extra set to
 * BIND_PHONE.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.ui.BaseActivity;
import com.telrevo.ui.mine.BindPhoneActivity;
import com.telrevo.user.BasePresenter;

public class NoticeBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeView;
    private Button confirmButton;

    @Override
    protected String getLayoutName() {
        return "kxyx_dialog_notice_common";
    }

    @Override
    protected void initViews() {
        TextView messageView = (TextView) findViewByName("dialog_tv_message");
        closeView = (ImageView) findViewByName("dialog_close");
        confirmButton = (Button) findViewByName("dialog_btn_ok");
        messageView.setText("为了保障账户安全\n建议您绑定手机");
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            finish();
        } else if (v == confirmButton) {
            finish();
            this.overridePushExitAnim();
            startActivity(new Intent(this, BindPhoneActivity.class).putExtra("NOTICE_BIND_PHONE", "BIND_PHONE"));
            this.overridePushEnterAnim();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen never uses a presenter. BaseActivity sees the null field in onResume and
        // calls this again, getting null each time.
        return null;
    }
}
