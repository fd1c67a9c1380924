package com.QuanoZa.ms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/*
 * Opens URLs and app links, and knows the store that the app is built for.
 */
public class IntentHelper {

    // The store that the app is built for: "google", "amazon" or "alternate"
    static String store = "google";

    public static boolean isAmazonStore() {
        // Comparing from the literal keeps a null store false instead of throwing.
        return "amazon".equals(store);
    }

    public static boolean isAlternateStore() {
        return "alternate".equals(store);
    }

    // Throws ActivityNotFoundException when no app takes the URL
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUrlWithFallback(Context context, String url, String fallbackUrl) {
        try {
            openUrl(context, url);
        } catch (ActivityNotFoundException e) {
            // The fallback is not caught, so if no app takes it either, the exception reaches the
            // caller.
            openUrl(context, fallbackUrl);
        }
    }

    public static Intent createIntent(Uri uri, String scheme) {
        // sms and smsto need ACTION_SENDTO to open a message; every other scheme is viewed.
        boolean sms = "sms".equals(scheme) || "smsto".equals(scheme);
        return new Intent(sms ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens andromo://Name/page, where Name is a class of this package: an activity is started
     * with the page, a class with runIntent(Context) is run. Returns false when neither works.
     */
    public static boolean openAppLink(Context context, Uri uri) {
        try {
            // The host names the class. A missing class, or one with neither an activity nor
            // runIntent(Context) and a no-argument constructor, ends in the catch.
            Class<?> cls = Class.forName(context.getPackageName() + "." + uri.getHost());
            if (Activity.class.isAssignableFrom(cls)) {
                Intent intent = new Intent(context, cls);
                intent.putExtra("com.QuanoZa.ms.NAVIGATION_PAGE", uri.getPath());
                context.startActivity(intent);
            } else {
                cls.getMethod("runIntent", Context.class).invoke(cls.getConstructor().newInstance(), context);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // details?id=P becomes android?p=P; a link without an app id gives ""
    public static String getAmazonAppId(String link) {
        String id = getAppId(link);
        return (id == null) ? "" : "android?p=" + id;
    }

    public static String getAlternateStoreUrl(Context context, String link) {
        String id = getAppId(link);
        return (id == null) ? "" : context.getString(R.string.alternate_store_url, id);
    }

    private static String getAppId(String link) {
        // details?id=com.x gives com.x; a details? link with no id parameter gives null too.
        return link.startsWith("details?") ? Uri.parse("market://" + link).getQueryParameter("id") : null;
    }
}
