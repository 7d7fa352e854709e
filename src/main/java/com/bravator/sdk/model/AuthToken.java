/*
 * Write-only holder for an access token, refresh token, expiry and scope, all kept as strings and
 * set one by one.
 */
package com.bravator.sdk.model;

public final class AuthToken {
    private String accessToken;

    private String refreshToken;

    /**
     * Expiry is stored as raw text; nothing here parses it.
     */
    private String expiresAt;

    private String scope;

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }
}
