/*
 * Kinds of analytics tracker; EqualizerBass requests APP_TRACKER.
 */
package com.quarolor.music.player;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
