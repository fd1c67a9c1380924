package com.QuanoZa.ms;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.QuanoZa.ms.ads.AdPlacement;

/*
 * Stand-in for the ad service's loader. There is no ad network here: a slot is left empty and
 * hidden, and there is nothing to refresh.
 */
public class AdLoader {

    public static void loadAd(Activity activity, LinearLayout layout, AdPlacement placement) {
        layout.setVisibility(View.GONE);
    }

    public static void refresh() {
    }
}
