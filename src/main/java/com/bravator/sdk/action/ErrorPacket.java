/*
 * Error content with a one-byte code, two reserved bytes and a 256-byte message, each after '?';
 * accept hands it to the session's error handler, and getCode returns the code as a signed byte.
 */
package com.bravator.sdk.action;

import com.bravator.sdk.client.AbstractSession;

/**
 * Represents content of Error.
 *
 */
public final class ErrorPacket extends BaseContent {
    private byte[] code;
    private byte[] reserved;
    private byte[] message;

    public ErrorPacket() {
        type = ContentType.enum_ERROR.getCodeByte();
        terminator = '?';

        code = new byte[1];
        reserved = new byte[2];
        message = new byte[256];
        fields.add(code);
        fields.add(reserved);
        fields.add(message);
    }

    @Override
    public final BaseContent accept(final AbstractSession processor) {
        return processor.handleError(this);
    }

    public final byte getCode() {
        return code[0];
    }

}
