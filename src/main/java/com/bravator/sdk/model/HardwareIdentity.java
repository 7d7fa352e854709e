/*
 * Records a device manufacturer and serial string; DeviceProfile creates one per profile.
 */
package com.bravator.sdk.model;

public final class HardwareIdentity {
    private String manufacturer;

    private String serial;

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public final void setSerial(String serial) {
        this.serial = serial;
    }
}
