package com.QuanoZa.ms;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/*
 * Base class of the app's screens: sets the content view, shows Up when a parent screen can be
 * reached, and takes the ad service's delayed load callback.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the action bar is read below, since reading it needs the
        // window decor.
        setContentView();
        if (isToolbarEnabled()) {
            // getActionBar() is null under a theme without an action bar, so isToolbarEnabled()
            // must be false there.
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes this screen, going back to whatever lies below it in the task.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    // Called by the ad service when a delayed ad may be loaded
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    public static class NavigationHelper {
        // A parent is reachable when another screen of the app lies below this one in its task.
        public boolean isParentReachable(Activity activity, String theme) {
            // Only the task position decides: a screen opened first in its task shows no Up.
            return !activity.isTaskRoot();
        }
    }
}
