/*
 * Shows the saved account name and, after two seconds, asks the presenter to log in automatically
 * unless the user has already chosen to switch accounts. Tapping switch or pressing back sets
 * skipAutoLogin, finishes this screen and opens LoginActivity. The presenter's callbacks check the
 * same flag, so a result that arrives after a switch does nothing more: a failure is ignored and a
 * success only clears the flag. A success that is acted on starts SDKService if needed, runs the
 * bind-phone check and starts float-icon polling.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.api.BindPhoneNotifier;
import com.telrevo.api.FloatIconUpdater;
import com.telrevo.service.SDKService;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.AutoLoginPresenter;
import com.telrevo.user.BasePresenter;
import com.telrevo.util.SpUtil;
import com.telrevo.view.DataView;

public class AutoLoginActivity extends BaseActivity implements View.OnClickListener, DataView {

    private LinearLayout switchAccountLayout;
    private TextView userNameView;
    private boolean skipAutoLogin;

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_auto_login";
    }

    @Override
    protected void initViews() {
        switchAccountLayout = (LinearLayout) findViewByName("lly_switch_account");
        userNameView = (TextView) findViewByName("tv_user_name");
        switchAccountLayout.setOnClickListener(this);
        // The account is read as a String with "" as default; a missing entry leaves the name view
        // with its layout text.
        String userName = (String) SpUtil.get("account", "");
        if (!userName.isEmpty()) {
            userNameView.setText(userName);
        }

        // The delayed task runs on the UI thread 2000 ms later, so any switch tap made during that
        // delay has already set skipAutoLogin by the time the check runs.
        switchAccountLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipAutoLogin) {
                    ((AutoLoginPresenter) presenter).autoLogin(new String[0]);
                }
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        if (v == switchAccountLayout) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, so both the pending delayed task and any login callback still on
        // its way see it.
        skipAutoLogin = true;
        AutoLoginActivity.this.finish();
        AutoLoginActivity.this.overridePushExitAnim();
        startActivity(new Intent(AutoLoginActivity.this, LoginActivity.class));
        AutoLoginActivity.this.overridePushEnterAnim();
    }

    @Override
    public void showLoginFailure() {
        // A switch tapped while the login was in flight has already opened the login screen.
        if (!skipAutoLogin) {
            onBackPressed();
        }
    }

    @Override
    public void showLoginSuccess() {
        if (skipAutoLogin) {
            // Clearing the flag means only one late success is ignored after a switch.
            skipAutoLogin = false;
            return;
        }
        finish();
        showToast("登录成功");
        //启动SDK服务
        try {
            // The service is started only when SDKService has no instance yet. Any exception from
            // the check or the start is printed, and the success handling continues.
            if (SDKService.getInstance() == null) {
                startService(new Intent(KxyxSDK.getInstance().getContext(), SDKService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        new BindPhoneNotifier().checkAndNotify();

        new FloatIconUpdater().startPolling();

    }

    protected AutoLoginPresenter newPresenter() {
        return new AutoLoginPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
