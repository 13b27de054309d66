/*
 * Login screen. It fills the account and password fields from saved preferences and sends each
 * button to the presenter: guest login, account login with the auto-login flag, forgotten
 * password, and, when KxyxSDK.sAuth is set, third-party authorization for QQ, WeChat and Sina
 * Weibo through ShareSDK. The presenter then drives the screen through MainView callbacks: it
 * closes the screen, picks one of two password-recovery screens, and asks this activity to start
 * SDKService, the bind-phone check and unread polling. Each screen change finishes this activity
 * and starts the next with the push animations.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.telrevo.KxyxSDK;
import com.telrevo.api.BindPhoneNotifier;
import com.telrevo.api.FloatIconUpdater;
import com.telrevo.service.SDKService;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.LoginPresenter;
import com.telrevo.util.SpUtil;
import com.telrevo.view.MainView;

public class LoginActivity extends BaseActivity implements View.OnClickListener, MainView {

    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox autoLoginCheckBox;
    private TextView forgetPasswordView;
    private Button guestLoginButton;
    private Button loginButton;
    private Button registerButton;
    private ImageView tencentShareView;
    private ImageView wechatShareView;
    private ImageView sinaShareView;

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_login";
    }

    @Override
    protected void initViews() {
        accountInput = (EditText) findViewByName("edit_account");
        passwordInput = (EditText) findViewByName("edit_password");
        autoLoginCheckBox = (CheckBox) findViewByName("cb_auto_login");
        forgetPasswordView = (TextView) findViewByName("tv_forget_password");
        guestLoginButton = (Button) findViewByName("btn_try_pay");
        registerButton = (Button) findViewByName("btn_register");
        loginButton = (Button) findViewByName("btn_login");

        View lineView = findViewByName("view_line");
        LinearLayout shareLayout = (LinearLayout) findViewByName("lly_share");
        // The three icon fields are assigned only when sAuth is set and stay null otherwise, which
        // the null checks in onClick allow for.
        if (KxyxSDK.sAuth) {
            lineView.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            tencentShareView = (ImageView) findViewByName("image_tencent");
            wechatShareView = (ImageView) findViewByName("image_wechat");
            sinaShareView = (ImageView) findViewByName("image_sina");
            tencentShareView.setOnClickListener(this);
            wechatShareView.setOnClickListener(this);
            sinaShareView.setOnClickListener(this);
        } else {
            lineView.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }

        guestLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        String userName = (String) SpUtil.get("account", "");
        String password = (String) SpUtil.get("pass", "");
        // The cast assumes SpUtil returns a Boolean when given a Boolean default; unboxing a null
        // would throw.
        boolean autoLogin = (Boolean) SpUtil.get("isAuto", false);

        autoLoginCheckBox.setChecked(autoLogin);

        // The fields are filled only when both saved values are non-empty, so a saved account
        // without a password leaves both fields blank.
        if (!userName.isEmpty() && !password.isEmpty()) {
            accountInput.setText(userName);
            passwordInput.setText(password);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == guestLoginButton) {
            ((LoginPresenter) presenter).guestLogin();
        } else if (v == registerButton) {
            // This screen finishes before RegisterActivity starts; RegisterActivity starts a new
            // LoginActivity when the user leaves it.
            LoginActivity.this.finish();
            LoginActivity.this.overridePushExitAnim();
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            LoginActivity.this.overridePushEnterAnim();
        } else if (v == loginButton) {
            String userName = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            ((LoginPresenter) presenter).login(autoLoginCheckBox.isChecked(), new String[]{userName, password});
        } else if (v == forgetPasswordView) {
            ((LoginPresenter) presenter).forgetPassword();
        } else if (null != tencentShareView && v == tencentShareView) {
            // Any exception thrown by authorize is printed instead of stopping the activity; the
            // same applies to the other two platforms.
            try {
                ((LoginPresenter) presenter).authorize(QQ.NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != wechatShareView && v == wechatShareView) {
            try {
                ((LoginPresenter) presenter).authorize(Wechat.NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != sinaShareView && v == sinaShareView) {
            try {
                ((LoginPresenter) presenter).authorize(SinaWeibo.NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // The window is resized again on resume only when the third-party icons are shown;
        // onCreate has already sized it once in either case.
        if (KxyxSDK.sAuth) {
            adjustWindowSize();
        }
        super.onResume();
    }


    @Override
    public void closeLogin() {
        LoginActivity.this.finish();
    }

    @Override
    public void showCustomerServiceForPassword() {
        LoginActivity.this.finish();
        LoginActivity.this.overridePushExitAnim();
        // The extra makes CustomerServiceCenterActivity return to a new LoginActivity when it is
        // closed, instead of just finishing.
        startActivity(new Intent(LoginActivity.this, CustomerServiceCenterActivity.class).putExtra("INTENT_FORGET_PASS", "INTENT_VALUE_FROM_FORGET_PASS"));
        LoginActivity.this.overridePushEnterAnim();
    }

    @Override
    public void showResetPasswordByPhone() {
        LoginActivity.this.finish();
        LoginActivity.this.overridePushExitAnim();
        // ForgetPasswordHaveBindPhoneActivity opens a new LoginActivity on back, on close and on
        // success.
        startActivity(new Intent(LoginActivity.this, ForgetPasswordHaveBindPhoneActivity.class));
        LoginActivity.this.overridePushEnterAnim();
    }

    @Override
    public void startFloatService() {
        //启动SDK服务
        try {
            // This is the same guarded start used after auto login: it runs only when no
            // SDKService instance exists, and exceptions are printed.
            if (SDKService.getInstance() == null) {
                startService(new Intent(KxyxSDK.getInstance().getContext(), SDKService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkBindPhoneNotice() {
        new BindPhoneNotifier().checkAndNotify();
    }

    @Override
    public void startUnreadPolling() {
        new FloatIconUpdater().startPolling();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
