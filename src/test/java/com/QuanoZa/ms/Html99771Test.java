/*
 * Robolectric tests that drive the Html99771 screen through the shadow of its WebView. They cover
 * which page it opens, how its WebViewClient routes each kind of link, retry after a failed main
 * page, downloads, the refresh item, the back key, geolocation, database quota, pause and renderer
 * loss, the ad slot and Up. Toasts, dialogs and started intents are read back from Robolectric's
 * shadows after each call.
 */
package com.QuanoZa.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Html99771Test {

    /**
     * The page loaded when the intent names no navigation page; a named page replaces index.html
     * under the same asset folder.
     */
    private static final String PAGE = "file:///android_asset/Html99771/index.html";

    /**
     * JUnit makes a new instance for each test method, so every test gets its own created, started
     * and resumed activity from this initializer.
     */
    private Html99771 activity = Robolectric.buildActivity(Html99771.class).setup().get();

    /**
     * Read from the shadow on each call, so it gives whatever client the WebView has at that
     * moment.
     */
    private WebViewClient client() {
        return shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Pops started intents one at a time and gives null when none is left, which the tests use to
     * show that nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensDefaultPageOrNamedPage() {
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.Html99771_activity_title), activity.getTitle());
        assertEquals(0, activity.activityIndex);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html99771.class)
                .putExtra("com.QuanoZa.ms.NAVIGATION_PAGE", "/other.html");
        Html99771 named = Robolectric.buildActivity(Html99771.class, intent).setup().get();
        assertEquals("file:///android_asset/Html99771/other.html", shadowOf(named.webView).getLastLoadedUrl());
    }

    @Test
    public void recreatedScreenRestoresWebViewState() {
        ActivityController<Html99771> controller = Robolectric.buildActivity(Html99771.class).setup();
        // recreate() destroys the activity and builds a new one from its saved instance state, so
        // the URL can only reach the new WebView through that state.
        shadowOf(controller.get().webView).pushEntryToHistory("http://example.com/a");
        WebView restored = controller.recreate().get().webView;
        assertEquals("http://example.com/a", restored.getUrl());
    }

    @Test
    public void routesLinksToAppsOrInPlace() {
        WebView view = activity.webView;
        // True means the screen dealt with the link itself; tel:123 leaves as an ACTION_DIAL
        // intent with the same data.
        assertTrue(client().shouldOverrideUrlLoading(view, "tel:123"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
        client().shouldOverrideUrlLoading(view, "smsto:123");
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        // Each of these schemes leaves unchanged as an ACTION_VIEW intent, and the loop pops each
        // intent before the next link.
        for (String url : new String[] {"mailto:a@b.c", "geo:1,2", "market://details?id=x", "vnd.youtube:abc"}) {
            assertTrue(client().shouldOverrideUrlLoading(view, url));
            Intent viewIntent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, viewIntent.getAction());
            assertEquals(url, viewIntent.getDataString());
        }
        // about:blank runs the last scheme's handler again, or loads the last page
        client().shouldOverrideUrlLoading(view, "about:blank");
        assertEquals("vnd.youtube:abc", nextStarted().getDataString());
        assertFalse(client().shouldOverrideUrlLoading(view, "http://example.com/"));
        assertTrue(client().shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());
        // An empty URL is consumed, and nothing is started for it.
        assertTrue(client().shouldOverrideUrlLoading(view, ""));
        assertNull(nextStarted());
    }

    @Test
    public void appLinksOpenScreensOfThisPackage() {
        // The host Html99771 names the class com.QuanoZa.ms.Html99771, an Activity, so it is
        // started with the path "/page.html" as its navigation page.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "andromo://Html99771/page.html"));
        Intent intent = nextStarted();
        assertEquals(Html99771.class.getName(), intent.getComponent().getClassName());
        assertEquals("/page.html", intent.getStringExtra("com.QuanoZa.ms.NAVIGATION_PAGE"));

        // No class Missing exists, so openAppLink fails; the link is still consumed, nothing
        // starts, and failed_to_open_url names the URL in a toast.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "andromo://Missing/page.html"));
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://Missing/page.html"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksWithNoAppShowTheirToast() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves, so each scheme shows its own toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client().shouldOverrideUrlLoading(activity.webView, "tel:123");
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        client().shouldOverrideUrlLoading(activity.webView, "sms:123");
        assertEquals(activity.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        client().shouldOverrideUrlLoading(activity.webView, "mailto:a@b.c");
        assertEquals(activity.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedMainPageOffersRetry() {
        WebView view = activity.webView;
        client().onPageStarted(view, "http://example.com/", null);
        client().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", "http://example.com/style.css");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", "http://example.com/");
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button loads the failed URL again; idling the main looper runs the work the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void downloadGoesToViewerOfItsType() {
        // The download's URL goes out as data and its MIME type as the intent's type, so a viewer
        // of that type can take it.
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("http://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/f.pdf", intent.getDataString());
        assertEquals("application/pdf", intent.getType());
    }

    @Test
    public void refreshFollowsLoadStateAndReloadsCurrentUrl() {
        // The refresh item shows a ProgressBar as its action view, expanded while a page loads and
        // collapsed once it finishes.
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        client().onPageStarted(activity.webView, "http://example.com/", null);
        assertTrue(refresh.isActionViewExpanded());
        client().onPageFinished(activity.webView, "http://example.com/");
        assertFalse(refresh.isActionViewExpanded());

        activity.webView.loadUrl("about:blank");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals("http://example.com/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistory() {
        ShadowWebView webView = shadowOf(activity.webView);
        // While the WebView has history, back is consumed and goBack runs once instead of leaving
        // the screen.
        webView.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, webView.getGoBackInvocations());
    }

    @Test
    public void geolocationIsDeniedAndAnsweredOnce() {
        // A one-element array lets the callback count its calls, since it can't assign a local
        // variable.
        final int[] answers = {0};
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt("http://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                assertFalse(allow);
                answers[0]++;
            }
        });
        // Whether it comes at the prompt or after this result, the callback is called once and
        // with allow false, although 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[0], new int[] {0});
        assertEquals(1, answers[0]);
    }

    @Test
    public void webViewQuotaLifecycleAndRendererLoss() {
        final long[] quota = {0};
        // The quota is 0 with an estimated database size of 5, and the updater is handed 10.
        shadowOf(activity.webView).getWebChromeClient().onExceededDatabaseQuota("", "", 0, 5, 0, q -> quota[0] = q);
        assertEquals(10, quota[0]);

        ShadowWebView webView = shadowOf(activity.webView);
        // setup() resumed the WebView along with the screen, and onPause pauses it.
        assertTrue(webView.wasOnResumeCalled());
        activity.onPause();
        assertTrue(webView.wasOnPauseCalled());

        // A lost renderer is reported as dealt with: the WebView is destroyed and the field set to
        // null, after which resume and the back key still return without it.
        assertTrue(client().onRenderProcessGone(activity.webView, null));
        assertTrue(webView.wasDestroyCalled());
        assertNull(activity.webView);
        activity.onResume();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void adSlotLoadsAndUpShowsForReachableParent() {
        // AdLoader.loadAd hides the slot, so it starts hidden, and onDelayedAdLoad hides it again
        // after it is shown.
        View adLayout = activity.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, adLayout.getVisibility());
        adLayout.setVisibility(View.VISIBLE);
        activity.onDelayedAdLoad();
        assertEquals(View.GONE, adLayout.getVisibility());
        // This activity is the root of its task, so NavigationHelper finds no parent and Up stays
        // off.
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        ActivityController<Html99771> controller = Robolectric.buildActivity(Html99771.class);
        // Set before setup() so that onCreate already sees a parent below it; Up is then shown,
        // and home finishes the screen.
        shadowOf(controller.get()).setIsTaskRoot(false);
        Html99771 child = controller.setup().get();
        assertTrue((child.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(child).clickMenuItem(android.R.id.home);
        assertTrue(child.isFinishing());
    }
}
