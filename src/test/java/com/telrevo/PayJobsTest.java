/*
 * Robolectric tests drive the SDK's payment flows against the test server. They cover order checks
 * in pay, the recharge screen with its amount input, the choice of pay way with its balances, and
 * each channel's outcome reported as an event. Each test starts with a guest login and moves
 * through screens by clicking view ids resolved by name, then taking the next started activity.
 * Results are read from the latest toast, the started-activity queue, activity results and the
 * shared events list. The helpers chain the steps: order opens PayActivity, payWays and choose
 * pass through PayWayActivity to a fresh PayActivity, and rechargePay goes through the floating
 * menu.
 */
package com.telrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.telrevo.service.SDKService;
import com.telrevo.ui.mine.RechargeRecordActivity;
import com.telrevo.ui.mine.UserCenterActivity;
import com.telrevo.ui.pay.GameRechargeActivity;
import com.telrevo.ui.pay.InputeRechargeAmountActivity;
import com.telrevo.ui.pay.PayActivity;
import com.telrevo.ui.pay.PayWayActivity;
import com.telrevo.ui.pay.UnionPayActivity;
import com.telrevo.ui.pay.WechatPayActivity;
import com.telrevo.util.SpUtil;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayJobsTest extends SdkCase {

    /**
     * Passed as the notification URL argument in every valid call; an empty string in its place is
     * one of the refused cases below.
     */
    private static final String URL = "https://game.example/notify";

    @Test
    public void payChecksEachFieldInOrderAndAValidOrderOpensThePayScreen() {
        login();
        KxyxSDK sdk = KxyxSDK.getInstance();
        // Empty, zero and negative amounts must each produce the same amount toast and start no
        // activity, which refused checks.
        for (String money : new String[] {"", "0", "-1"}) {
            refused("请重新检查充值金额", () -> sdk.pay(game, money, "gems", "pack", "o-1", URL, "zone 1", "hero"));
        }
        // Each call below blanks exactly one field and keeps the rest valid, so the expected toast
        // pins down which single check rejected it.
        refused("请输入游戏支付订单号", () -> sdk.pay(game, "6.00", "gems", "pack", "", URL, "zone 1", "hero"));
        refused("请输入支付结果异步通知url", () -> sdk.pay(game, "6.00", "gems", "pack", "o-1", "", "zone 1", "hero"));
        refused("请输入区服名称", () -> sdk.pay(game, "6.00", "gems", "pack", "o-1", URL, "", "hero"));
        refused("请输入角色名", () -> sdk.pay(game, "6.00", "gems", "pack", "o-1", URL, "zone 1", ""));
        // An empty extension argument in the nine-argument overload is refused rather than read as
        // no extension.
        refused("请输入扩展参数", () -> sdk.pay(game, "6.00", "gems", "pack", "o-1", URL, "zone 1", "hero", ""));
        // The short six-argument overload, with no goods fields, applies the same extension check.
        refused("请输入扩展参数", () -> sdk.pay(game, "6.00", "o-1", URL, "zone 1", "hero", ""));

        // A valid order opens PayActivity; tv_money is the amount string after the currency sign
        // as passed, "6.00" giving "￥6.00", and the goods name arrives as the goods extra.
        sdk.pay(game, "6.00", "gems", "pack", "o-1", URL, "zone 1", "hero");
        PayActivity pay = next(PayActivity.class);
        assertEquals("￥6.00", text(pay, "tv_money"));
        assertEquals("gems", pay.getIntent().getStringExtra("goods"));
        // The extension value travels to PayActivity as the ext intent extra.
        sdk.pay(game, "6.00", "gems", "pack", "o-1", URL, "zone 1", "hero", "x=1");
        pay = next(PayActivity.class);
        assertEquals("￥6.00", text(pay, "tv_money"));
        assertEquals("x=1", pay.getIntent().getStringExtra("ext"));
        sdk.pay(game, "0.01", "o-1", URL, "zone 1", "hero");
        assertEquals("￥0.01", text(next(PayActivity.class), "tv_money"));
        // An amount without decimals is shown as given, "￥6", not padded to two places as the
        // recharge screen's amount label is.
        sdk.pay(game, "6", "o-1", URL, "zone 1", "hero", "x=1");
        pay = next(PayActivity.class);
        assertEquals("￥6", text(pay, "tv_money"));
        assertEquals("x=1", pay.getIntent().getStringExtra("ext"));
    }

    @Test
    public void gameRechargeTakesOneAmountFromEitherRowOrTheInputScreen() {
        login();
        GameRechargeActivity recharge = menu("float_rl_recharge", GameRechargeActivity.class);
        // With no amount chosen yet, the recharge button only toasts.
        refused("请先选择充值金额", () -> click(recharge, "btn_immediate_recharge"));
        // The preset rows behave as one group: choosing a row unchecks the previous one, and
        // tv_amount shows the preset with two decimals.
        click(recharge, "rb_rmb_ten");
        assertEquals("￥10.00", text(recharge, "tv_amount"));
        click(recharge, "rb_rmb_one_thousand");
        assertEquals("￥1000.00", text(recharge, "tv_amount"));
        assertFalse(checked(recharge, "rb_rmb_ten"));
        click(recharge, "rb_rmb_one_hundred");
        assertEquals("￥100.00", text(recharge, "tv_amount"));
        assertFalse(checked(recharge, "rb_rmb_one_thousand"));

        // The other-amount row clears the preset and opens the input screen instead of setting an
        // amount itself.
        click(recharge, "rb_rmb_another");
        assertFalse(checked(recharge, "rb_rmb_one_hundred"));
        InputeRechargeAmountActivity input = next(InputeRechargeAmountActivity.class);
        // Empty, zero and a fractional value are each refused with their own toast; only the whole
        // number 20 is accepted below.
        refused("请输入充值金额", () -> click(input, "btn_confirm"));
        type(input, "edit_recharge_amount", "0");
        refused("充值金额要大于0元", () -> click(input, "btn_confirm"));
        type(input, "edit_recharge_amount", "12.5");
        refused("请输入正确的充值金额", () -> click(input, "btn_confirm"));
        type(input, "edit_recharge_amount", "20");
        // A valid confirm finishes the input screen with result code 333 and the typed text,
        // unformatted, in INTENT_RECHARGE_AMOUNT.
        click(input, "btn_confirm");
        assertTrue(input.isFinishing());
        assertEquals(333, shadowOf(input).getResultCode());
        Intent data = shadowOf(input).getResultIntent();
        assertEquals("20", data.getStringExtra("INTENT_RECHARGE_AMOUNT"));
        // Robolectric does not route results between activities here, so the input screen's result
        // is handed to the recharge screen by hand; it then formats "20" as "￥20.00".
        shadowOf(recharge).receiveResult(input.getIntent(), 333, data);
        assertEquals("￥20.00", text(recharge, "tv_amount"));

        // The recharge opens PayActivity with PAY_CHANNEL "0", and tv_money shows "￥20", the raw
        // amount rather than the two-decimal label.
        click(recharge, "btn_immediate_recharge");
        PayActivity pay = next(PayActivity.class);
        assertEquals("0", pay.getIntent().getStringExtra("PAY_CHANNEL"));
        assertEquals("￥20", text(pay, "tv_money"));
    }

    @Test
    public void payWaysShowBalancesForGameOrdersAndEachChoiceReturnsToPay() {
        // The coupon goes to the username login returns; 25.5 is expected back as "25.50".
        server.addCoupon(login(), 25.5);
        PayActivity pay = order("6.00");
        String[][] ways = {{"lly_pay_alipay", "支付宝支付", "alipay"}, {"lly_pay_wechat", "微信支付", "wechat"},
                {"lly_pay_union", "银联币支付", "union"}, {"lly_pay_cash_coupon", "礼券支付", "cash_coupon"},
                {"lly_pay_platform", "平台币支付", "platform"}};
        // Each pass opens the pay ways from the current pay screen and picks one; the new
        // PayActivity keeps the amount and shows that way's name and the logo drawable named
        // kxyx_ic_pay_ plus the way's suffix.
        for (String[] way : ways) {
            PayWayActivity choice = payWays(pay);
            // Balances arrive asynchronously, so the coupon text is awaited; the platform balance
            // is zero because nothing has been recharged.
            await(() -> text(choice, "tv_balance_cash_coupon").equals("(余额：25.50)"));
            assertEquals("(余额：0.00)", text(choice, "tv_balance_platform"));
            click(choice, way[0]);
            pay = next(PayActivity.class);
            assertEquals("￥6.00", text(pay, "tv_money"));
            assertEquals(way[1], text(pay, "tv_pay_name"));
            assertEquals(pay.getResources().getIdentifier("kxyx_ic_pay_" + way[2], "drawable", pay.getPackageName()),
                    shadowOf(((ImageView) view(pay, "image_logo")).getDrawable()).getCreatedFromResId());
        }
        // a recharge cannot be paid with platform coins or coupons: alipay instead, the two ways hidden
        PayActivity charge = rechargePay("rb_rmb_ten");
        assertEquals("支付宝支付", text(charge, "tv_pay_name"));
        PayWayActivity choice = payWays(charge);
        assertEquals(View.GONE, view(choice, "lly_pay_cash_coupon").getVisibility());
        assertEquals(View.GONE, view(choice, "lly_pay_platform").getVisibility());
    }

    @Test
    public void couponPaysAGameOrderFromTheBalanceAndPlatformCoinsRefuseWhenShort() {
        // A 10.00 coupon paying 6.00 leaves 4.00, which the next pay-way screen shows.
        server.addCoupon(login(), 10);
        PayActivity pay = choose(order("6.00"), "lly_pay_cash_coupon");
        click(pay, "btn_pay");
        // A status of 0 in the event marks a successful payment, and the pay screen finishes.
        awaitEvent("pay 0 支付成功");
        assertTrue(pay.isFinishing());

        PayWayActivity ways = payWays(order("6.00"));
        await(() -> text(ways, "tv_balance_cash_coupon").equals("(余额：4.00)"));
        // The platform balance is zero, short of 6.00, so the pay reports status 1 with the same
        // text as its toast and still finishes.
        click(ways, "lly_pay_platform");
        pay = next(PayActivity.class);
        click(pay, "btn_pay");
        awaitEvent("pay 1 余额不足");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayReportsTheUnpaidOrderAndAPaidRechargeAddsPlatformCoins() {
        login();
        // The default way is the first one listed; in this environment its pay ends with status 1,
        // unpaid.
        PayActivity pay = order("6.00");
        click(pay, "btn_pay");
        awaitEvent("pay 1 未支付");
        assertTrue(pay.isFinishing());

        PayActivity charge = rechargePay("rb_rmb_fifty");
        click(charge, "btn_pay");
        awaitEvent("pay 1 未支付");
        assertTrue(charge.isFinishing());
        // lastOrderNo is the order the 50 recharge just created; marking it paid on the server is
        // what credits the platform coins.
        server.markPaid(server.lastOrderNo());

        UserCenterActivity centre = menu("float_rl_mine", UserCenterActivity.class);
        // The user centre loads balances asynchronously, so the 50.00 is awaited.
        await(() -> text(centre, "activity_user_tv_platform_value").equals("50.00"));
        click(centre, "activity_user_tv_recharge_record");
        RechargeRecordActivity records = next(RechargeRecordActivity.class);
        ListView list = view(records, "activity_recharge_record_lv");
        // Footer views are subtracted from the adapter count, so this waits for exactly one record
        // row.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平台币充值", text(row, "item_recharge_record_tv_name"));
        // The record amount uses one decimal, "+50.0", unlike the "50.00" balance.
        assertEquals("+50.0", text(row, "item_recharge_record_tv_money"));
    }

    @Test
    public void wechatAndUnionPagesLoadTheOrderAndEndWithTheirResults() {
        login();
        PayActivity pay = choose(order("6.00"), "lly_pay_wechat");
        click(pay, "btn_pay");
        // The page starts only after the order is created on the server, so the start is awaited
        // rather than taken at once.
        WechatPayActivity wechat = awaitNext(WechatPayActivity.class);
        // The page URL is built from the server's newest order number, passed as an extra and
        // loaded into the WebView unchanged.
        String url = "http://www.sdk.example/pay.php?way=wechat&out_trade_no=" + server.lastOrderNo();
        assertEquals(url, wechat.getIntent().getStringExtra("WECHAT_PAY_URL"));
        WebView web = view(wechat, "wv_wechat_pay");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The client intercepts this return URL, which finishes the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://come.kxyx.xmrk/done"));
        // Result code 0 with the order still unpaid reports status 1 and closes the pay screen.
        returnResult(pay, wechat, 0);
        awaitEvent("pay 1 未支付");
        assertTrue(pay.isFinishing());

        pay = choose(order("6.00"), "lly_pay_union");
        click(pay, "btn_pay");
        UnionPayActivity union = awaitNext(UnionPayActivity.class);
        url = "http://www.sdk.example/pay.php?way=union&out_trade_no=" + server.lastOrderNo();
        assertEquals(url, union.getIntent().getStringExtra("UNION_PAY_URL"));
        web = view(union, "web_union");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The union page shows a loading dialog while its WebView loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Intercepting this URL toasts a cancel message and finishes the page with code 33.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://xmrk.abc123/"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // Code 33 sends no event and leaves the pay screen open; the dialog is gone once the main
        // looper runs its queued tasks.
        returnResult(pay, union, 33);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.emptyList(), events);
        assertFalse(pay.isFinishing());

        // A retry from the same pay screen opens a new union page for a new order.
        click(pay, "btn_pay");
        union = awaitNext(UnionPayActivity.class);
        // The order is marked paid before the page returns, so result code 1 reports success.
        server.markPaid(server.lastOrderNo());
        web = view(union, "web_union");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://xmrk.abc456/"));
        returnResult(pay, union, 1);
        awaitEvent("pay 0 支付成功");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void roleReportsReachTheServerAndTellTheirListeners() {
        login();
        KxyxSDK sdk = KxyxSDK.getInstance();
        // Each report first reaches the server and is answered with a listener event; 0 marks
        // success.
        sdk.reportCreateRole("hero", "r1", "1", "s1", "zone 1");
        awaitEvent("create role 0");
        sdk.reportUpgrade("hero", "r1", "1", "2");
        awaitEvent("upgrade 0");
        // An empty role id is reported as a failed event naming the missing server parameter; an
        // empty after_level on upgrade fails the same way.
        sdk.reportCreateRole("hero", "", "1", "s1", "zone 1");
        awaitEvent("create role failed 缺少参数: role_id");
        sdk.reportUpgrade("hero", "r1", "1", "");
        awaitEvent("upgrade failed 缺少参数: after_level");
    }

    // ---- helpers ----

    /** Guest login; returns the guest's username, with the login event cleared. */
    private String login() {
        guestLogin();
        events.clear();
        return (String) SpUtil.get("account", "");
    }

    /**
     * Exactly one new event is allowed; a second event arriving in the same wait fails the assert.
     * Clearing afterwards gives the next call an empty list.
     */
    private void awaitEvent(String event) {
        await(() -> !events.isEmpty());
        assertEquals(Collections.singletonList(event), events);
        events.clear();
    }

    /**
     * getNextStartedActivity takes an entry off the started queue, so a null here proves the
     * action opened nothing.
     */
    private void refused(String toast, Runnable action) {
        action.run();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private <T extends Activity> T awaitNext(Class<T> type) {
        // peek leaves the queued start in place, so next can still take it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** A game order through the short pay form (no goods). */
    private PayActivity order(String amount) {
        // Uses the six-argument pay overload without goods, so the amount alone drives the pay
        // screen.
        KxyxSDK.getInstance().pay(game, amount, "o-1", URL, "zone 1", "hero");
        return next(PayActivity.class);
    }

    private PayWayActivity payWays(PayActivity pay) {
        // Opening the way list finishes this pay screen; a choice returns to a fresh PayActivity.
        click(pay, "rly_pay_way");
        assertTrue(pay.isFinishing());
        return next(PayWayActivity.class);
    }

    private PayActivity choose(PayActivity pay, String way) {
        click(payWays(pay), way);
        return next(PayActivity.class);
    }

    /** A floating-menu entry. */
    private <T extends Activity> T menu(String id, Class<T> type) {
        // The menu entries live in the floating logo's window, so ids are looked up from its root
        // view, resolved in the game's package.
        View entry = SDKService.logoImage.getRootView()
                .findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
        entry.performClick();
        return next(type);
    }

    private PayActivity rechargePay(String preset) {
        // Goes through the floating menu, so a login must have attached the logo first.
        GameRechargeActivity recharge = menu("float_rl_recharge", GameRechargeActivity.class);
        click(recharge, preset);
        click(recharge, "btn_immediate_recharge");
        return next(PayActivity.class);
    }

    /**
     * Checks that the page finished with the given code, then delivers the page's own result
     * intent to the pay screen.
     */
    private static void returnResult(PayActivity pay, Activity page, int code) {
        assertTrue(page.isFinishing());
        assertEquals(code, shadowOf(page).getResultCode());
        shadowOf(pay).receiveResult(page.getIntent(), code, shadowOf(page).getResultIntent());
    }

    private static boolean checked(Activity activity, String id) {
        return ((CompoundButton) view(activity, id)).isChecked();
    }

    /**
     * Resolves the id in the package of the view's own context, so it works for activity roots and
     * adapter rows alike.
     */
    private static String text(View row, String id) {
        return ((android.widget.TextView) row.findViewById(
                row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }
}
