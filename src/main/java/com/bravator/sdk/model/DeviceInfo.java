/*
 * Describes a device through its SDK level, identifier, model, brand, OS version, carrier and user
 * agent, each filled by its own setter.
 */
package com.bravator.sdk.model;

public final class DeviceInfo {
    /**
     * Boxed, so an unset SDK level stays null rather than defaulting to 0.
     */
    private Integer sdkVersion;

    private String deviceId;

    private String model;

    private String brand;

    private String osVersion;

    private String carrier;

    private String userAgent;

    public final void setSdkVersion(Integer sdkVersion) { this.sdkVersion = sdkVersion; }

    public final void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public final void setModel(String model) { this.model = model; }

    public final void setBrand(String brand) { this.brand = brand; }

    public final void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public final void setCarrier(String carrier) { this.carrier = carrier; }

    public final void setUserAgent(String userAgent) { this.userAgent = userAgent; }
}
