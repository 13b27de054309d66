/*
 * Registration screen. It sends the account and password to the presenter and keeps the form
 * across a visit to the agreement screen. Tapping the agreement link stores the account and
 * checkbox state in SpUtil and the password in a static field, then opens
 * RegisterAgreementActivity, which sets AlignConstants.restoreRegisterInput so the next
 * RegisterActivity refills the form. Leaving toward login clears that flag and the stored
 * password. The presenter reads the checkbox through isAgreementChecked and uses the LoginView
 * callbacks to close this screen and start the follow-up steps.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.api.BindPhoneNotifier;
import com.telrevo.api.FloatIconUpdater;
import com.telrevo.constant.AlignConstants;
import com.telrevo.service.SDKService;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.RegisterPresenter;
import com.telrevo.util.SpUtil;
import com.telrevo.view.LoginView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox agreementCheckBox;
    private TextView agreementView;
    private Button registerButton;
    private TextView loginView;

    /**
     * Static so the value outlives this finished instance and reaches the new RegisterActivity.
     * Unlike the account and checkbox state, it is kept only in memory.
     */
    private static String pendingPassword = "";

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_register";
    }

    @Override
    protected void initViews() {
        accountInput = (EditText) findViewByName("edit_account");
        passwordInput = (EditText) findViewByName("edit_password");
        agreementCheckBox = (CheckBox) findViewByName("cb_user_agreement");
        agreementView = (TextView) findViewByName("tv_user_agreement");
        registerButton = (Button) findViewByName("btn_register");
        loginView = (TextView) findViewByName("tv_immediate_login");
        agreementView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginView.setOnClickListener(this);

        // The flag is true only after RegisterAgreementActivity has opened and before
        // clearAgreementAndReturn has run.
        if (AlignConstants.restoreRegisterInput) {
            String account = (String) SpUtil.get("REGISTER_ACCOUNT", "");
            boolean isChecked = (Boolean) SpUtil.get("REGISTER_AGREEMENT", false);
            accountInput.setText(account);
            passwordInput.setText(pendingPassword);
            agreementCheckBox.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == agreementView) {
            //暂存数据
            SpUtil.put("REGISTER_ACCOUNT", accountInput.getText().toString());
            // Captured before this screen finishes, so the next instance can restore it.
            pendingPassword = passwordInput.getText().toString();
            SpUtil.put("REGISTER_AGREEMENT", Boolean.valueOf(isAgreementChecked()));
            //跳转
            RegisterActivity.this.finish();
            RegisterActivity.this.overridePushExitAnim();
            startActivity(new Intent(RegisterActivity.this, RegisterAgreementActivity.class));
            RegisterActivity.this.overridePushEnterAnim();
        } else if (v == registerButton) {
            String userName = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            ((RegisterPresenter) presenter).request(userName, password);
        } else if (v == loginView) {
            clearAgreementAndReturn();
        }
    }

    @Override
    public void onBackPressed() {
        clearAgreementAndReturn();
    }

    private void clearAgreementAndReturn() {
        //不再恢复暂存的注册数据
        AlignConstants.restoreRegisterInput = false;
        pendingPassword = "";
        // LoginActivity is started before this screen finishes, matching the order used when
        // returning from the agreement screen.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        RegisterActivity.this.overridePushEnterAnim();
        RegisterActivity.this.finish();
        RegisterActivity.this.overridePushExitAnim();
    }


    @Override
    public void closeRegister() {
        RegisterActivity.this.finish();
    }

    @Override
    public void startFloatService() {
        //启动SDK服务
        try {
            if (SDKService.getInstance() == null) {
                startService(new Intent(KxyxSDK.getInstance().getContext(), SDKService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAgreementChecked() {
        return agreementCheckBox.isChecked();
    }

    @Override
    public void checkBindPhoneNotice() {
        new BindPhoneNotifier().checkAndNotify();
    }

    @Override
    public void startUnreadPolling() {
        new FloatIconUpdater().startPolling();
    }

    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
