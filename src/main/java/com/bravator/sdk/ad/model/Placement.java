/*
 * Read-only holder for a slot string, exposed through a single getter.
 */
package com.bravator.sdk.ad.model;

public class Placement {

    private String slot;

    public final String getSlot() {
        return slot;
    }
}
