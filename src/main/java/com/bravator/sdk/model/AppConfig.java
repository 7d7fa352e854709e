/*
 * Carries application settings as nullable fields, mostly reachable through getters and setters,
 * and turns a few of them into usable values with fallbacks. Numeric strings become ints through
 * parsing that never throws, and the enabled state is resolved by choosing between a text flag and
 * a boxed Boolean.
 */
package com.bravator.sdk.model;

public class AppConfig {

    private String appId;

    private String appName;

    private Integer versionCode;

    private String versionName;

    private String buildNumber;

    private String channel;

    private String flavor;

    private String region;

    private Integer minSdkVersion;

    private Integer maxSdkVersion;

    private Boolean enabled;

    private String launchMode;

    private String packageName;

    private String serverUrl;

    private String featureToggle;

    private String signature;

    /**
     * Kept as text and read only through getRetryLimit, which parses it.
     */
    private String retryLimit = "3";

    /**
     * Answers true unconditionally and reads no instance state.
     */
    public static boolean isSupported() {
        return true;
    }

    public final String getAppId() { return this.appId; }

    public final void setVersionCode(Integer versionCode) { this.versionCode = versionCode; }

    public final void setAppId(String appId) { this.appId = appId; }

    public final String getAppName() { return this.appName; }

    public final void setMinSdkVersion(Integer minSdkVersion) { this.minSdkVersion = minSdkVersion; }

    public final void setAppName(String appName) { this.appName = appName; }

    public final Integer getVersionCode() { return this.versionCode; }

    public final void setMaxSdkVersion(Integer maxSdkVersion) { this.maxSdkVersion = maxSdkVersion; }

    public final void setVersionName(String versionName) { this.versionName = versionName; }

    public final String getVersionName() { return this.versionName; }

    public final void setBuildNumber(String buildNumber) { this.buildNumber = buildNumber; }

    public final String getBuildNumber() { return this.buildNumber; }

    public final void setChannel(String channel) { this.channel = channel; }

    /** 숫자가 아니면 1 */
    public final Integer getBuildNumberValue() {
        // Starting at 1 means any parse failure leaves the fallback: null, " 7" (Integer.valueOf
        // does not trim) or "3000000000" (beyond int range) all give 1, while "42" gives 42.
        int buildNum = 1;
        try {
            buildNum = Integer.valueOf(this.buildNumber);
        } catch (Exception ignored) {}
        return buildNum;
    }

    public final void setFlavor(String flavor) { this.flavor = flavor; }

    public final String getChannel() { return this.channel; }

    public final void setRegion(String region) { this.region = region; }

    public final String getFlavor() { return this.flavor; }

    public final void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }

    public final String getRegion() { return this.region; }

    public final void setFeatureToggle(String featureToggle) { this.featureToggle = featureToggle; }

    public final String getPackageName() { return this.packageName; }

    public final Integer getMaxSdkVersion() { return this.maxSdkVersion; }

    public final String getLaunchMode() { return this.launchMode; }

    /** 숫자가 아니면 3 */
    public final int getRetryLimit() {
        int limit = 3;
        try {
            limit = Integer.valueOf(retryLimit);
        } catch (Exception ignored) {
            // The fallback reparses the literal "3", yielding the same 3 the variable started
            // with.
            limit = Integer.valueOf("3");
        }
        return limit;
    }

    public final String getServerUrl() { return this.serverUrl; }

    /** 문자열 플래그("Y")가 있으면 우선, 없으면 Boolean 값, 둘 다 없으면 true */
    public final boolean isEnabled() {
        boolean enabled = true;
        // A non-blank toggle wins outright: " y " trims and upper-cases to "Y" and gives true,
        // while "N" gives false even when the Boolean field holds TRUE.
        if(featureToggle != null && featureToggle.trim().length() > 0) {
            enabled = featureToggle.trim().toUpperCase().equals("Y");
        } else if(this.enabled != null) {
            enabled = this.enabled.booleanValue();
        }
        return enabled;
    }

    public final String getSignature() { return this.signature; }
}
