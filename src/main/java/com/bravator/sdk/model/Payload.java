/*
 * Holds content text with its type and encoding labels; the setters store values as given, and
 * nothing decodes the content here.
 */
package com.bravator.sdk.model;

public final class Payload {
    private String type;

    private String content;

    private String encoding;

    public final void setType(String type) {
        this.type = type;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
