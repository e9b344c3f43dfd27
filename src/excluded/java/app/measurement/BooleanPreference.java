/*
 * Caches one boolean kept in the owner's SharedPreferences under a non-empty key, reading it
 * lazily once and using the default when the key is absent.
 */
package app.measurement;

import android.content.SharedPreferences;

import app.util.Checks;

public final class BooleanPreference {
    public final String key;
    public final boolean defaultValue;
    public boolean loaded;
    public boolean value;
    public final PreferenceStore owner;

    public BooleanPreference(PreferenceStore preferenceStore, String key, boolean defaultValue) {
        this.owner = preferenceStore;
        Checks.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor editor = this.owner.getPreferences().edit();
        editor.putBoolean(this.key, value);
        // apply() writes to disk asynchronously; the cache updates at once, and a first getValue
        // after this reads in-memory preferences that already hold the new value.
        editor.apply();
        this.value = value;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.owner.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }
}
