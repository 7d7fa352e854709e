/*
 * Queues Task objects in an ArrayList; getEntries returns that live list, not a copy.
 */
package com.bravator.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class RequestQueue {
    private List entries = new ArrayList();

    public final List getEntries() { return this.entries; }

    public final void addEntry(Task task) {
        this.entries.add(task);
    }
}
