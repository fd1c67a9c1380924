package com.QuanoZa.ms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Starts the app in its host, Robolectric: the launcher activity that the manifest names, then
 * prints the screen's title and the URL that its WebView loaded. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A manifest without a launcher activity gives null here, and the next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The unchecked cast holds only when the named class is an Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // The launcher screen must have a view webView1 that is a WebView.
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
    }
}
