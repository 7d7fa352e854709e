/*
 * Read-only holder that pairs a target string with a Message, each exposed through a getter.
 */
package com.bravator.sdk.ad.model;

public class Creative {
    private String target;

    private Message message;

    public final String getTarget() {
        return target;
    }

    public final Message getMessage() {
        return message;
    }
}
