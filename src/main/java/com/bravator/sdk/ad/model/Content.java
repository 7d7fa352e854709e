/*
 * Read-only holder for a piece of text and its format string.
 */
package com.bravator.sdk.ad.model;

public class Content {
    private String text;

    private String format;

    public final String getText() {
        return text;
    }

    public final String getFormat() {
        return format;
    }
}
