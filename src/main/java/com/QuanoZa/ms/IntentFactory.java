package com.QuanoZa.ms;

import android.content.Intent;
import android.net.Uri;

/*
 * Makes the URIs that the screens hand to other apps.
 */
public class IntentFactory {

    // The URI, its text cut to at most maxLength characters
    public static Uri convertUri(Uri uri, int maxLength) {
        String text = uri.toString();
        return (text.length() > maxLength) ? Uri.parse(text.substring(0, maxLength)) : uri;
    }

    // The data of the URI read as an intent: URI
    public static Uri resolveUri(Uri uri) throws Exception {
        // Throws URISyntaxException when the text is not a valid intent URI.
        return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
    }
}
