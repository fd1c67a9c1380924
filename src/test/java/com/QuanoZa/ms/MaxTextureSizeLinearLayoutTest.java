/*
 * Checks that MaxTextureSizeLinearLayout records TextureLimits only from a hardware-accelerated
 * canvas and, either way, stops drawing after its first onDraw.
 */
package com.QuanoZa.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest {

    // Stands in for the device's hardware-accelerated canvas
    private static class GpuCanvas extends Canvas {
        /**
         * Width and height differ, so a swap of the two would show in the asserts.
         */
        @Override public boolean isHardwareAccelerated() { return true; }
        @Override public int getMaximumBitmapWidth() { return 4096; }
        @Override public int getMaximumBitmapHeight() { return 2048; }
    }

    @Test
    public void firstHardwareDrawRecordsTextureLimitsThenStops() {
        Html99771 activity = Robolectric.buildActivity(Html99771.class).setup().get();
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) activity.webView.getParent();
        // The limits are static and may hold values from an earlier draw, so they are zeroed
        // first.
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;
        // A bitmap canvas is not hardware-accelerated: the limits stay 0, yet the layout still
        // turns off drawing.
        root.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertTrue(root.willNotDraw());

        // The root has already stopped drawing, so a newly inflated layout is needed for the
        // hardware draw.
        MaxTextureSizeLinearLayout fresh = (MaxTextureSizeLinearLayout) LayoutInflater.from(activity).inflate(R.layout.webview_main, null);
        fresh.onDraw(new GpuCanvas());
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
        assertTrue(fresh.willNotDraw());
    }
}
