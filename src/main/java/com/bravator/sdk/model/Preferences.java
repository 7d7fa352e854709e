/*
 * Holds a theme and a language string, each stored as given by its setter.
 */
package com.bravator.sdk.model;

public final class Preferences {
    private String theme;

    private String language;

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }
}
