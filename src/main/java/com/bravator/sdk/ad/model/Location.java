/*
 * Holds a city name behind a getter only, so the value comes from code that sets the field
 * directly, as NodeDeserializer does.
 */
package com.bravator.sdk.ad.model;

public final class Location {
    private String city;

    public final String getCity() {
        return city;
    }
}
