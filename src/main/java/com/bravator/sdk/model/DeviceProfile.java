/*
 * Groups platform, OS version, locale and timezone strings with three nested objects for hardware
 * identity, credentials and service details.
 */
package com.bravator.sdk.model;

public final class DeviceProfile {
    private String platform;

    private String osVersion;

    private String locale;

    private String timezone;

    /**
     * The nested objects are created with the profile, and their getters return these same
     * instances, so callers fill them in place through the returned references.
     */
    private HardwareIdentity identity = new HardwareIdentity();

    private Credentials credentials = new Credentials();

    private ServiceInfo service = new ServiceInfo();

    public final HardwareIdentity getIdentity() { return this.identity; }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final Credentials getCredentials() { return this.credentials; }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final ServiceInfo getService() { return this.service; }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }
}
