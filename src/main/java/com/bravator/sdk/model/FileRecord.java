/*
 * Describes one file by name, path, MIME type, hash and size, each set separately.
 */
package com.bravator.sdk.model;

public final class FileRecord {
    private String name;

    private String path;

    private String mimeType;

    private String hash;

    /**
     * Size is text, so no numeric check or unit is applied when it is stored.
     */
    private String size;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setHash(String hash) { this.hash = hash; }

    public final void setSize(String size) {
        this.size = size;
    }
}
