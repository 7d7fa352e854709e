package com.valnetix.exam.kemu3.region;

/**
 * Mutable code and label pair; the public fields are not validated.
 */
public final class RegionEntry {
    public int code;
    public String label;

    public RegionEntry(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
