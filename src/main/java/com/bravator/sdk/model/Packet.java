/*
 * Couples an IntPair range with an Envelope, both created on construction and replaceable by
 * setters.
 */
package com.bravator.sdk.model;

public final class Packet {
    private IntPair range = new IntPair();

    private Envelope envelope = new Envelope();

    public final void setRange(IntPair range) {
        this.range = range;
    }

    public final void setEnvelope(Envelope envelope) { this.envelope = envelope; }
}
