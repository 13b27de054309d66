/*
 * Binds a phone number to the account in two steps: send an SMS check code, then submit the number
 * with the code. Each button press rereads both fields through readInput and passes the raw text
 * to the presenter. The startCountdown callback locks the send button for sixty seconds, and
 * showBindSuccess returns to the user center. The NOTICE_BIND_PHONE extra decides where back
 * leads: with the value BIND_PHONE the screen only closes, otherwise the user center opens.
 */
package com.telrevo.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrevo.user.BasePresenter;
import com.telrevo.user.BindPhonePresenter;
import com.telrevo.view.BindPhoneView;
import com.telrevo.ui.BaseActivity;
import com.telrevo.widget.AutoClearEditText;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, BindPhoneView {

    private ImageButton backButton;
    private AutoClearEditText phoneEdit;
    private Button sendCodeButton;
    private AutoClearEditText checkCodeEdit;
    private TextView okText;
    private ImageButton closeButton;
    /**
     * Read once in initViews; null when the extra is absent, which goBack treats like any value
     * other than BIND_PHONE.
     */
    private String noticeFlag;
    /**
     * Holds the last values readInput took from the fields; they can be stale until the next
     * button press reads them again.
     */
    private String phone;
    private String checkCode;
    /**
     * Only one timer is kept: startCountdown cancels the old one before starting a new one, and
     * onDestroy cancels the current one.
     */
    private CountDownTimer countDownTimer;

    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_bind_phone";
    }

    /**
     * 初使化布局
     */
    @Override
    protected void initViews() {
        // 获取标记
        noticeFlag = getIntent().getStringExtra("NOTICE_BIND_PHONE");

        closeButton = (ImageButton) findViewByName("btn_title_right");
        backButton = (ImageButton) findViewByName("btn_title_left");
        phoneEdit = (AutoClearEditText) findViewByName("activity_bind_phone_ace_phone");
        checkCodeEdit = (AutoClearEditText) findViewByName("activity_bind_phone_et_checkcode");
        sendCodeButton = (Button) findViewByName("activity_bind_phone_btn_send_checkcode");
        okText = (TextView) findViewByName("activity_bind_phone_tv_ok");

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        okText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        } else if (view == closeButton) {
            // Closing with the right title button never opens the user center, unlike goBack.
            finish();
            overridePushExitAnim();
        } else if (view == sendCodeButton) {
            // The fields are read only at press time and go to the presenter without any check
            // here; the "1" is passed through unchanged.
            readInput();
            ((BindPhonePresenter) presenter).sendCheckCode(phone, "1");
        } else if (view == okText) {
            readInput();
            ((BindPhonePresenter) presenter).bindPhone(phone, checkCode);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // TextUtils.equals counts null as unequal to BIND_PHONE, so a screen started without the
        // extra goes back to the user center.
        if (!TextUtils.equals(noticeFlag, "BIND_PHONE")) {
            finish();
            overridePushEnterAnim();
            startActivity(new Intent(this, UserCenterActivity.class));
            overridePushExitAnim();
        } else {
            finish();
        }
    }

    @Override
    public void startCountdown() {
        // 取消已有的计时器
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 短信验证码计时器
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick applies the grey, non-clickable state again; onFinish restores the
                // click and the normal background.
                sendCodeButton.setClickable(false);  // 设置Button不可点击
                sendCodeButton.setBackgroundResource(getDrawableIdByName("kxyx_shape_corners_grey"));

                sendCodeButton.setText("" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("重新发送");
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(getDrawableIdByName("kxyx_checkcode_bg"));

            }
        }.start();
    }

    @Override
    public void showBindSuccess() {
        // Same exit as goBack's user-center branch, whatever the notice flag holds.
        finish();
        overridePushEnterAnim();
        startActivity(new Intent(this, UserCenterActivity.class));
        overridePushExitAnim();
    }

    /**
     * 读取视图中的数据
     */
    private void readInput() {
        phone = phoneEdit.getText().toString();
        checkCode = checkCodeEdit.getText().toString();

    }

    protected BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks from changing the button after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
