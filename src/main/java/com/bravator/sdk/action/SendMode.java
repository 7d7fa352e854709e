/*
 * Four send and receive modes, each carrying the integer 1 to 4 that getValue returns.
 */
package com.bravator.sdk.action;

public enum SendMode {
    enum_SEND_SYNC(1), enum_SEND_ASYNC(2), enum_SEND_NO_RECV(3), enum_RECV(4);

    private int value;

    private SendMode(final int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
