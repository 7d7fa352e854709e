package com.valnetix.exam.kemu3.region;

/**
 * Mutable pair of a drawable resource id and a region class name; the public fields are not
 * validated.
 */
public final class RegionEntry {
    public int imageResId;
    public String className;

    public RegionEntry(int imageResId, String className) {
        this.imageResId = imageResId;
        this.className = className;
    }
}
