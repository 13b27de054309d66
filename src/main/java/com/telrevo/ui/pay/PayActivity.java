/*
 * Shows the amount and the chosen payment way, then starts the payment through PayPresenter. Order
 * and game details arrive as intent extras, while the way itself is the static KxyxSDK.sPayWay;
 * PayWayActivity sets that field before reopening this screen with the same extras. The pay button
 * dispatches on the way and on PAY_CHANNEL, where "1" selects the game variants that carry order
 * details. The presenter's ActivityView callbacks open the WeChat or UnionPay screen for a result,
 * and onActivityResult then asks the presenter to check the payment. A broadcast receiver
 * registered on resume calls adjustWindowSize on demand.
 */
package com.telrevo.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;
import com.telrevo.user.PayPresenter;
import com.telrevo.view.ActivityView;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, ActivityView {

    private String amount;//充值金额
    private String gameOrderSn;//游戏订单号
    private String gameApiUrl;//游戏回调地址
    /**
     * These defaults are overwritten in initViews, so goods, goodsDesc and ext become null when
     * their extra is absent.
     */
    private String goods = "";
    private String goodsDesc = "";
    private String payChannel;//支付来源  0-充值 1-游戏跳转
    private String gameZone;//游戏分区
    private String roleName;//角色名字
    private String ext = "";//透传参数

    private TextView amountText;
    private Intent intent;

    /**
     * Created on the first resume and reused; it is registered on each resume and unregistered in
     * onDestroy.
     */
    private UpdatePayViewBroadcastReceiver updateReceiver;

    protected PayPresenter newPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_pay";
    }

    @Override
    protected void initViews() {

        intent = getIntent();
        amount = intent.getStringExtra("amount");
        gameOrderSn = intent.getStringExtra("game_order_sn");
        gameApiUrl = intent.getStringExtra("game_api_url");
        goods = intent.getStringExtra("goods");
        goodsDesc = intent.getStringExtra("goods_desc");
        payChannel = intent.getStringExtra("PAY_CHANNEL");
        gameZone = intent.getStringExtra("game_zone");
        roleName = intent.getStringExtra("role_name");
        ext = intent.getStringExtra("ext");

        // For a plain recharge, the coupon and platform-coin ways are reset to alipay;
        // PayWayActivity hides those two options for channel "0".
        if ("0".equals(payChannel)) {
            if (KxyxSDK.sPayWay == "cashCouponPay" || KxyxSDK.sPayWay == "playformPay") {
                KxyxSDK.sPayWay = "alipay";
            }
        }

        amountText = (TextView) findViewByName("tv_money");
        // The amount is shown as received, e.g. "50" as "￥50".
        amountText.setText("￥" + amount);
        Button payButton = (Button) findViewByName("btn_pay");
        RelativeLayout switchPayRly = (RelativeLayout) findViewByName("rly_pay_way");
        ImageView logoImage = (ImageView) findViewByName("image_logo");
        ImageView closeImage = (ImageView) findViewByName("img_close");
        TextView payWayName = (TextView) findViewByName("tv_pay_name");

        closeImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
        switchPayRly.setOnClickListener(this);

        // Label and logo follow sPayWay; a value matching none of these branches leaves the
        // layout's defaults.
        if (TextUtils.equals(KxyxSDK.sPayWay, "alipay")) {
            payWayName.setText("支付宝支付");
            logoImage.setImageDrawable(getResources().getDrawable(getDrawableIdByName("kxyx_ic_pay_alipay")));

        } else if (TextUtils.equals(KxyxSDK.sPayWay, "wechat")) {
            payWayName.setText("微信支付");
            logoImage.setImageDrawable(getResources().getDrawable(getDrawableIdByName("kxyx_ic_pay_wechat")));

        } else if (TextUtils.equals(KxyxSDK.sPayWay, "cashCouponPay")) {
            payWayName.setText("礼券支付");
            logoImage.setImageDrawable(getResources().getDrawable(getDrawableIdByName("kxyx_ic_pay_cash_coupon")));

        } else if (TextUtils.equals(KxyxSDK.sPayWay, "playformPay")) {
            payWayName.setText("平台币支付");
            logoImage.setImageDrawable(getResources().getDrawable(getDrawableIdByName("kxyx_ic_pay_platform")));

        } else if (TextUtils.equals(KxyxSDK.sPayWay, "union")) {
            payWayName.setText("银联币支付");
            logoImage.setImageDrawable(getResources().getDrawable(getDrawableIdByName("kxyx_ic_pay_union")));

        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registration sits inside the try so that a failure still reaches super.onResume; the
        // window is also adjusted on each resume.
        try {
            //动态注册监听，只有当支付界面显示的时候才会收到回调
            if (updateReceiver == null)
                updateReceiver = new UpdatePayViewBroadcastReceiver();
            // 动态注册（代码注册）intentfiler --
            IntentFilter filter = new IntentFilter();
            // While registered, broadcasts with this action make the receiver call
            // adjustWindowSize.
            filter.addAction("android.kxyx.intent.action.notice.pay.view.update");// 添加一个接受消息
            registerReceiver(updateReceiver, filter);// 接受器
            adjustWindowSize();
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by resource id looked up by name, since the buttons are locals in
        // initViews rather than fields.
        int viewId = view.getId();
        if (viewId == getIdByName("btn_pay")) {
            // For alipay and WeChat, channel "1" sends the full game order (goods, order number,
            // callback URL, zone, role, ext), while other channels send only the amount and
            // channel. WeChat also gets this app's label and package name. Coupon, platform and
            // UnionPay use one call whatever the channel.
            if (TextUtils.equals(KxyxSDK.sPayWay, "alipay")) {
                if (TextUtils.equals(payChannel, "1")) {
                    ((PayPresenter) presenter).alipayForGame(amount, goods, goodsDesc, gameOrderSn, gameApiUrl, payChannel, gameZone, roleName, ext);

                } else {
                    ((PayPresenter) presenter).alipayForRecharge(amount, payChannel);
                }
            } else if (TextUtils.equals(KxyxSDK.sPayWay, "wechat")) {
                if (TextUtils.equals(payChannel, "1")) {
                    ((PayPresenter) presenter).wechatPayForGame(amount, this.getApplicationInfo().loadLabel(getPackageManager()).toString(), this.getPackageName(),goods, goodsDesc, gameOrderSn, gameApiUrl, payChannel, gameZone, roleName, ext);
                } else {
                    ((PayPresenter) presenter).wechatPayForRecharge(amount, this.getApplicationInfo().loadLabel(getPackageManager()).toString(), this.getPackageName(), payChannel);
                }
            } else if (TextUtils.equals(KxyxSDK.sPayWay, "cashCouponPay")) {
                ((PayPresenter) presenter).cashCouponPay(amount, goods,goodsDesc, gameOrderSn, gameApiUrl, gameZone, roleName, ext);
            } else if (TextUtils.equals(KxyxSDK.sPayWay, "playformPay")) {
                ((PayPresenter) presenter).platformPay(amount, goods,goodsDesc, gameOrderSn, gameApiUrl, gameZone, roleName, ext);
            } else if (TextUtils.equals(KxyxSDK.sPayWay, "union")) {
                ((PayPresenter) presenter).unionPay(amount, goods,goodsDesc, gameOrderSn, gameApiUrl, payChannel, gameZone, roleName, ext);
            }

        } else if (viewId == getIdByName("rly_pay_way")) {
            // This screen finishes and PayWayActivity gets every extra, so it can rebuild this
            // screen with them once a way is chosen.
            finish();
            overridePushExitAnim();
            Intent wayIntent = new Intent(this, PayWayActivity.class)
                    .putExtra("amount", amount)
                    .putExtra("goods", goods)
                    .putExtra("goods_desc",goodsDesc)
                    .putExtra("game_order_sn", gameOrderSn)
                    .putExtra("game_api_url", gameApiUrl)
                    .putExtra("PAY_CHANNEL", payChannel)
                    .putExtra("game_zone", gameZone)
                    .putExtra("role_name", roleName)
                    .putExtra("ext", ext);
            startActivity(wayIntent);
            overridePushEnterAnim();
        } else if (viewId == getIdByName("img_close")) {
            onBackPressed();
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void openWechatPay(String url) {
        // The screen is started for a result with request code 0; its outcome is handled in
        // onActivityResult.
        Intent wechatIntent = new Intent(this, WechatPayActivity.class).putExtra("WECHAT_PAY_URL", url);
        startActivityForResult(wechatIntent, 0);
    }

    @Override
    public void openUnionPay(String url) {
        // An empty or null URL shows an order-error toast instead of opening UnionPay.
        if (!TextUtils.isEmpty(url)) {
            Intent unionIntent = new Intent(this, UnionPayActivity.class).putExtra("UNION_PAY_URL", url);
            startActivityForResult(unionIntent, 0);
        } else {
            showToast("订单异常");
        }

    }

    @Override
    public void closePay() {
        finish();
    }


    @Override
    public void onBackPressed() {
        // Game payments (channel "1") simply close; a recharge reopens GameRechargeActivity so
        // another amount can be picked.
        if (TextUtils.equals(payChannel, "1")) {
            finish();
        } else {
            Intent rechargeIntent = new Intent(this, GameRechargeActivity.class);
            startActivity(rechargeIntent);
            overridePushEnterAnim();
            finish();
            overridePushExitAnim();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 33 skips the check and just hides the loading state; any other result,
        // a cancelled one included, asks the presenter to check the payment.
        if (resultCode != 33) {
            ((PayPresenter) presenter).checkPayResult();
        } else {
            hideLoading();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    /**
     * The class is inner and non-static so that onReceive can call the activity's
     * adjustWindowSize.
     */
    public class UpdatePayViewBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adjustWindowSize();
        }


    }


}
