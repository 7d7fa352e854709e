/*
 * Wraps a single Preferences object, which stays null until setPreferences runs.
 */
package com.bravator.sdk.model;

public final class PreferencesHolder {
    private Preferences preferences;

    public final void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }
}
