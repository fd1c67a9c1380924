package com.QuanoZa.ms;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/*
 * Layout that determines the maximum bitmap size of the hardware-accelerated canvas on the
 * running device. After the first draw, TextureLimits.maxBitmapWidth and
 * TextureLimits.maxBitmapHeight hold the maximum width and height.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing is enabled so onDraw runs once and can read the canvas limits.
        setWillNotDraw(false);
    }
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas.isHardwareAccelerated and the maximum bitmap getters need API 14. Software
        // canvases leave TextureLimits untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Drawing is turned off after the first pass because the limits only need reading once.
        setWillNotDraw(true);
    }
}
