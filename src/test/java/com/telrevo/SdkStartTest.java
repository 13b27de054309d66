/*
 * Checks that paying before any login shows the login prompt toast and starts no activity, after
 * confirming the SDK read game id 1001 at init.
 */
package com.telrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SdkStartTest extends SdkCase {

    @Test
    public void payBeforeLoginAsksToLogInAndOpensNothing() {
        assertEquals("1001", KxyxSDK.getInstance().getGameId());
        KxyxSDK.getInstance().pay(game, "6.00", "gems", "gem pack", "order-1", "https://game.example/notify", "zone 1", "hero");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
