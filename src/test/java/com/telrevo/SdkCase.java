/*
 * Gives Robolectric tests a plain game activity on which KxyxSDK is initialised against the
 * in-memory PlatformServer. Before each test it starts the server and records every listener
 * callback as a short string in events; after each test it destroys the menu service it created
 * and resets SDK statics. Subclasses drive the UI with next, view, type, click and text, which
 * find views by resource-id name. They wait for server answers with await, which also turns each
 * service start into a live SDKService. guestLogin chains openLogin, a click and await.
 */
package com.telrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telrevo.constant.AlignConstants;
import com.telrevo.service.SDKService;
import com.telrevo.ui.BaseActivity;
import com.telrevo.ui.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PlatformServer;

/**
 * A game's activity that has run KxyxSDK.init with all five listeners, and the server stand-in.
 * The listeners' calls are kept in order in events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkCase {

    protected PlatformServer server;
    protected Activity game;
    protected final List<String> events = new ArrayList<>();
    /** The floating menu's service, once the SDK started it. */
    protected SDKService service;

    @Before
    public void startSdk() {
        // PlatformServer.start points the JVM's http proxy properties at itself, so it must run
        // before the SDK sends any request.
        server = PlatformServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        KxyxSDK sdk = KxyxSDK.getInstance().init(game);
        sdk.setOnLoginListener(new KxyxSDK.onLoginListener() {
            @Override
            public void onSuccess(com.telrevo.bean.UserInfoBean bean) {
                // Events are plain strings, so a test can compare the whole list with equals.
                events.add("login " + bean.getUsername());
            }

            @Override
            public void onFail(String msg) {
                events.add("login failed " + msg);
            }
        });
        // The pay event holds the error code and message separated by spaces, so both are checked
        // in one string.
        sdk.setOnPayListener(state -> events.add("pay " + state.getErr() + " " + state.getErrMsg()));
        sdk.setOnLogoutListener(() -> events.add("logout"));
        sdk.setOnCreateRoleListener(new KxyxSDK.onCreateRoleListener() {
            @Override
            public void onSuccess(com.telrevo.bean.ReportBean bean) {
                events.add("create role " + bean.getErr());
            }

            @Override
            public void onFail(String msg) {
                events.add("create role failed " + msg);
            }
        });
        sdk.setOnUpgradeListener(new KxyxSDK.onUpgradeListener() {
            @Override
            public void onSuccess(com.telrevo.bean.ReportBean bean) {
                events.add("upgrade " + bean.getErr());
            }

            @Override
            public void onFail(String msg) {
                events.add("upgrade failed " + msg);
            }
        });
    }

    /** The SDK's statics outlive a test in the same sandbox. */
    @After
    public void stopSdk() {
        // Only a service that is still the one SDKService.getInstance() reports is destroyed; one
        // that has since been replaced is left alone.
        if (service != null && SDKService.getInstance() == service) {
            service.onDestroy();
        }
        // Each reset puts back a static value that a test may have changed, so the next test
        // starts from the SDK's plain state.
        KxyxSDK.getInstance().mList.clear();
        KxyxSDK.sAuth = false;
        KxyxSDK.sPayWay = "alipay";
        AlignConstants.restoreRegisterInput = false;
        BaseActivity.currentActivity = null;
        // stop clears the proxy properties only if they still name this server's port.
        server.stop();
    }

    /**
     * Runs the main looper's due tasks until the condition holds (answers come from other
     * threads); like the device, it creates SDKService as soon as something starts it.
     */
    protected void await(BooleanSupplier condition) {
        // Tasks run one at a time, so a service started by any task is created before the next
        // task runs.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The deadline is 10 seconds of wall time, because answers come from real OkHttp threads
        // and not from the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (!main.isIdle()) {
                main.runOneTask();
                // getNextStartedService removes the intent it returns, so each start is handled
                // once.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (started != null) {
                    startService(started);
                }
            } else if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                try {
                    // The short sleep gives the network threads time to post their answers to the
                    // main looper.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * Creates and starts the service at once, as the device would before a later answer:
     * ServiceController would first run the queued tasks.
     */
    private void startService(Intent intent) {
        service = new SDKService();
        // attachBaseContext is protected, so it is called by reflection. It must come before
        // onCreate, which may use the context.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // Setting mApplication lets getApplication() inside the service return the test
        // application.
        ReflectionHelpers.setField(Service.class, service, "mApplication", RuntimeEnvironment.getApplication());
        service.onCreate();
        service.onStartCommand(intent, 0, 1);
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Builds the next activity the SDK started, which must be of this type. */
    protected <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started activities in order; null means none is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the activity sees the extras the SDK put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, String id) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id fails only when the
        // returned view is used.
        return (V) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * The text is set directly, with no key events, so text watchers see one change.
     */
    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        // performClick runs the click listener at once; any server answer it causes still needs
        // await.
        view(activity, id).performClick();
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected LoginActivity openLogin() {
        // login starts LoginActivity, and next then builds it from the queued intent.
        KxyxSDK.getInstance().login(game);
        return next(LoginActivity.class);
    }

    /** Guest login through the login screen; the floating menu's service runs after it. */
    protected void guestLogin() {
        click(openLogin(), "btn_try_pay");
        // service is set only by startService inside await, so this wait ends once the SDK has
        // started the service and it has been created.
        await(() -> service != null);
    }
}
