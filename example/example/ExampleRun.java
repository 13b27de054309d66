/*
 * Drives the sample game from launch through registration, the user agreement, the floating menu,
 * a payment and a role report, all inside one Robolectric test method. Each screen the SDK starts
 * is picked up by follow, which takes the next started intent from the application shadow and
 * builds that activity. show then prints the window's visible view tree. toastsPrinted is shared
 * state that lets printToasts print only when new toasts appeared since its last call. The steps
 * must run in this order, since each one waits for the screen or state the previous click
 * produced.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telrevo.KxyxSDK;
import com.telrevo.SdkCase;
import com.telrevo.service.SDKService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game under Robolectric with the platform server stand-in: follows each screen and the
 * service the SDK starts and prints each screen's visible texts and each toast. Its name keeps it
 * out of the test run; start it with: mvn -q test -Dtest=ExampleRun
 */
public class ExampleRun extends SdkCase {

    /**
     * Count of shown toasts already reported; printToasts compares the shadow's count against it
     * and only ever raises it.
     */
    private int toastsPrinted;

    @Test
    public void run() {
        // Launching GameActivity makes the SDK initialise and ask for a login, which queues the
        // login screen's intent for follow.
        Robolectric.buildActivity(GameActivity.class).setup();
        Activity login = show(follow());
        click(login, "btn_register");
        Activity register = show(follow());
        click(register, "tv_user_agreement");
        // The agreement is not printed yet, because its content arrives later; the next line waits
        // until the text contains the agreement word.
        Activity agreement = follow();
        await(() -> text(agreement, "tv_content").contains("协议"));
        show(agreement);
        click(agreement, "img_close");
        // Closing the agreement queues the register screen again, and follow builds it as a new
        // instance that replaces the earlier reference.
        register = show(follow());
        type(register, "edit_account", "player01");
        type(register, "edit_password", "secret01");
        ((CheckBox) view(register, "cb_user_agreement")).setChecked(true);
        click(register, "btn_register");
        // Registration finishes asynchronously; the run goes on only once the inherited service
        // field is non-null.
        await(() -> service != null);
        printToasts();
        // Waits until SDKService's static logoImage view is attached to a window.
        await(SDKService.logoImage::isAttachedToWindow);
        System.out.println("== " + SDKService.class.getName() + ": floating menu shown");
        // follow on the next line picks up the payment screen this call starts.
        KxyxSDK.getInstance().pay(register, "6.00", "60 gems", "gem pack", "order-1", "https://game.example/notify", "zone 1", "hero");
        Activity pay = show(follow());
        click(pay, "btn_pay");
        await(pay::isFinishing);
        KxyxSDK.getInstance().reportCreateRole("hero", "r1", "1", "s1", "zone 1");
        // A fixed one-second busy wait gives the role report's callback time to print before the
        // last toast check.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        printToasts();
    }

    /** Builds the next activity the SDK starts. */
    @SuppressWarnings("unchecked")
    private Activity follow() {
        // Peeking first lets the wait succeed without consuming the intent; getNextStartedActivity
        // then removes it, so each started activity is followed once.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The intent's component names the class to build, and the unchecked cast assumes it
            // is an Activity; a missing class becomes an AssertionError that fails the run.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity show(Activity activity) {
        printToasts();
        System.out.println("== " + activity.getClass().getName());
        // The recursive walk starts at the decor view so every view in the window is covered.
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void print(View view) {
        // Any state other than VISIBLE returns before the children are visited, so a hidden parent
        // hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it must be tested first; it prints its hint in brackets
        // followed by the typed text, even when that text is empty.
        if (view instanceof EditText) {
            System.out.println("   [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The SDK reuses one toast: the latest text stands for what was shown since. */
    private void printToasts() {
        // Example: with 3 toasts shown and 1 printed, one line with the latest toast's text is
        // printed and toastsPrinted becomes 3.
        int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        if (shown > toastsPrinted) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            toastsPrinted = shown;
        }
    }
}
