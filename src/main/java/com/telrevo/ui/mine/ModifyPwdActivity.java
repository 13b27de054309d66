/*
 * Password change form with old, new and confirmation fields and an OK button. On OK the three
 * texts are read and passed in that order to the presenter's request. Both the title back button
 * and the system back key run backToUserCenter, the same exit the RefreshView callback uses.
 */
package com.telrevo.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrevo.user.BasePresenter;
import com.telrevo.user.ModifyPwdPresenter;
import com.telrevo.view.RefreshView;
import com.telrevo.ui.BaseActivity;
import com.telrevo.widget.AutoClearEditText;

/**
 * Password change screen. The presenter gets the old, new and confirmation text unchecked and
 * calls backToUserCenter when it is done.
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, RefreshView {

    private ImageButton backButton;
    private TextView titleText;
    private AutoClearEditText oldPwdEdit;
    private AutoClearEditText newPwdEdit;
    private AutoClearEditText checkPwdEdit;
    private Button okButton;

    @Override
    protected BasePresenter createPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_modify_pwd_no_phone";
    }

    /**
     * 初使化布局
     */
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewByName("btn_title_left");
        titleText = (TextView) findViewByName("tv_title");
        // The title text is set here, not in the layout.
        titleText.setText("修改密码");
        backButton.setOnClickListener(this);
        oldPwdEdit = (AutoClearEditText) findViewByName("activity_change_pwd_et_old");
        newPwdEdit = (AutoClearEditText) findViewByName("activity_change_pwd_et_new");
        checkPwdEdit = (AutoClearEditText) findViewByName("activity_change_pwd_et_check");
        okButton = (Button) findViewByName("activity_change_pwd_btn_ok");
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            backToUserCenter();
        } else if (view == okButton) {
            String oldPwd = oldPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String checkPwd = checkPwdEdit.getText().toString();
            // Called on the base presenter field without a cast, unlike the other screens, with
            // the arguments in old, new, confirmation order.
            presenter.request(oldPwd, newPwd, checkPwd);
        }
    }

    @Override
    public void backToUserCenter() {
        // Finishes first and then starts a new user center, with the enter and exit animations set
        // around the start.
        finish();
        overridePushEnterAnim();
        startActivity(new Intent(this, UserCenterActivity.class));
        overridePushExitAnim();
    }

    @Override
    public void showToast(String msg) {
        // Forwards the message unchanged to BaseActivity's showToast.
        super.showToast(msg);
    }

    @Override
    public void onBackPressed() {
        backToUserCenter();
    }
}
