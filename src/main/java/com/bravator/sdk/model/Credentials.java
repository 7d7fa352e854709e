/*
 * Holds a token and a secret string, set individually and not read back here.
 */
package com.bravator.sdk.model;

public final class Credentials {
    private String token;

    private String secret;

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setSecret(String secret) {
        this.secret = secret;
    }
}
