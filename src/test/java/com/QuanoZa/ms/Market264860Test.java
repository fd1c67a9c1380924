/*
 * Tests Market264860.runIntent, which opens the app's store page in whichever store build the
 * static IntentHelper.store selects. Each build is checked once with the real link and once with a
 * link that has no app id. Started intents are read back from the activity's shadow as their data
 * strings.
 */
package com.QuanoZa.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market264860Test {

    private Activity activity = Robolectric.buildActivity(Html99771.class).setup().get();

    @After
    public void googleBuild() {
        // store is static and outlives each test, so it is reset to the default build after every
        // test.
        IntentHelper.store = "google";
    }

    private String nextStartedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return (intent == null) ? null : intent.getDataString();
    }

    // A context whose app resources give a store link without an app id
    private Context linkWithoutAppId() {
        final Resources res = activity.getResources();
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                // Returns the wrapper itself, so code that reads resources through the application
                // context still gets the overridden string below.
                return this;
            }

            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the sublink is replaced; "developer?id=Someone" does not start with
                        // "details?", so getAmazonAppId and getAlternateStoreUrl both give "".
                        return (id == R.string.Market264860_sublink) ? "developer?id=Someone" : super.getString(id);
                    }
                };
            }
        };
    }

    @Test
    public void playStoreLinkFromAppLinkFallsBackToWebPage() {
        assertTrue(IntentHelper.openAppLink(activity, Uri.parse("andromo://Market264860")));
        assertEquals("market://details?id=com.QuanoZa.ms", nextStartedUrl());

        String fallback = "http://play.google.com/store/apps/details?id=com.QuanoZa.ms";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        new Market264860().runIntent(activity);
        assertEquals(fallback, nextStartedUrl());
    }

    @Test
    public void amazonBuildOpensAmazonStoreOrToasts() {
        IntentHelper.store = "amazon";
        new Market264860().runIntent(activity);
        assertEquals("amzn://apps/android?p=com.QuanoZa.ms", nextStartedUrl());

        // Without an app id nothing is started, and the unable_to_open_market_link toast is shown.
        new Market264860().runIntent(linkWithoutAppId());
        assertNull(nextStartedUrl());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateBuildOpensItsStoreUrlWhenThereIsOne() {
        IntentHelper.store = "alternate";
        new Market264860().runIntent(activity);
        // alternate_store_url is formatted with the app id; without an id nothing is started.
        assertEquals(activity.getString(R.string.alternate_store_url, "com.QuanoZa.ms"), nextStartedUrl());

        new Market264860().runIntent(linkWithoutAppId());
        assertNull(nextStartedUrl());
    }
}
