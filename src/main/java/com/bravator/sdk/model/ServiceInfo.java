/*
 * Pairs an endpoint string with an AuthToken that is created on construction and returned as-is.
 */
package com.bravator.sdk.model;

public final class ServiceInfo {
    private String endpoint;

    private AuthToken authToken = new AuthToken();

    public final AuthToken getAuthToken() { return this.authToken; }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
