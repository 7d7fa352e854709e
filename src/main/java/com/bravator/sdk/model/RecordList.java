/*
 * Holds FileRecord items, starting with an empty array that setItems replaces.
 */
package com.bravator.sdk.model;

public final class RecordList {
    private FileRecord[] items = new FileRecord[0];

    public final void setItems(FileRecord[] items) {
        this.items = items;
    }
}
