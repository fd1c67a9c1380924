package android.support.v4.view;

import android.view.MenuItem;

/*
 * Stand-in for the support library's menu item helper of this name: hands on to the Android
 * framework. b expands a menu item's action view, a collapses it.
 */
public class g {

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }
}
