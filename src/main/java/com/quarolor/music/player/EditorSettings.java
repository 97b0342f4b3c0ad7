/*
 * Holds no state: fromPreferences ignores the preferences passed in and always returns a fresh
 * empty instance, and the private constructor makes that the only way to get one.
 */
package com.quarolor.music.player;

import android.content.SharedPreferences;

/**
 * The editor's settings, read from the editor page's preferences by MediaPlayerPrepareThread.
 * The page keeps them but reads none yet.
 */
final class EditorSettings {

    private EditorSettings() {
    }

    static EditorSettings fromPreferences(SharedPreferences prefs) {
        return new EditorSettings();
    }
}
