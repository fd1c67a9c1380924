/*
 * Runs a caller's action around an interstitial ad, and the subclass's getState() decides when: at
 * once, right after the show attempt, when the ad finishes, or when it is dismissed. show stores
 * the action, and runPendingAction runs and clears it, so each stored action runs at most once.
 * Every path ends by asking AdLoader to refresh.
 */
package com.QuanoZa.ms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Base class for showing an interstitial ad and running a pending action around it.
 */
public abstract class InterstitialHelperBase {

    private Runnable pendingAction;
    boolean enabled = true;

    /**
     * Returns isReady() and never displays anything itself. In IMMEDIATE state the action runs
     * before the readiness check. If the ad is not ready, the action runs now anyway. So under
     * ON_DISMISS with no ready ad, it does not wait for a dismissal.
     */
    public final boolean show(Runnable action) {

        pendingAction = action;

        if (getState() == AdState.IMMEDIATE) {
            // Run the action right away
            runPendingAction();

            // Refresh the ad
            AdLoader.refresh();
        }

        // Show if the ad is ready to show now
        boolean ready = isReady();

        // If the IMMEDIATE branch already ran the action, this call finds nothing pending, though
        // the refresh is asked for again.
        if (!ready || (getState() == AdState.AFTER_SHOW)) {
            // Run our action now
            runPendingAction();

            // Refresh the ad
            AdLoader.refresh();
        }

        return ready;
    }

    protected abstract boolean isClosed();

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract boolean canShow(Activity activity);

    protected abstract void onAdRequested();

    protected abstract int getState();

    protected final void onAdFinished() {
        if (getState() == AdState.ON_FINISH) {
            runPendingAction();
        }

        // Refresh the ad
        AdLoader.refresh();
    }

    protected final void onAdDismissed() {
        // ON_FINISH also runs the action on dismissal. If onAdFinished already ran it, it is no
        // longer pending and does not repeat.
        if ((getState() == AdState.ON_DISMISS) || (getState() == AdState.ON_FINISH)) {
            runPendingAction();
        }

        // Refresh the ad
        AdLoader.refresh();
    }

    public String getIdentifier() {
        return "developer_forgot_about_this_one";
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String value = intent.getStringExtra("");
                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(value);
                    switch (state) {
                        case Paused:
                            if (playing) {
                                pendingItem = intent.getParcelableExtra("");
                                playing = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Cleared after running, so a later callback cannot run the same action twice.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    static AudioItem pendingItem;
    static boolean playing;
    static Context context;
    static android.support.v4.content.c contentCompat;
    static AudioServiceReceiver receiver;
}
