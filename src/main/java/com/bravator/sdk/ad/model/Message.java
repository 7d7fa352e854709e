/*
 * Title and body text with getters only; as in Location, the fields are filled by code that sets
 * them directly.
 */
package com.bravator.sdk.ad.model;

public class Message {
    private String title;

    private String body;

    public final String getTitle() {
        return title;
    }

    public final String getBody() {
        return body;
    }
}
