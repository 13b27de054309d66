/*
 * Shows the customer-service phone and QQ numbers that the presenter delivers through showDetail,
 * and opens the dialer or a QQ chat with them. Both numbers stay null until showDetail receives a
 * non-null contact, and taps before that do nothing. When the INTENT_FORGET_PASS extra marks entry
 * from the forgotten-password flow, closing goes back to LoginActivity; otherwise closing just
 * finishes.
 */
package com.telrevo.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrevo.bean.ContactBean;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.CustomerServicePresenter;
import com.telrevo.view.DetailView;

public class CustomerServiceCenterActivity extends BaseActivity implements View.OnClickListener, DetailView {

    private ImageView closeView;
    private LinearLayout phoneLayout;
    private TextView phoneView;
    private LinearLayout qqLayout;
    private TextView qqView;
    private String fromForgetPass;
    private String qqNumber;
    private String phoneNumber;

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_customer_service_center";
    }

    @Override
    protected void initViews() {
        // This is null when the extra is absent, and onBackPressed treats that as a normal entry.
        fromForgetPass = this.getIntent().getStringExtra("INTENT_FORGET_PASS");
        phoneView = (TextView) findViewByName("tv_customer_service_phone");
        qqView = (TextView) findViewByName("tv_customer_service_tencent");
        closeView = (ImageView) findViewByName("img_close");
        phoneLayout = (LinearLayout) findViewByName("lly_phone");
        qqLayout = (LinearLayout) findViewByName("lly_tencent");
        closeView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        ((CustomerServicePresenter) presenter).loadContact(new String[0]);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            this.onBackPressed();
        } else if (v == phoneLayout && !TextUtils.isEmpty(phoneNumber) && !TextUtils.equals("null", phoneNumber)) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. If no app can handle it, the exception is only printed.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == qqLayout && !TextUtils.isEmpty(qqNumber) && !TextUtils.equals("null", qqNumber)) {
            try {
                // Builds an mqqwpa chat URI with the QQ number as uin. If nothing handles that
                // scheme, startActivity throws and only the stack trace is printed.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The window is resized on every resume, on top of the sizing BaseActivity already does in
        // onCreate.
        adjustWindowSize();
    }

    @Override
    public void onBackPressed() {
        // TextUtils.equals accepts a null fromForgetPass, which counts as not coming from the
        // forgotten-password flow.
        if (!TextUtils.equals(fromForgetPass, "INTENT_VALUE_FROM_FORGET_PASS")) {
            this.finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            this.overridePushEnterAnim();
            this.finish();
            this.overridePushExitAnim();
        }
    }

    @Override
    public void showDetail(ContactBean contact) {
        // A null contact leaves both text views and both stored numbers unchanged.
        if (null != contact) {
            phoneView.setText(contact.getPhone());
            qqView.setText(contact.getQq());
            qqNumber = contact.getQq();
            phoneNumber = contact.getPhone();
        }
    }

    protected CustomerServicePresenter newPresenter() {
        return new CustomerServicePresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
