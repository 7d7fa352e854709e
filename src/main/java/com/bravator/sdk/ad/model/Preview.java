/*
 * Read-only holder for a thumbnail string, exposed through a single getter.
 */
package com.bravator.sdk.ad.model;

public final class Preview {
    private String thumbnail;

    public final String getThumbnail() {
        return thumbnail;
    }
}
