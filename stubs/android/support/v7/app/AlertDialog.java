package android.support.v7.app;

import android.content.Context;

/*
 * Stand-in for the support library's v7 AlertDialog: its Builder hands on to the Android framework.
 */
public class AlertDialog {

    /**
     * Extends the framework builder; the support library's Builder does not.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }
    }
}
