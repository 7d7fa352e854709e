/*
 * Read-only holder for a device model string, exposed through one getter.
 */
package com.bravator.sdk.ad.model;

public final class Device {
    private String model;

    public final String getModel() {
        return model;
    }
}
