package com.QuanoZa.ms.ads;

/*
 * The places in a screen that an ad can fill.
 */
public enum AdPlacement {
    /**
     * The only value, so every ad slot is loaded as CONTENT.
     */
    CONTENT
}
