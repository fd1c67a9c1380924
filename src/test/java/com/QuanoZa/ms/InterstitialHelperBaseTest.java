/*
 * Tests that InterstitialHelperBase.show runs its pending action exactly once, at the moment
 * getState picks, and that a paused playback broadcast clears the static playing flag. ReadyAd
 * reports an ad that is loaded, ready and showable in whichever state it was built with.
 */
package com.QuanoZa.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    private int runs;
    /**
     * Counts the runs; it starts at 0 in each test because JUnit makes a new instance per test
     * method.
     */
    private final Runnable action = () -> runs++;

    // Stands in for an ad network whose ad is ready
    private static class ReadyAd extends InterstitialHelperBase {
        final int state;

        ReadyAd(int state) {
            this.state = state;
        }

        @Override protected boolean isClosed() { return false; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean isReady() { return true; }
        @Override protected boolean canShow(Activity activity) { return true; }
        @Override protected void onAdRequested() { }
        @Override protected int getState() { return state; }
    }

    @Test
    public void withoutAnAdTheActionRunsAtOnce() {
        // With no ad, show returns false and the action runs during the call.
        assertFalse(new InterstitialHelper().show(action));
        assertEquals(1, runs);
    }

    @Test
    public void readyAdRunsTheActionOnceAsItsStateSays() {
        // IMMEDIATE and AFTER_SHOW both run the action within show, giving 1 and then 2.
        assertTrue(new ReadyAd(AdState.IMMEDIATE).show(action));
        assertEquals(1, runs);
        new ReadyAd(AdState.AFTER_SHOW).show(action);
        assertEquals(2, runs);

        ReadyAd onFinish = new ReadyAd(AdState.ON_FINISH);
        onFinish.show(action);
        assertEquals(2, runs);
        // ON_FINISH waits for both callbacks and runs once, so the count goes to 3, not 4.
        onFinish.onAdFinished();
        onFinish.onAdDismissed();
        assertEquals(3, runs);

        ReadyAd onDismiss = new ReadyAd(AdState.ON_DISMISS);
        onDismiss.show(action);
        onDismiss.onAdFinished();
        assertEquals(3, runs);
        onDismiss.onAdDismissed();
        assertEquals(4, runs);

        // A dismissal without a finish still runs an ON_FINISH action, giving 5.
        ReadyAd finishNeverCame = new ReadyAd(AdState.ON_FINISH);
        finishNeverCame.show(action);
        finishNeverCame.onAdDismissed();
        assertEquals(5, runs);
    }

    @Test
    public void pausedBroadcastClearsPlaying() {
        Context app = RuntimeEnvironment.getApplication();
        // playing is static, so it is set first; the Paused name carried in the broadcast clears
        // it once the looper has delivered it.
        InterstitialHelperBase.playing = true;
        app.sendBroadcast(new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class)
                .putExtra("", AudioService.PlaybackState.Paused.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.playing);
    }
}
