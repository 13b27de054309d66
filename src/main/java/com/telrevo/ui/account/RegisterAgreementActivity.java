/*
 * Shows agreement text that the presenter delivers through showTip. On close or back it returns to
 * a new RegisterActivity, which then refills the account, password and checkbox saved before the
 * switch.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.constant.AlignConstants;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.RegisterAgreementPresenter;
import com.telrevo.view.TipView;

public class RegisterAgreementActivity extends BaseActivity implements View.OnClickListener, TipView {

    private ImageView closeView;
    private TextView contentView;

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_register_agreement";
    }

    @Override
    protected void initViews() {
        contentView = (TextView) findViewByName("tv_content");
        closeView = (ImageView) findViewByName("img_close");
        closeView.setOnClickListener(this);
        ((RegisterAgreementPresenter) presenter).loadAgreement(new String[0]);
        // Set as soon as the screen is built, so the flag is already in place whichever way the
        // user leaves.
        AlignConstants.restoreRegisterInput = true;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            backToRegister();
        }
    }

    @Override
    public void onBackPressed() {
        backToRegister();
    }

    public void backToRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        this.overridePushEnterAnim();
        this.finish();
        this.overridePushExitAnim();
    }

    @Override
    public void showTip(String content) {
        // content must not be null because isEmpty is called on it; an empty string keeps the
        // layout's text.
        if (!content.isEmpty()) {
            contentView.setText(content);
        }
    }

    protected RegisterAgreementPresenter newPresenter() {
        return new RegisterAgreementPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
