package com.QuanoZa.ms;

/*
 * The largest bitmap that the device's hardware-accelerated canvas draws, as
 * MaxTextureSizeLinearLayout reads it on its first draw.
 */
public class TextureLimits {
    /**
     * Zero until a hardware-accelerated first draw sets them.
     */
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;
}
