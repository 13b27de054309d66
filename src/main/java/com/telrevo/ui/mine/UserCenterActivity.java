/*
 * Shows the user's account screen: views are found by resource name in initViews, each resume asks
 * UserCenterPresenter to request data, and the UserInfoView callbacks write user details, the
 * phone binding and the unread flag into the views and into the floating logo held by SDKService.
 * One onClick handles every tappable view by identity. The close icon and the four navigation rows
 * finish this screen before opening their target, while the exit text opens a logout dialog that
 * is built on first use. Confirming that dialog tells the SDK's logout listener, closes the screen
 * and releases SDK resources.
 */
package com.telrevo.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.bean.LoginResultBean;
import com.telrevo.service.SDKService;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.UserCenterPresenter;
import com.telrevo.view.UserInfoView;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    /**
     * Builds the presenter handed to the base class through createPresenter; onResume casts
     * presenter back to UserCenterPresenter, so the two must stay in step.
     */
    protected UserCenterPresenter newPresenter() {
        return new UserCenterPresenter(this);
    }

    // 布局
    private int dialogLayoutId = 0;
    /**
     * Set together with the layout id above in showLogoutDialog; both stay unset until the exit
     * text is first tapped.
     */
    private View dialogView;
    //控件
    private ImageView closeIcon, messageIcon,redPointIcon; //"×"图标
    private TextView userNameText, exitText, vouchersValueText,
            platformValueText, rechargeRecordText;
    private RelativeLayout bindPhoneLayout, modifyPwdLayout;
    private AlertDialog logoutDialog; //注销账号提示
    /**
     * Null until showLogoutDialog runs, so the sure and cancel branches in onClick can only match
     * once the dialog exists.
     */
    private Button sureButton, cancelButton;
    private TextView phoneText;

    private int unboundPhoneCount = 0;

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_user_center";
    }

    @Override
    protected void initViews() {
        closeIcon = (ImageView) findViewByName("activity_user_iv_close");
        messageIcon = (ImageView) findViewByName("activity_user_iv_message");
        redPointIcon=(ImageView)findViewByName("activity_user_iv_red_point");
        userNameText = (TextView) findViewByName("activity_user_tv_user_name");
        exitText = (TextView) findViewByName("activity_user_tv_exit");
        vouchersValueText = (TextView) findViewByName("activity_user_tv_vouchers_value");
        platformValueText = (TextView) findViewByName("activity_user_tv_platform_value");
        rechargeRecordText = (TextView) findViewByName("activity_user_tv_recharge_record");
        bindPhoneLayout = (RelativeLayout) findViewByName("activity_user_rl_bind");
        modifyPwdLayout = (RelativeLayout) findViewByName("activity_user_rl_pwd");
        phoneText = (TextView) findViewByName("activity_user_tv_phone");

        closeIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        exitText.setOnClickListener(this);
        rechargeRecordText.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // The request repeats on every resume, not only on creation.
        super.onResume();
        ((UserCenterPresenter) presenter).request();

    }

    @Override
    public void onClick(View v) {
        // Navigation branches finish this screen before starting the target, so backing out of the
        // target does not return here.
        if (v == closeIcon) {
            finish();
            overridePushExitAnim();

        } else if (v == messageIcon) {
            finish();
            overridePushExitAnim();
            Intent messageIntent = new Intent(this, MessageListActivity.class);
            startActivity(messageIntent);
            overridePushEnterAnim();

        } else if (v == rechargeRecordText) {
            finish();
            overridePushExitAnim();
            Intent gameIntent = new Intent(this, RechargeRecordActivity.class);
            startActivity(gameIntent);
            overridePushEnterAnim();
        } else if (v == bindPhoneLayout) {
            finish();
            overridePushExitAnim();
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivity(intent);
            overridePushEnterAnim();
        } else if (v == modifyPwdLayout) {
            finish();
            overridePushExitAnim();
            Intent intent = new Intent(this, ModifyPwdActivity.class);
            startActivity(intent);
            overridePushEnterAnim();
        } else if (v == exitText) {
            // The first tap builds and shows the dialog, and later taps reuse it; any exception is
            // logged instead of crashing the screen.
            try {
                if (logoutDialog == null) {
                    showLogoutDialog();
                } else {
                    logoutDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("showLogoutDialog error", e.toString() + "");
            }

        } else if (v == sureButton) {

            // The game's logout listener, if set, is told first; resource release comes last, in
            // its own try, so a failure there is only logged.
            KxyxSDK kxyxSDK = KxyxSDK.getInstance();
            if (kxyxSDK.mOnLogoutListener != null)
                kxyxSDK.mOnLogoutListener.onResponse();

            finish();
            logoutDialog.dismiss();
            try {
                kxyxSDK.releaseAllResourse();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("stopService-error", e.toString() + "");
            }

        } else if (v == cancelButton) {
            // The dialog object is kept so the next exit tap can show it again.
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
        }
    }

    @Override
    public void showUserInfo(LoginResultBean loginResultBean) {
        userNameText.setText(loginResultBean.getUserName());
        vouchersValueText.setText(loginResultBean.getVouchersValue());
        platformValueText.setText(loginResultBean.getPlatformValue());
        String phone = loginResultBean.getPhone();
        // An unbound phone arrives as the literal text "null", not a null reference; that clears
        // the label and bumps unboundPhoneCount, while any other value is shown inside the
        // bound-phone label.
        if (phone.equals("null")) {
            phoneText.setText("");
            unboundPhoneCount++;

        } else {
            phoneText.setText("(已绑定手机" + phone + ")");

        }

    }

    @Override
    public void showUnread(String isUnread) {
        // Only the exact string "0" hides the red point; any other value, null included, shows it.
        // Each branch also swaps the drawable on SDKService's static logoImage, so the floating
        // logo follows the same flag.
        if (TextUtils.equals("0",isUnread)){
            redPointIcon.setVisibility(View.INVISIBLE);
            SDKService.logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo", "drawable", getPackageName())));
        }else {
            redPointIcon.setVisibility(View.VISIBLE);
            SDKService.logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_unread", "drawable", getPackageName())));
        }
    }

    /**
     * 显示注销账号提示对话框
     */
    private void showLogoutDialog() {

        // 对话框布局
        dialogLayoutId = getResources().getIdentifier("kxyx_dialog_logout", "layout", getPackageName());
        dialogView = View.inflate(this, dialogLayoutId, null);

        // 对话框
        logoutDialog = new AlertDialog.Builder(this).show();
        // Builder.show() has already created the dialog, so its window exists for the settings
        // below.
        logoutDialog.show();
        // Outside touches do not close it; the back key still does.
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setCancelable(true);
        Window dialogWindow = logoutDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // The inflated view replaces the default alert layout, and the transparent background lets
        // it draw its own frame.
        dialogWindow.setContentView(dialogView);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // Both buttons report to this activity's onClick.
        sureButton = (Button) dialogView.findViewById(getResources().getIdentifier("btn_sure", "id", getPackageName()));
        cancelButton = (Button) dialogView.findViewById(getResources().getIdentifier("btn_cancel", "id", getPackageName()));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        finish();
        overridePushExitAnim();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
