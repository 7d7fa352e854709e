/*
 * Read-only holder for a sender string, exposed through a single getter.
 */
package com.bravator.sdk.ad.model;

public final class Sender {
    private String sender;

    public final String getSender() {
        return sender;
    }
}
