/*
 * Resets the password of an account that already has a bound phone. initViews asks the presenter
 * to load the bound number. The send button requests a verification code, and confirm passes the
 * code, new password and confirmation to resetPassword. The presenter calls startCountdown to lock
 * the send button for 60 seconds, and showSuccess to return to LoginActivity, which is also where
 * close and back lead. The timer is cancelled in onDestroy.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.ForgetPasswordPresenter;
import com.telrevo.view.MessageView;

public class ForgetPasswordHaveBindPhoneActivity extends BaseActivity implements View.OnClickListener, MessageView {

    private ImageView closeView;
    private TextView bindPhoneView;
    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button confirmButton;
    private Button sendCodeButton;

    /**
     * The timer is built with the activity, but its callbacks use sendCodeButton, which initViews
     * assigns later. start() is only called from startCountdown, which runs after initViews.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds remaining; for example, 59500 ms left displays 59. The button is
            // disabled and greyed again on every tick.
            sendCodeButton.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(getShapeIdByName("kxyx_shape_corners_grey"));
        }

        @Override
        public void onFinish() {
            // After 60 seconds, restores the button's label, clickability and normal background.
            sendCodeButton.setText("发送验证码到手机");
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(getShapeIdByName("kxyx_checkcode_bg"));
        }
    };

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_forget_password_have_bind_phone";
    }

    @Override
    protected void initViews() {
        closeView = (ImageView) findViewByName("img_close");
        confirmButton = (Button) findViewByName("btn_confirm");
        sendCodeButton = (Button) findViewByName("btn_send_verification_code");
        codeInput = (EditText) findViewByName("edit_verification_code");
        newPasswordInput = (EditText) findViewByName("edit_new_password");
        confirmPasswordInput = (EditText) findViewByName("edit_confirm_password");
        bindPhoneView = (TextView) findViewByName("tv_binded_phone");
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        ((ForgetPasswordPresenter) presenter).loadBoundPhone();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            this.onBackPressed();
        } else if (v == confirmButton) {
            ((ForgetPasswordPresenter) presenter).resetPassword(codeInput.getText().toString(), newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());
        } else if (v == sendCodeButton) {
            ((ForgetPasswordPresenter) presenter).sendVerificationCode();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        this.overridePushEnterAnim();
        this.finish();
        this.overridePushExitAnim();
    }


    @Override
    public void showBoundPhone(String phone) {
        // isEmpty throws on null, so the presenter must pass a string; an empty string keeps the
        // layout's text.
        if (!phone.isEmpty()) {
            bindPhoneView.setText(phone);
        }
    }

    @Override
    public void showSuccess() {
        onBackPressed();
    }

    @Override
    public void startCountdown() {
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating the button of a destroyed screen.
        countDownTimer.cancel();
    }

    protected ForgetPasswordPresenter newPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
