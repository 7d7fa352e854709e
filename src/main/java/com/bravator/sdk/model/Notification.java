/*
 * Holds one notification's text fields and three nested parts. The text fields only have setters,
 * and getHeader is the only reader, so the other values can be set but not read back through this
 * class.
 */
package com.bravator.sdk.model;

/**
 * header, footer and payload start non-null, and the text fields start null.
 */
public final class Notification {
    private String title;

    private String body;

    private String channel;

    private String sound;

    private String icon;

    private PayloadBundle header = new PayloadBundle();

    private Footer footer = new Footer();

    /**
     * After setPayload(null) this field is null, so its non-null start no longer holds.
     */
    private Payload payload = new Payload();

    public final PayloadBundle getHeader() { return this.header; }

    /**
     * Replaces the eager Payload, and null is accepted.
     */
    public final void setPayload(Payload payload) {
        this.payload = payload;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setSound(String sound) {
        this.sound = sound;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }
}
