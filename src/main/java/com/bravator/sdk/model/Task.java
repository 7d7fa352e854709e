/*
 * Models a task with text metadata, three accounts, a session, byte chunks, and priority and retry
 * counters. getCreatedDate converts the createdAt text to a Date, and RequestQueue stores tasks of
 * this type.
 */
package com.bravator.sdk.model;

import com.bravator.sdk.action.ByteUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Task {
    private String title;

    private String author;

    private String summary;

    private String createdAt;

    private String note;

    private Account primary = new Account();

    private Account secondary = new Account();

    private Account tertiary = new Account();

    private Session context = new Session();

    /**
     * Raw list: addChunk appends byte arrays, and setChunks swaps in a caller's list, which later
     * addChunk calls then mutate.
     */
    private List chunks = new ArrayList();

    /**
     * Defaults are priority -1 and retry count 0, and setters can replace both.
     */
    private Integer priority = -1;

    private Integer retryCount = 0;

    public final String getTitle() { return this.title; }

    public final void setPriority(Integer priority) {
        this.priority = priority;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setChunks(List chunks) {
        this.chunks = chunks;
    }

    public final void addChunk(byte[] chunk) { this.chunks.add(chunk); }

    public final String getSummary() { return this.summary; }

    public final void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public final Account getPrimary() { return this.primary; }

    public final Account getTertiary() { return this.tertiary; }

    public final Session getContext() { return this.context; }

    public final List getChunks() { return this.chunks; }

    public final Integer getPriority() { return this.priority; }

    public final String getCreatedAt() { return this.createdAt; }

    public final Date getCreatedDate() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // pattern expects year-month-day followed by 24-hour time, and default lenient parsing
        // lets out-of-range fields roll over.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(createdAt);
        } catch (ParseException e) {
            // On a parse error, the exception is reported through ByteUtils.printError and null is
            // returned, so callers must handle a null Date.
            ByteUtils.printError(e);
        }
        return date;
    }

    public final String getAuthor() { return this.author; }

    public final Integer getRetryCount() { return this.retryCount; }
}
