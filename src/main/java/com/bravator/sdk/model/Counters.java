/*
 * Stores success and failure counts as boxed Integers, left null until their setters run.
 */
package com.bravator.sdk.model;

public final class Counters {
    private Integer successCount;

    private Integer failureCount;

    public final void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }

    public final void setFailureCount(Integer failureCount) {
        this.failureCount = failureCount;
    }
}
