/*
 * Wraps an array of RangeConfig entries plus a version number that starts at zero.
 */
package com.bravator.sdk.model;

public class ConfigBundle {
    private Integer version = 0;

    private RangeConfig entries[] = new RangeConfig[0];

    public final void setEntries(RangeConfig entries[]) {
        this.entries = entries;
    }

    public final RangeConfig [] getEntries() { return this.entries; }
}
