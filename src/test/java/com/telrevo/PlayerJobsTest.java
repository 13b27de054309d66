/*
 * Robolectric tests cover the player screens reached from the floating logo: the menu and docking
 * of the dragged logo, messages and the unread flag, the bind-phone reminder timer, the user
 * centre and logout, binding a phone, changing a password, recharge record paging and gift bag
 * claims. Timers scheduled by SDK code run by idling the main looper for a set time, while server
 * replies are awaited. Ids and drawables are resolved by name in the app package. List rows are
 * read through the adapter, and rows counts only the wrapped adapter, so header and footer views
 * are excluded. Helpers build touches on SDKService.logoImage and pulls on refresh layouts.
 */
package com.telrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.service.SDKService;
import com.telrevo.ui.BaseActivity;
import com.telrevo.ui.account.AutoLoginActivity;
import com.telrevo.ui.account.CustomerServiceCenterActivity;
import com.telrevo.ui.account.NoticeBindPhoneActivity;
import com.telrevo.ui.account.RegisterActivity;
import com.telrevo.ui.gift.MyGiftBagActivity;
import com.telrevo.ui.mine.BindPhoneActivity;
import com.telrevo.ui.mine.MessageDetailActivity;
import com.telrevo.ui.mine.MessageListActivity;
import com.telrevo.ui.mine.ModifyPwdActivity;
import com.telrevo.ui.mine.RechargeRecordActivity;
import com.telrevo.ui.mine.UserCenterActivity;
import com.telrevo.ui.pay.GameRechargeActivity;
import com.telrevo.ui.pay.PayActivity;
import com.telrevo.util.CryptoUtil;
import com.telrevo.util.FastClickUtil;
import com.telrevo.util.SpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PlayerJobsTest extends SdkCase {

    @Test
    public void floatMenuOpensTheSdkScreensFoldsAndDocksTheDraggedLogo() {
        // the last release counted by FastClickUtil's wall clock was long ago
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
        guestLogin();
        // The logo window is added after login completes, so its attachment is awaited.
        await(() -> SDKService.logoImage.isAttachedToWindow());
        floatShownOver(UserCenterActivity.class);
        View menu = floatItem("float_ll_menu");
        // A down and up at the same point is a tap, which opens the menu.
        tapLogo();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Choosing an entry hides the menu before the screen opens.
        floatItem("float_rl_mine").performClick();
        UserCenterActivity centre = next(UserCenterActivity.class);
        assertEquals(View.GONE, menu.getVisibility());
        // Opening another screen from the menu finishes the SDK screen that was open.
        openFromMenu("float_rl_recharge", GameRechargeActivity.class);
        assertTrue(centre.isFinishing());
        openFromMenu("float_rl_giftbag", MyGiftBagActivity.class);
        openFromMenu("float_rl_custom_serve", CustomerServiceCenterActivity.class);
        tapLogo();
        floatItem("float_iv_close").performClick();
        assertEquals(View.GONE, menu.getVisibility());

        // drag from the left middle to the lower right: the window follows the finger, so the finger
        // stays on the same point of the logo; the release snaps it right
        await(() -> "1".equals(SpUtil.get("IS_UNREAD", "0")));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) SDKService.logoImage.getRootView().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        int width = SDKService.logoImage.getWidth();
        // x follows the finger minus the touch point inside the view: raw 240 - 20 = 220 after the
        // move.
        touch(MotionEvent.ACTION_DOWN, 20, 235, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 240, 255, 20, 20);
        assertEquals(220, params.x);
        assertEquals(20, params.y);
        // A release on the right side first snaps the window flush to the right edge of the
        // 320-wide screen, at 320 - width.
        touch(MotionEvent.ACTION_UP, 240, 255, 20, 20);
        assertEquals(320 - width, params.x);
        // After five idle seconds the logo tucks half off the edge, at 320 - width / 2, and shows
        // the right-side unread drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(320 - width / 2, params.x);
        assertEquals(drawable("kxyx_float_logo_right_unread"), shownDrawable(SDKService.logoImage));
        assertTrue(SDKService.logoImage.isAttachedToWindow());
    }

    @Test
    public void welcomeMessageIsUnreadUntilOpenedFromTheList() {
        guestLogin();
        await(() -> "1".equals(SpUtil.get("IS_UNREAD", "0")));
        // The unread flag alone switches the docked logo to its unread drawable.
        assertEquals(drawable("kxyx_float_logo_unread"), shownDrawable(SDKService.logoImage));
        UserCenterActivity centre = userCentre();
        assertEquals(View.VISIBLE, view(centre, "activity_user_iv_red_point").getVisibility());
        click(centre, "activity_user_iv_message");
        MessageListActivity list = next(MessageListActivity.class);
        ListView listView = view(list, "activity_message_lv");
        await(() -> rows(listView) == 1);
        View row = row(listView, 0);
        assertEquals("欢迎来到快讯游戏", text(row, "item_message_tv_title"));
        assertEquals(View.VISIBLE, row.findViewById(id("item_message_iv_red")).getVisibility());

        // A one-element array lets the observer bump a count that the await lambda reads.
        int[] changes = {0};
        listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // The row count is already 1, so the wait is on a data change rather than on a count.
        pull(view(list, "activity_message_srw"));
        await(() -> changes[0] > 0);
        assertEquals(1, rows(listView));

        // Opening a message finishes the list; the detail opens after a server reply, so its start
        // is awaited.
        row(listView, 0).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(list.isFinishing());
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals("欢迎来到快讯游戏", text(detail, "tv_title"));
        assertEquals("游客1001", text(detail, "activity_message_detail_tv_player"));
        assertTrue(text(detail, "activity_message_detail_tv_content").startsWith("亲爱的玩家，欢迎加入！"));
        // Back from the detail reopens the list, whose row is now marked read.
        click(detail, "btn_title_left");
        MessageListActivity again = next(MessageListActivity.class);
        ListView againView = view(again, "activity_message_lv");
        await(() -> rows(againView) == 1);
        assertEquals(View.INVISIBLE, row(againView, 0).findViewById(id("item_message_iv_red")).getVisibility());

        // Back from the list reopens the user centre; the unread flag turns to "0", and the red
        // point and logo drawable follow it.
        click(again, "btn_title_left");
        UserCenterActivity back = next(UserCenterActivity.class);
        await(() -> "0".equals(SpUtil.get("IS_UNREAD", "1")));
        assertEquals(View.INVISIBLE, view(back, "activity_user_iv_red_point").getVisibility());
        assertEquals(drawable("kxyx_float_logo"), shownDrawable(SDKService.logoImage));
    }

    @Test
    public void bindPhoneReminderComesAfterHalfAnHourOfPlayCountedAcrossLogouts() throws InterruptedException {
        guestLogin();
        // Real time passes here because played time is taken from the wall clock, and
        // releaseAllResourse stores it in seconds under TIME; 1 to 5 allows for a slow run.
        Thread.sleep(1100);
        KxyxSDK.getInstance().releaseAllResourse();
        int played = (int) SpUtil.get("TIME", 0);
        assertTrue("TIME " + played, played >= 1 && played <= 5);

        click(openLogin(), "btn_try_pay");
        // Events from the first login were not cleared, so a second entry marks the try-out login
        // as done.
        await(() -> events.size() == 2);
        // With played = 1, idling 1798 seconds reaches 1799 in total and no reminder opens; the
        // next second reaches 1800 and the notice opens.
        idle(1800 - played - 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(1);
        NoticeBindPhoneActivity notice = next(NoticeBindPhoneActivity.class);
        // Accepting the notice opens the bind screen marked with NOTICE_BIND_PHONE = "BIND_PHONE".
        click(notice, "dialog_btn_ok");
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        assertEquals("BIND_PHONE", bind.getIntent().getStringExtra("NOTICE_BIND_PHONE"));
        // Leaving the bind screen opens nothing else.
        click(bind, "btn_title_left");
        assertTrue(bind.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the game starts again the next day: that login is reminded again after half an hour
        service.onDestroy();
        // The field is nulled, as other tests await service != null to detect a started service.
        service = null;
        idle(24 * 3600);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the first login's reminder
        KxyxSDK.getInstance().login(game);
        next(AutoLoginActivity.class);
        // The auto-login screen waits two seconds before logging in; the third event marks that
        // login.
        idle(2);
        await(() -> events.size() == 3);
        // The full 1800 seconds of play on this login brings the notice again.
        idle(1800);
        next(NoticeBindPhoneActivity.class);
    }

    @Test
    public void userCentreShowsTheAccountOpensItsScreensAndLogsOut() {
        guestLogin();
        // Coupons are read when the centre opens, so 12.5 added here shows as "12.50"; the phone
        // label stays empty while none is bound.
        server.addCoupon("guest1001", 12.5);
        UserCenterActivity centre = userCentre();
        assertEquals("guest1001", text(centre, "activity_user_tv_user_name"));
        assertEquals("12.50", text(centre, "activity_user_tv_vouchers_value"));
        assertEquals("0.00", text(centre, "activity_user_tv_platform_value"));
        assertEquals("", text(centre, "activity_user_tv_phone"));
        String[][] entries = {{"activity_user_iv_message", MessageListActivity.class.getName()},
                {"activity_user_tv_recharge_record", RechargeRecordActivity.class.getName()},
                {"activity_user_rl_bind", BindPhoneActivity.class.getName()},
                {"activity_user_rl_pwd", ModifyPwdActivity.class.getName()}};
        // Each click finishes the centre and starts its screen; the started queue is consumed
        // entry by entry, so each check sees only that click's start.
        for (String[] entry : entries) {
            click(centre, entry[0]);
            assertTrue(centre.isFinishing());
            assertEquals(entry[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        UserCenterActivity second = userCentre();
        click(second, "activity_user_tv_exit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancel dismisses the dialog; the next exit click shows the same dialog instance again.
        dialog.findViewById(id("btn_cancel")).performClick();
        assertFalse(dialog.isShowing());
        click(second, "activity_user_tv_exit");
        assertTrue(dialog.isShowing());
        // Confirming logs out: a logout event, the centre finished, SDKService stopped, and both
        // isLogin and isAuto stored false, which the true defaults in get prove.
        dialog.findViewById(id("btn_sure")).performClick();
        assertEquals("logout", events.get(events.size() - 1));
        assertTrue(second.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(SDKService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse((Boolean) SpUtil.get("isLogin", true));
        assertFalse((Boolean) SpUtil.get("isAuto", true));
    }

    @Test
    public void bindPhoneSendsACodeCountsDownAndBindsWithTheRightCode() {
        guestLogin();
        // A separately built centre opens the bind screen, and destroying it must not take that
        // screen out of BaseActivity.currentActivity.
        ActivityController<UserCenterActivity> opener = Robolectric.buildActivity(UserCenterActivity.class).setup();
        click(opener.get(), "activity_user_rl_bind");
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        opener.destroy();                                   // the screen it opened stays the current one
        assertSame(bind, BaseActivity.currentActivity);
        type(bind, "activity_bind_phone_ace_phone", "13800138000");
        // The code is sent only after a server reply, so the toast is awaited.
        click(bind, "activity_bind_phone_btn_send_checkcode");
        awaitToast("验证码已发送");
        TextView send = view(bind, "activity_bind_phone_btn_send_checkcode");
        // The countdown starts at 60 seconds: the first shown tick is "59秒", ten idle seconds
        // later "49秒", with the button turned grey meanwhile.
        await(() -> send.getText().toString().endsWith("秒"));
        assertEquals("59秒", send.getText().toString());
        assertEquals(drawable("kxyx_shape_corners_grey"), shadowOf(send.getBackground()).getCreatedFromResId());
        idle(10);
        assertEquals("49秒", send.getText().toString());

        String code = server.captcha("13800138000");
        // A wrong code is whichever of the two fixed values differs from the real one, so it can
        // never match by chance.
        type(bind, "activity_bind_phone_et_checkcode", code.equals("000000") ? "111111" : "000000");
        click(bind, "activity_bind_phone_tv_ok");
        awaitToast("验证码错误");
        type(bind, "activity_bind_phone_et_checkcode", code);
        click(bind, "activity_bind_phone_tv_ok");
        awaitToast("绑定成功");
        // Binding reopens the user centre, which loads the bound phone asynchronously.
        UserCenterActivity centre = next(UserCenterActivity.class);
        await(() -> !text(centre, "activity_user_tv_phone").isEmpty());
        assertEquals("(已绑定手机13800138000)", text(centre, "activity_user_tv_phone"));

        // the reminder scheduled at login finds the mobile bound
        idle(1800);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void changedPasswordIsStoredSoAutoLoginStillWorks() {
        // Registers a fresh account, which needs the agreement checkbox ticked; the started
        // service marks registration done.
        click(openLogin(), "btn_register");
        RegisterActivity register = next(RegisterActivity.class);
        type(register, "edit_account", "player01");
        type(register, "edit_password", "secret01");
        ((CheckBox) view(register, "cb_user_agreement")).setChecked(true);
        click(register, "btn_register");
        await(() -> service != null);
        click(userCentre(), "activity_user_rl_pwd");
        ModifyPwdActivity modify = next(ModifyPwdActivity.class);
        changePassword(modify, "secret01", "secret02", "secret03");
        // A mismatch of the two new passwords is caught on the screen itself, so the toast is
        // checked without waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(modify, "wrong001", "secret02", "secret02");
        // A wrong old password is only rejected by the server, so that toast is awaited.
        awaitToast("原密码错误");
        changePassword(modify, "secret01", "secret02", "secret02");
        awaitToast("密码修改成功");
        // The stored password is the encrypted new one, which is what the auto login below sends.
        assertEquals(CryptoUtil.encrypt("secret02"), SpUtil.get("pass", ""));
        UserCenterActivity centre = next(UserCenterActivity.class);
        await(() -> "player01".equals(text(centre, "activity_user_tv_user_name")));

        KxyxSDK.getInstance().login(game);
        next(AutoLoginActivity.class);
        // Auto login runs after a two-second delay; registration and this login leave exactly two
        // events.
        idle(2);
        awaitToast("登录成功");
        assertEquals("login player01", events.get(events.size() - 1));
        assertEquals(2, events.size());
    }

    @Test
    public void rechargeRecordsListThePaidRechargesPageByPage() {
        guestLogin();
        click(userCentre(), "activity_user_tv_recharge_record");
        RechargeRecordActivity records = next(RechargeRecordActivity.class);
        View empty = view(records, "activity_recharge_record_empty");
        // The empty view shows once the first load returns no records.
        await(() -> empty.getVisibility() == View.VISIBLE);

        // Eleven recharges of 1 to 11 are started directly as PayActivity with PAY_CHANNEL "0";
        // each reports unpaid and is then marked paid on the server.
        for (int amount = 1; amount <= 11; amount++) {
            int paid = events.size();
            Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent(game, PayActivity.class)
                    .putExtra("PAY_CHANNEL", "0").putExtra("amount", String.valueOf(amount))).setup().get();
            click(pay, "btn_pay");
            await(() -> events.size() > paid);
            assertEquals("pay 1 未支付", events.get(paid));
            server.markPaid(server.lastOrderNo());
        }
        ListView list = view(records, "activity_recharge_record_lv");
        pull(view(records, "activity_recharge_record_msf"));
        // A refresh loads a first page of 10 rows, newest first, so row 0 is the 11 recharge with
        // the last order number.
        await(() -> rows(list) == 10);
        assertEquals(View.GONE, empty.getVisibility());
        View row = row(list, 0);
        assertEquals("平台币充值", text(row, "item_recharge_record_tv_name"));
        assertEquals(server.lastOrderNo(), text(row, "item_recharge_record_tv_order_value"));
        assertEquals("+11.0", text(row, "item_recharge_record_tv_money"));
        // The record date is shown as year, month and day in this pattern, so today's date is
        // expected.
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date()),
                text(row, "item_recharge_record_tv_time"));

        // the list laid out to its end asks for page two
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 5000);
        // The second page adds the one remaining record, the oldest, +1.0, at position 10.
        await(() -> rows(list) == 11);
        assertEquals("+1.0", text(row(list, 10), "item_recharge_record_tv_money"));
    }

    @Test
    public void giftBagsAreClaimedOnceAndTheirCodeCopied() {
        guestLogin();
        tapLogo();
        floatItem("float_rl_giftbag").performClick();
        MyGiftBagActivity gifts = next(MyGiftBagActivity.class);
        ListView list = view(gifts, "activity_my_gift_bag_lv");
        // Four gift rows are expected; the first is the novice pack.
        await(() -> rows(list) == 4);
        View novice = row(list, 0);
        assertEquals("仙境传说新手礼包", text(novice, "item_gift_bag_tv_name"));
        assertEquals("价值88元", text(novice, "item_gift_bag_tv_value"));

        // Claiming copies the gift code to the clipboard and shows a toast and a dialog.
        novice.findViewById(id("item_gift_bag_tv_copy")).performClick();
        awaitToast("已复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XJCS-NOVICE-8801", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("复制成功，请到游戏中领取", ((TextView) dialog.findViewById(id("dialog_tv_message"))).getText().toString());

        // two claims in flight at once: each copies its own gift's code
        List<String> copied = new ArrayList<>();
        // Every clip change is collected, and the list is sorted because the two claims may
        // complete in either order.
        clipboard.addPrimaryClipChangedListener(() -> copied.add(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        row(list, 1).findViewById(id("item_gift_bag_tv_copy")).performClick();
        row(list, 2).findViewById(id("item_gift_bag_tv_copy")).performClick();
        await(() -> copied.size() == 2);
        Collections.sort(copied);
        assertEquals(Arrays.asList("XJCS-DAILY-1688", "XJCS-VIP-5288"), copied);

        // Claiming an already claimed gift is refused by the server.
        row(list, 0).findViewById(id("item_gift_bag_tv_copy")).performClick();
        awaitToast("礼包已被领取");
        // A gift not yet open is refused on the screen, so its toast is checked at once.
        row(list, 3).findViewById(id("item_gift_bag_tv_copy")).performClick();
        assertEquals("未到领取时间", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static void idle(int seconds) {
        // Runs every main-looper task that falls due within the given seconds, advancing the
        // clock, so SDK timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * getIdentifier returns 0 for a name it does not find, so a wrong name surfaces as a failed
     * lookup or a null view.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static int drawable(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    /**
     * Gives the resource id the shown drawable was created from, for comparison with drawable.
     */
    private static int shownDrawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, String id) {
        return ((TextView) parent.findViewById(id(id))).getText().toString();
    }

    /** The game's process in front, with an SDK screen on top, as SDKService asks the system. */
    private static void floatShownOver(Class<? extends Activity> top) {
        // SDKService checks the running processes and the top task; this makes the system report
        // the app's process in front and the given screen on top.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    private static View floatItem(String id) {
        return SDKService.logoImage.getRootView().findViewById(id(id));
    }

    /** A touch on the floating logo at screen point raw, view point x/y. */
    private static void touch(int action, float rawX, float rawY, float x, float y) {
        // obtain sets both points to the raw coordinates; setLocation then moves the view-relative
        // point, so the event carries both.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.setLocation(x, y);
        SDKService.logoImage.dispatchTouchEvent(event);
    }

    private static void tapLogo() {
        // Down and up at one point with no move between them make a tap, not a drag.
        touch(MotionEvent.ACTION_DOWN, 20, 235, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 235, 20, 20);
    }

    private <T extends Activity> T openFromMenu(String entry, Class<T> type) {
        tapLogo();
        floatItem(entry).performClick();
        return next(type);
    }

    private UserCenterActivity userCentre() {
        UserCenterActivity centre = openFromMenu("float_rl_mine", UserCenterActivity.class);
        // Account data fills in after a server reply, so the user name is awaited before the
        // centre is used.
        await(() -> !text(centre, "activity_user_tv_user_name").isEmpty());
        return centre;
    }

    private static int rows(ListView list) {
        // The cast expects the list's adapter to be wrapped for headers or footers; the wrapped
        // count leaves those views out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row for the position.
        return list.getAdapter().getView(position, null, list);
    }

    /** A downward pull on the refresh layout. */
    private static void pull(View layout) {
        // A 290-pixel downward drag from y = 10 to y = 300, all at one timestamp, is enough to
        // start the refresh.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    private static void changePassword(Activity modify, String old, String fresh, String check) {
        // Fills all three fields, then submits, so each call replaces the previous attempt's
        // input.
        type(modify, "activity_change_pwd_et_old", old);
        type(modify, "activity_change_pwd_et_new", fresh);
        type(modify, "activity_change_pwd_et_check", check);
        click(modify, "activity_change_pwd_btn_ok");
    }
}
