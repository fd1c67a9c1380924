package com.QuanoZa.ms;

import android.app.Activity;

/*
 * Stand-in for the ad service's interstitial. There is no ad network here: no ad is ever loaded
 * or ready, so show() runs its action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isClosed() {
        return true;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected void onAdRequested() {
    }

    @Override
    protected int getState() {
        return AdState.AFTER_SHOW;
    }
}
