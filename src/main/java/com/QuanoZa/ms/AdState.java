package com.QuanoZa.ms;

/*
 * When an interstitial runs its pending action, as InterstitialHelperBase.getState() returns it.
 */
public final class AdState {
    /**
     * getState() must return one of these four values.
     */
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    /**
     * Runs on dismiss even when onAdFinished never came.
     */
    public static final int ON_FINISH = 2;
    public static final int ON_DISMISS = 3;
}
