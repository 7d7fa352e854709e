/*
 * Content with one acknowledgement flag byte between '?' terminators; accept returns the packet
 * itself instead of calling a session handler, and markAck sets the flag to 0x01.
 */
package com.bravator.sdk.action;

import com.bravator.sdk.client.AbstractSession;

/**
 * Represents Content of WQRDRCV.
 *
 */

public final class RdrcvPacket extends BaseContent {
    private byte[] ackFlag;

    public RdrcvPacket() {
        type = ContentType.enum_RDRCV.getCodeByte();
        terminator = '?';
        ackFlag = new byte[1];
        fields.add(ackFlag);
    }

    @Override
    public final BaseContent accept(final AbstractSession processor) {
        return this;
    }

    public final void markAck() {
        this.ackFlag[0] = 0x01;
    }

}
