package com.QuanoZa.ms;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/*
 * Class that will open the market on the device, using the store that the app was built for.
 */
public class Market264860 {

    // Member Functions

    public void runIntent(Context context) {
        Context app = context.getApplicationContext();
        Resources res = app.getResources();
        String market = res.getString(R.string.Market264860_sublink);

        if (IntentHelper.isAmazonStore()) {
            // Convert the link to an Amazon app id
            market = IntentHelper.getAmazonAppId(market);

            // An empty id means the link could not be converted into an Amazon app id. A toast is
            // shown instead.
            if (market.length() > 0) {
                IntentHelper.openUrlWithFallback(context, "amzn://apps/" + market, "http://www.amazon.com/gp/mas/dl/" + market);
            } else {
                // There's a problem with the market call
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (IntentHelper.isAlternateStore()) {
            // Get the store URL for the link; nothing is opened if there is none
            market = IntentHelper.getAlternateStoreUrl(context, market);
            // Nothing is opened, and no message is shown, when the alternate store has no URL. The
            // same URL is used as its own fallback.
            if ((market != null) && !market.equals("")) {
                IntentHelper.openUrlWithFallback(context, market, market);
            }
        } else {
            String fullUrl;

            // Launch the market using the market:// scheme, with a Google Play web URL as fallback
            fullUrl = "market://" + market;

            String fullUrlFallback;
            if (market.startsWith("details?") || market.startsWith("developer?")) {
                fullUrlFallback = "http://play.google.com/store/apps/";
            } else if (market.startsWith("dev?")) {
                fullUrlFallback = "https://play.google.com/store/apps/";
            } else {
                fullUrlFallback = "http://play.google.com/store/";
            }
            fullUrlFallback += market;

            IntentHelper.openUrlWithFallback(context, fullUrl, fullUrlFallback);
        }
    }
}
