/*
 * Read-only holder for a banner's image string, exposed through a getter.
 */
package com.bravator.sdk.ad.model;

public final class Banner {

    private String image;

    public final String getImage() {
        return image;
    }
}
