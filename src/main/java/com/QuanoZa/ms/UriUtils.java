package com.QuanoZa.ms;

import android.net.Uri;

/*
 * Tests and display forms of the URIs that the screens route.
 */
public class UriUtils {

    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    public static boolean isWebUri(Uri uri) {
        // The scheme compare ignores case, unlike isAppLink, which matches andromo only in
        // lowercase.
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    // A web URL without its scheme
    public static String formatDisplayUrl(String url) {
        return url.replaceFirst("^(?i)https?://", "");
    }

    // tel://N becomes tel:N, which the dialer takes
    public static Uri toDialUri(Uri uri) {
        return Uri.parse("tel:" + uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
    }
}
