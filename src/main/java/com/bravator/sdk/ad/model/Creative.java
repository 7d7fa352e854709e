package com.bravator.sdk.ad.model;

public class Creative {
    private String target;

    private Message2 message;

    public final String getTarget() {
        return target;
    }

    public final Message2 getMessage() {
        return message;
    }
}
