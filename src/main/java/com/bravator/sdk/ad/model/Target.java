/*
 * Read-only holder for a target string, exposed through a single getter.
 */
package com.bravator.sdk.ad.model;

public class Target {
    private String target;

    public final String getTarget() {
        return target;
    }
}
