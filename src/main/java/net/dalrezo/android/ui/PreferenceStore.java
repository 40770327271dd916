/*
 * Wraps SharedPreferences so that edits share one editor until commit; reads see only committed
 * values.
 */
package net.dalrezo.android.ui;

import android.content.SharedPreferences;

/**
 * The host's preferences. Edits gather in one pending editor until commit.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the same editor on every call until commit.
     */
    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public boolean commit() {
        // With nothing pending this returns true; the editor is dropped either way, so after a
        // failed commit the next edit starts afresh.
        boolean done = editor == null || editor.commit();
        editor = null;
        return done;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
