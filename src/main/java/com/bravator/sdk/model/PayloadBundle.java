/*
 * Collects a device profile, telemetry, preference settings and file records for one bundle.
 */
package com.bravator.sdk.model;

public final class PayloadBundle {
    /**
     * Unlike most models here, these fields start null and stay so until their setters are called.
     */
    private DeviceProfile deviceProfile;

    private Telemetry telemetry;

    private PreferencesHolder settings;

    private RecordList records;

    public final void setSettings(PreferencesHolder settings) {
        this.settings = settings;
    }

    public final void setTelemetry(Telemetry telemetry) {
        this.telemetry = telemetry;
    }

    public final void setRecords(RecordList records) {
        this.records = records;
    }

    public final void setDeviceProfile(DeviceProfile deviceProfile) { this.deviceProfile = deviceProfile; }
}
