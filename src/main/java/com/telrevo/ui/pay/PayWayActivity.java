/*
 * Lets the user pick a payment way for the payment prepared in PayActivity. It copies every extra
 * PayActivity sent. Each option writes its name into the static KxyxSDK.sPayWay and calls
 * returnToPay, which starts a new PayActivity with the same extras so that it reads the new way.
 * For plain recharges (PAY_CHANNEL "0") the coupon and platform-coin options are hidden; for other
 * channels the presenter loads balances, which come back through showBalance. Close and back
 * return with the way unchanged.
 */
package com.telrevo.ui.pay;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.bean.CredentialBean;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.PayWayPresenter;
import com.telrevo.view.BalanceView;

public class PayWayActivity extends BaseActivity implements View.OnClickListener, BalanceView {

    /**
     * Each row is one payment way; onClick matches the rows by identity.
     */
    private LinearLayout alipayLayout, wechatLayout,cashCouponLayout,platformLayout, unionLayout;
    private ImageView closeImage;
    private TextView cashCouponBalanceText, platformBalanceText;

    private String amount;
    private String gameOrderSn;
    private String gameApiUrl;
    private String goods;
    private String goodsDesc;

    private String payChannel;
    private String gameZone;//游戏分区
    private String roleName;//角色名字
    private String ext ;//透传参数

    /**
     * createPresenter wraps this; the balance request casts presenter back to PayWayPresenter.
     */
    protected PayWayPresenter newPresenter(){
        return new PayWayPresenter(this);

    }
    @Override
    protected String getLayoutName() {
        return "kxyx_activity_pay_way";
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        amount = intent.getStringExtra("amount");
        gameOrderSn = intent.getStringExtra("game_order_sn");
        gameApiUrl = intent.getStringExtra("game_api_url");
        goods = intent.getStringExtra("goods");
        goodsDesc = intent.getStringExtra("goods_desc");

        payChannel = intent.getStringExtra("PAY_CHANNEL");
        gameZone = intent.getStringExtra("game_zone");
        roleName = intent.getStringExtra("role_name");
        ext = intent.getStringExtra("ext");

        closeImage = (ImageView)findViewByName("img_close");
        alipayLayout = (LinearLayout)findViewByName("lly_pay_alipay");
        wechatLayout = (LinearLayout)findViewByName("lly_pay_wechat");
        cashCouponLayout = (LinearLayout) findViewByName("lly_pay_cash_coupon");
        platformLayout = (LinearLayout) findViewByName("lly_pay_platform");
        unionLayout = (LinearLayout) findViewByName("lly_pay_union");

        cashCouponBalanceText = (TextView)findViewByName("tv_balance_cash_coupon");
        platformBalanceText = (TextView)findViewByName("tv_balance_platform");

        closeImage.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        cashCouponLayout.setOnClickListener(this);
        platformLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);

        // In portrait, the WeChat row gets fresh wrap-content params with a 40-pixel right margin;
        // setMargins takes pixels, and the new params replace any weight or size from the layout
        // file.
        if (TextUtils.equals(payChannel, "0")) {
            cashCouponLayout.setVisibility(View.GONE);
            platformLayout.setVisibility(View.GONE);
            int ori = getResources().getConfiguration().orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams wechatLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wechatLayoutParams.setMargins(0, 0, 40, 0);
                wechatLayout.setLayoutParams(wechatLayoutParams);
            }

        }else {
            //仅游戏充值显示礼券余额
            ((PayWayPresenter) presenter).loadBalance();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == closeImage){
            returnToPay();
        }else if (v == alipayLayout){
            KxyxSDK.sPayWay = "alipay";
            returnToPay();
        }else if (v == wechatLayout){
            KxyxSDK.sPayWay = "wechat";
            returnToPay();
        }else if (v == cashCouponLayout){
            KxyxSDK.sPayWay = "cashCouponPay";
            returnToPay();
        }else if (v == platformLayout){
            // The stored value is "playformPay", spelled the same way PayActivity compares it.
            KxyxSDK.sPayWay = "playformPay";
            returnToPay();
        }else if (v==unionLayout){
            KxyxSDK.sPayWay = "union";
            returnToPay();
        }
    }

    /**
     * Back goes to the payment screen rather than to whatever lies below, because PayActivity
     * finished itself before opening this one.
     */
    @Override
    public void onBackPressed() {
        returnToPay();
    }

    /**
     * Starts PayActivity before finishing this one, passing all nine extras back unchanged; a
     * missing extra travels on as null.
     */
    public void returnToPay(){
        Intent payIntent = new Intent(this,PayActivity.class)
                .putExtra("amount",amount)
                .putExtra("goods",goods)
                .putExtra("goods_desc",goodsDesc)
                .putExtra("game_order_sn",gameOrderSn)
                .putExtra("game_api_url",gameApiUrl)
                .putExtra("PAY_CHANNEL",payChannel)
                .putExtra("game_zone",gameZone)
                .putExtra("role_name",roleName)
                .putExtra("ext",ext);
        startActivity(payIntent);
        overridePushEnterAnim();
        finish();
        overridePushExitAnim();
    }

    @Override
    public void showBalance(CredentialBean credentialBean) {
        // Both balances are shown as returned, inside the "(余额：...)" label.
        cashCouponBalanceText.setText("(余额："+credentialBean.getCoupon()+")");
        platformBalanceText.setText("(余额："+credentialBean.getPlatformCoin()+")");
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
