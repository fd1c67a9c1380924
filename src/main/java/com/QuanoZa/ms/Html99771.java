/*
 * Shows bundled HTML in a WebView under a toolbar. It loads, in order of preference, an asset page
 * passed in the launching intent, a saved WebView state, or a default URL from resources. The
 * inner HtmlWebViewClient handles every navigation: phone, SMS, mail, map, store and video links
 * go to other apps through intents, while ordinary pages stay in the view. Its page callbacks keep
 * currentUrl and loadingPage current, and the refresh item and the load-error retry dialog read
 * them. HtmlChromeClient answers storage-quota and geolocation prompts, and a prompt waiting on
 * runtime permissions is parked in geoCallback/geoOrigin until onRequestPermissionsResult answers
 * it.
 */
package com.QuanoZa.ms;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuanoZa.ms.ads.AdPlacement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html99771 extends AndromoActivity {

    // Fields
    WebView webView;
    /**
     * onCreate sets this only while it is still -1, and it stays -1 when no entry in the class
     * array matches.
     */
    int activityIndex = -1; // The index of this activity in the classes array

    /**
     * Last non-blank URL whose load started. Refresh reloads it, and handleLoadError uses it to
     * tell a main-page failure from a failed subresource and to know what Retry should load.
     */
    private String currentUrl;
    private int unusedIndex = -1;
    /**
     * While false, handleUrl sends sms/smsto links out through startExternalIntent, and
     * unrecognised schemes reach the final branches, where they load in the view. While true,
     * unrecognised schemes are resolved and handed to outside apps.
     */
    private boolean externalSchemesEnabled = false;
    /**
     * True from onResume until onPause, and the connection-error dialog is shown only while it is
     * true.
     */
    private boolean resumed;

    /**
     * True between onPageStarted and onPageFinished. onCreateOptionsMenu reads it, so a menu built
     * in the middle of a load still shows the loading state.
     */
    private boolean loadingPage = false;
    MenuItem refreshItem;

    /**
     * Requested together under request code 1, the code that onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
    /**
     * While false, onCreate leaves WebView geolocation off and HtmlChromeClient denies every
     * prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Holds a geolocation prompt while the system permission request or the rationale dialog is
     * open. onRequestPermissionsResult answers it and then clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on the
     * current view. A missing method or a failing call is silently ignored. Nothing happens when
     * webView is null, as after the render process has gone.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /*
        Functions
     */

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finds this activity's position by matching its full class name against package name +
        // "." + each entry. For example, package "com.QuanoZa.ms" and entry "Html99771"
        // match this class.
        if (activityIndex == -1) {
            final Resources res = getResources();
            final String[] clsArray = res.getStringArray(R.array.activity_000_classes);
            final String className = getClass().getName();
            final String pkgName = getPackageName() + ".";
            // Stops at the first match.
            for (int i = 0, cnt = clsArray.length; i < cnt; ++i) {
                if (className.equals(pkgName + clsArray[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }

        setToolbarTitle(R.string.Html99771_activity_title);

        // CookieSyncManager.getInstance() in onResume, onPause and onPageFinished needs this
        // instance to exist first.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        // From here on every navigation, load error and page start or finish passes through
        // HtmlWebViewClient.
        webView.setWebViewClient(new HtmlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Enable database storage
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name. For package com.QuanoZa.ms this gives
        // "/data/data/com.QuanoZa.ms/databases/".
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        webView.getSettings().setDomStorageEnabled(true);

        // Enable cookies
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // The mixed-content and third-party-cookie settings exist only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom stays available through pinch gestures while the on-screen zoom buttons
        // are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hand downloads to an external app
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The URL and the server-reported MIME type let another app take the download. If
                // no app matches the pair, the plain URL is opened instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // Fall back to opening the URL directly
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Read the activity parameters
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the check below handles
            // that.
            page = intent.getStringExtra("com.QuanoZa.ms.NAVIGATION_PAGE");
        }

        if ((page != null) && !page.equals("")) {
            String url = "file:///android_asset/Html99771" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Restore the saved web view state
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html99771_webview_content));
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand and collapse it. If a load is already running when
        // the menu is built, it is expanded at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (loadingPage) {
            updateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The expanded action view marks a load in progress, and onPageFinished collapses it again.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // currentUrl is used rather than reload() so that, after a load error has replaced
                // the page with about:blank, refresh fetches the failed URL again. reload() runs
                // only before any page has started.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (webView != null) {
            // Saved only while the view exists, since it is destroyed and set to null once its
            // render process has gone. onCreate restores this state when no navigation page extra
            // is given.
            this.webView.saveState(savedInstanceState);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html99771_activity_title);
    }

    /*
        Overrides
     */

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The same array that onCreate searches to find activityIndex.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView and restarts cookie syncing, which onPause stops.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        // Clearing this stops handleLoadError from opening dialogs while the screen is not in
        // front.
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Default handling runs only when there is no
        // earlier page or the view is gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class HtmlWebViewClient extends WebViewClient {
        /**
         * Last URL sent to another app or allowed to load. When about:blank is requested,
         * handleUrl goes back to it.
         */
        String lastUrl = "";

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Records the URI as lastUrl before trying, then starts an intent with the given action.
         * Any exception shows errorMessage as a toast, unless the message is 0, and returns false.
         * The callers in handleUrl ignore the result.
         */
        private boolean startIntentWithFallback(String action, Uri data, int errorMessage) {
            lastUrl = data.toString();
            try {
                Intent intent = new Intent(action, data);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                if (errorMessage != 0) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Builds the intent through IntentHelper.createIntent. Any exception gives the generic
         * no-app toast and a false result.
         */
        private boolean startExternalIntent(Uri url, String scheme) {
            lastUrl = url.toString();
            try {
                Intent intent = IntentHelper.createIntent(url, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Acts only when the failing URL is currentUrl, so failed subresources are ignored.
         * Loading about:blank hides the error page, onPageStarted leaves currentUrl on the failed
         * page so Retry can reload it, and onPageFinished clears the blank page from history.
         */
        private void handleLoadError(WebView view, String failingUrl) {
            if ((currentUrl != null) && currentUrl.equals(failingUrl)) {
                // Stop this page from loading
                view.loadUrl("about:blank");

                // Show an alert if the page failed to load and the activity is still active
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html99771.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // currentUrl is read at click time, so Retry loads the page current
                            // when the button is pressed.
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Returns true when the URL was dealt with here, which stops the WebView from loading it,
         * and false to let the view load it. The checks run in a fixed order: app links, tel, sms
         * (only while external schemes are off), mailto, geo, market, vnd.youtube, then either
         * generic external resolution or the asset, blank and default cases.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html99771.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is first rewritten to a dial URI, and DIAL opens the dialer without
                // placing a call.
                startIntentWithFallback("android.intent.action.DIAL", IntentFactory.convertUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startExternalIntent(IntentFactory.convertUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.convertUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.convertUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.convertUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.convertUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalSchemesEnabled) {
                // This isn't one that we recognize directly, see if we can find something
                // on the device that will handle this scheme
                String converted = null;
                Uri newUrl = null;
                try {
                    // http and https stay in this view, even while external schemes are on.
                    if (UriUtils.isWebUri(uri)) {
                        // Returning false keeps the URL in this page's webview
                        lastUrl = uriString;
                        return false;
                    }

                    // Convert the URI for an external handler
                    newUrl = IntentFactory.resolveUri(uri);
                    converted = newUrl.toString();

                    // Start up the created intent
                    try {
                        IntentHelper.openUrl(view.getContext(), converted);
                    } catch (ActivityNotFoundException e) {
                        // No application can handle this request. Inform the user.
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = converted;
                    return true;
                } catch (Exception ignored) {
                    // Fall through to the error messages below
                }

                // The toast shows the formatted web URL, the converted URL when conversion worked
                // but opening threw, or otherwise the raw URI. Only the converted case records the
                // converted URL as lastUrl.
                if (UriUtils.isWebUri(uri)) {
                    String displayUrl = UriUtils.getDisplayUrl(uri);
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayUrl(displayUrl)), Toast.LENGTH_SHORT).show();
                } else if (newUrl != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(newUrl)), Toast.LENGTH_SHORT).show();
                    lastUrl = converted;
                    return true;
                } else {
                    String displayUrl = UriUtils.getDisplayUrl(uri);
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUrl), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uriString;
                return true;
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                // Leave the webkit asset path to the web view
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                // A blank page was requested, so go back to the last URL requested instead
                Uri lastUri = Uri.parse(lastUrl);
                boolean bReload = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    bReload = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                            || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme);
                    // Adds sms and smsto to the schemes that go back through handleUrl.
                    bReload = bReload | ("sms".equals(lastScheme) || "smsto".equals(lastScheme));
                }
                if (bReload) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Every other URL loads in the view and becomes the one about:blank goes back to.
                lastUrl = uriString;
                return false;
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean retval;
            // A null or empty URL is consumed by returning true, so nothing loads.
            if ((url != null) && !url.equals("")) {
                retval = handleUrl(view, Uri.parse(url));
            } else {
                lastUrl = url;
                retval = true;
            }
            return retval;
        }

        /**
         * The API 24+ form of the callback runs the same handleUrl routing on the request URL.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This form also fires for subresource requests, which handleLoadError filters out by
            // comparing against currentUrl.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is left out so that refresh and Retry still aim at the real page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loadingPage = true;
            updateRefreshIcon();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            loadingPage = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Writes cookies to storage after each finished page.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // We want to clear the blank page from the history in case the user
                // clicks back later.
                view.clearHistory();
            }
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead view is destroyed and set to null. The null checks in refresh, back, state
            // saving and reflection then skip it. Returning true tells the WebView the app handled
            // the crash, so the app process is not killed.
            if (webView != null) {
                // Release the web view whose render process is gone
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }

    final class HtmlChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimate, so a 5 MB estimate gets a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if ((ContextCompat.checkSelfPermission(Html99771.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(Html99771.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {
                    // Allows only when both fine and coarse location are granted. The false retain
                    // flag keeps the WebView from remembering the answer.
                    callback.invoke(origin, true, false);
                } else {
                    geoCallback = callback;
                    geoOrigin = origin;
                    // When no rationale is needed, the system is asked directly. Otherwise an
                    // explanation dialog comes first: OK asks the system, while Cancel or
                    // dismissal denies.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html99771.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(Html99771.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Html99771.this, locationPermissions, 1);
                    } else {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html99771.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // A negative answer denies the origin, and the neutral
                                        // case does nothing.
                                        geoCallback.invoke(geoOrigin, false, false);
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        break;

                                    default:
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog with back or an outside touch counts as a
                                // denial.
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Html99771.this).setMessage(message);
                        builder.setPositiveButton(android.R.string.ok, buttonListener);
                        builder.setNegativeButton(android.R.string.cancel, buttonListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                }
            } else {
                // With geolocation off, every origin is denied at once.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Grants only when the results list is non-empty and every entry is granted.
                // [GRANTED, DENIED] gives false, and an empty list from an interrupted request
                // also gives false. With no pending prompt, case 1 falls through to the base
                // class.
                if ((geoCallback != null) && (geoOrigin != null)) {
                    boolean granted = false;
                    if (grantResults.length > 0) {
                        granted = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    }
                    geoCallback.invoke(geoOrigin, granted, false);
                    geoCallback = null;
                    geoOrigin = null;
                    break;
                }
                // No pending geolocation request, so let the base class handle it
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
