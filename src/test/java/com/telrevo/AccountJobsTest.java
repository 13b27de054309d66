/*
 * Drives the SDK's account flows through their screens under Robolectric. It covers password,
 * guest, auto and third-party login, registration, password reset with an SMS code, customer
 * service, and a non-JSON server reply. The tests share the base case's game activity, its events
 * list of pay-listener calls, its service field that is set once a login completes, and its
 * server, which issues captchas. The helpers create accounts by posting forms directly and move
 * between screens. They also wait for asynchronous replies with await and awaitToast before
 * asserting.
 */
package com.telrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;
import com.telrevo.ui.account.AutoLoginActivity;
import com.telrevo.ui.account.CustomerServiceCenterActivity;
import com.telrevo.ui.account.ForgetPasswordHaveBindPhoneActivity;
import com.telrevo.ui.account.LoginActivity;
import com.telrevo.ui.account.RegisterActivity;
import com.telrevo.ui.account.RegisterAgreementActivity;
import com.telrevo.ui.mine.BindPhoneActivity;
import com.telrevo.util.CryptoUtil;
import com.telrevo.util.SpUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends SdkCase {

    @Test
    public void initReadsGameAndChannelIdFromConfig() {
        // No login has happened, yet the ids are already set; no toast means setup showed no
        // message.
        assertEquals("1001", KxyxSDK.getInstance().getGameId());
        assertEquals("1", KxyxSDK.getInstance().getChannelId());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginOpensAutoLoginOnlyWithFlagAndStoredAccount() {
        // Each of the three openLogin calls is a state that must not open auto login; only the
        // flag together with a stored account and password leads to AutoLoginActivity.
        openLogin();                                        // nothing stored
        SpUtil.put("isAuto", true);
        openLogin();                                        // flag, but no account
        SpUtil.put("account", "player01");
        // The password is stored as its MD5 hex, the same form a real login leaves behind.
        SpUtil.put("pass", CryptoUtil.encrypt("secret1"));
        KxyxSDK.getInstance().login(game);
        next(AutoLoginActivity.class);
        SpUtil.put("isAuto", false);
        openLogin();                                        // account, but no flag
    }

    @Test
    public void passwordLoginStoresSessionAndRefusesWrongOrEmptyInput() {
        account("player01", "secret1");
        LoginActivity login = openLogin();
        // The empty-field toasts are asserted right away without waiting, so these checks run on
        // the client before any request; the account is checked before the password.
        click(login, "btn_login");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, "edit_account", "player01");
        click(login, "btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, "edit_password", "wrong99");
        click(login, "btn_login");
        // The wrong password is refused by the server, so the test waits for its toast.
        awaitToast("密码错误");
        // A refused login reaches the listener as "login failed" plus the reason, while the login
        // screen stays open.
        assertEquals(Arrays.asList("login failed 密码错误"), events);
        assertFalse(login.isFinishing());

        type(login, "edit_password", "secret1");
        ((CheckBox) view(login, "cb_auto_login")).setChecked(true);
        click(login, "btn_login");
        // The service field being set marks the login as complete.
        await(() -> service != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The events list keeps every call in order, so the earlier failure is still first.
        assertEquals(Arrays.asList("login failed 密码错误", "login player01"), events);
        assertEquals(true, SpUtil.get("isLogin", false));
        assertEquals(true, SpUtil.get("isAuto", false));
        assertEquals("player01", SpUtil.get("account", ""));
        assertEquals(CryptoUtil.encrypt("secret1"), SpUtil.get("pass", ""));
        assertEquals("player01", SpUtil.get("nickname", ""));
        assertEquals("null", SpUtil.get("mobile", ""));     // none bound: the server's null
    }

    /** Also switching account on the auto-login screen: no login, even after its two seconds. */
    @Test
    public void guestLoginKeepsOneAccountPerDevice() throws InterruptedException {
        guestLogin();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String guest = (String) SpUtil.get("account", "");
        assertEquals(Arrays.asList("login " + guest), events);
        assertEquals(true, SpUtil.get("isLogin", false));
        assertEquals(true, SpUtil.get("isAuto", false));

        KxyxSDK.getInstance().login(game);
        // With a stored guest session, a second login opens auto login; switching account there
        // must cancel the pending automatic login.
        click(next(AutoLoginActivity.class), "lly_switch_account");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = next(LoginActivity.class);
        // Each round sleeps in real time so a background reply can arrive, then idles the main
        // looper so any posted callback would run and show up in events.
        for (int i = 0; i < 30; i++) {                      // time for a stray login's answer
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
        // btn_try_pay logs in as a guest, and the same device gets back the same guest account.
        click(login, "btn_try_pay");
        await(() -> events.size() == 2);
        assertEquals("login " + guest, events.get(1));

        // another device of the same model
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        click(switchAccount(), "btn_try_pay");
        await(() -> events.size() == 3);
        assertNotEquals("login " + guest, events.get(2));
    }

    @Test
    public void autoLoginUsesStoredPasswordAndFallsBackToLoginWhenRefused() {
        guestLogin();                                       // stores the guest's password
        String guest = (String) SpUtil.get("account", "");
        // Ending the service stands for the game restarting; clearing the field lets the next
        // await notice the new login.
        service.onDestroy();                                // the game starts again
        service = null;
        AutoLoginActivity auto = autoLogin();
        assertEquals(guest, text(auto, "tv_user_name"));
        await(() -> service != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(auto.isFinishing());
        assertEquals(Arrays.asList("login " + guest, "login " + guest), events);

        // The stored hash no longer matches the account, so auto login is refused, the listener
        // gets the failure and the login screen opens instead.
        SpUtil.put("pass", CryptoUtil.encrypt("stale99"));  // no longer the account's password
        autoLogin();
        awaitToast("密码错误");
        next(LoginActivity.class);
        assertEquals("login failed 密码错误", events.get(2));
    }

    @Test
    public void registerChecksInputKeepsItOverTheAgreementAndLogsIn() {
        account("taken01", "secret1");
        click(openLogin(), "btn_register");
        RegisterActivity register = next(RegisterActivity.class);
        // Each row holds account, password and expected toast, checked in order: empty account,
        // empty password, "ab" too short, "12" too short, then valid input with the agreement
        // unchecked. "taken01" passes the client checks because only the server knows it is taken.
        String[][] steps = {{"", "", "请输入用户名"}, {"ab", "", "请输入密码"}, {"ab", "secret1", "请输入正确的用户名"},
                {"taken01", "12", "请输入正确的密码"}, {"taken01", "secret1", "请先阅读并同意《用户注册服务协议》"}};
        for (String[] step : steps) {
            type(register, "edit_account", step[0]);
            type(register, "edit_password", step[1]);
            click(register, "btn_register");
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) view(register, "cb_user_agreement")).setChecked(true);
        // Opening the agreement and closing it must bring back the typed fields and the ticked
        // checkbox.
        click(register, "tv_user_agreement");
        RegisterAgreementActivity agreement = next(RegisterAgreementActivity.class);
        // The agreement text arrives asynchronously, so the test waits for its opening.
        await(() -> text(agreement, "tv_content").startsWith("《用户注册服务协议》\n一、"));
        click(agreement, "img_close");
        register = next(RegisterActivity.class);
        assertEquals("taken01", text(register, "edit_account"));
        assertEquals("secret1", text(register, "edit_password"));
        assertTrue(((CheckBox) view(register, "cb_user_agreement")).isChecked());

        click(register, "btn_register");
        // The taken name is refused only by the server, after every client check has passed.
        awaitToast("用户名已存在");
        type(register, "edit_account", "player02");
        click(register, "btn_register");
        await(() -> service != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // A successful registration also logs in; the refused one added nothing to events.
        assertEquals(Arrays.asList("login player02"), events);
        assertEquals(true, SpUtil.get("isLogin", false));
        assertEquals("player02", SpUtil.get("account", ""));
        assertEquals(CryptoUtil.encrypt("secret1"), SpUtil.get("pass", ""));
    }

    @Test
    public void thirdPartyLoginGivesOneAccountPerPlatformUser() {
        // The share row stays hidden until sAuth is set and init runs again.
        assertEquals(View.GONE, view(openLogin(), "lly_share").getVisibility());
        KxyxSDK.sAuth = true;
        KxyxSDK.getInstance().init(game);
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, view(login, "lly_share").getVisibility());
        click(login, "image_tencent");
        await(() -> events.size() == 1);
        click(switchAccount(), "image_wechat");
        await(() -> events.size() == 2);
        click(switchAccount(), "image_sina");
        await(() -> events.size() == 3);
        // Each platform's account name is its prefix followed by digits.
        assertTrue(events.get(0).matches("login qq\\d+"));
        assertTrue(events.get(1).matches("login wechat\\d+"));
        assertTrue(events.get(2).matches("login sinaweibo\\d+"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        click(switchAccount(), "image_tencent");            // QQ is still authorized: it authorizes again
        await(() -> events.size() == 4);
        // Logging in again with the same QQ user gives the same account as the first time.
        assertEquals(events.get(0), events.get(3));
    }

    @Test
    public void forgottenPasswordIsResetWithCodeToBoundMobile() {
        guestLogin();
        String guest = (String) SpUtil.get("account", "");
        bindMobile("13800138000");
        click(switchAccount(), "tv_forget_password");
        ForgetPasswordHaveBindPhoneActivity forget = next(ForgetPasswordHaveBindPhoneActivity.class);
        assertEquals("13800138000", text(forget, "tv_binded_phone"));
        click(forget, "btn_send_verification_code");
        awaitToast("验证码已发送");
        // After sending, the button shows a countdown of digits and stops taking clicks.
        await(() -> text(forget, "btn_send_verification_code").matches("\\d+"));
        View send = view(forget, "btn_send_verification_code");
        assertFalse(send.isClickable());
        // The grey background is checked through the resource id it was created from.
        assertEquals(forget.getResources().getIdentifier("kxyx_shape_corners_grey", "drawable", forget.getPackageName()),
                shadowOf(send.getBackground()).getCreatedFromResId());

        type(forget, "edit_verification_code", "12345");
        type(forget, "edit_new_password", "newpass1");
        type(forget, "edit_confirm_password", "newpass1");
        click(forget, "btn_confirm");
        // The wrong code is refused by the server, which is why this toast needs a wait.
        awaitToast("验证码错误");
        type(forget, "edit_verification_code", server.captcha("13800138000"));
        type(forget, "edit_confirm_password", "newpass2");
        click(forget, "btn_confirm");
        // The mismatch toast is asserted at once: with a correct code in place, the client's check
        // for differing passwords stops the request first.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, "edit_confirm_password", "newpass1");
        click(forget, "btn_confirm");
        awaitToast("密码重置成功");
        // Only the password is typed, so the login screen must still hold the guest's account
        // name.
        LoginActivity login = next(LoginActivity.class);
        type(login, "edit_password", "newpass1");
        click(login, "btn_login");
        await(() -> events.size() == 2);
        assertEquals("login " + guest, events.get(1));
    }

    /** Reached through the forgotten password with no bound mobile. */
    @Test
    public void customerServiceShowsContactAndOpensDialerAndQq() {
        click(openLogin(), "tv_forget_password");
        CustomerServiceCenterActivity center = next(CustomerServiceCenterActivity.class);
        // The contact details load asynchronously; once the QQ number is shown, the phone number
        // is read directly.
        await(() -> text(center, "tv_customer_service_tencent").equals("800012345"));
        assertEquals("400-800-1234", text(center, "tv_customer_service_phone"));
        click(center, "lly_phone");
        // getNextStartedActivity pops the intent the click started, so each check reads its own
        // intent.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        click(center, "lly_tencent");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(center, "img_close");
        next(LoginActivity.class);
    }

    @Test
    public void anErrorPageInsteadOfJsonFailsTheRequest() throws IOException {
        // Port 0 lets the system pick a free port. The page answers with status 200, so the
        // request can fail only because the body is not JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            assertEquals("网络异常", post("http://127.0.0.1:" + page.getAddress().getPort() + "/api.php", new HashMap<>()));
        } finally {
            // Stopped in finally, so the server is shut down even when the assertion fails.
            page.stop(0);
        }
    }

    // ---- helpers ----

    /** An account made on the server, as an earlier register would. */
    private void account(String name, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("username", name);
        // Posted as its MD5 hex, the form the tests expect the SDK to send and store.
        form.put("password", CryptoUtil.encrypt(password));
        assertEquals("注册成功", post("http://www.sdk.example/api.php?m=user&a=register", form));
    }

    /** FormPoster's answer: the info on success, else the failure. */
    private String post(String url, Map<String, String> form) {
        // One-element array so the anonymous callback can write the answer; null means no answer
        // yet. optString returns "" when info is missing, so a success still ends the wait.
        String[] info = {null};
        FormPoster.postForm(url, form, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                info[0] = result.optString("info");
            }

            @Override
            public void onFail(String reason) {
                info[0] = reason;
            }
        });
        await(() -> info[0] != null);
        return info[0];
    }

    /** KxyxSDK.login with a stored session, its two seconds passed. */
    private AutoLoginActivity autoLogin() {
        KxyxSDK.getInstance().login(game);
        AutoLoginActivity auto = next(AutoLoginActivity.class);
        // Idling two seconds lets the delayed automatic login go out with the stored account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return auto;
    }

    /** The login screen, reached from auto login by switching account. */
    private LoginActivity switchAccount() {
        // Needs a stored session; otherwise AutoLoginActivity would not open.
        KxyxSDK.getInstance().login(game);
        click(next(AutoLoginActivity.class), "lly_switch_account");
        return next(LoginActivity.class);
    }

    /** Binds the mobile to the logged-in account on BindPhoneActivity, as the user centre opens it. */
    private void bindMobile(String mobile) {
        // setup takes the activity through create, start and resume so its views can be used.
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, "activity_bind_phone_ace_phone", mobile);
        click(bind, "activity_bind_phone_btn_send_checkcode");
        awaitToast("验证码已发送");
        type(bind, "activity_bind_phone_et_checkcode", server.captcha(mobile));
        click(bind, "activity_bind_phone_tv_ok");
        awaitToast("绑定成功");
        // Takes the user centre's intent off the started-activity queue so it is not left ahead of
        // the screens the test opens later.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();   // back to the user centre
    }
}
