/*
 * Holds a Counters object that is created with it and returned directly by getCounters.
 */
package com.bravator.sdk.model;

public final class Telemetry {
    private Counters counters = new Counters();

    public final Counters getCounters() { return this.counters; }
}
