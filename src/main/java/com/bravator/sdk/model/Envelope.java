/*
 * Pairs a replaceable Payload with a fixed EmptyPayload; both exist from construction.
 */
package com.bravator.sdk.model;

public final class Envelope {
    private Payload contents = new Payload();

    private EmptyPayload padding = new EmptyPayload();

    public final void setContents(Payload contents) {
        this.contents = contents;
    }
}
