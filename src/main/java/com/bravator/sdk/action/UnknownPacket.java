package com.bravator.sdk.action;

/**
 * Represents Content of unknown types.
 *
 */
public final class UnknownPacket extends BaseContent {

    /**
     * No fields, so toBytes yields only the single '?' byte.
     */
    public UnknownPacket() {
        this.type = ContentType.enum_UNKNOW.getCodeByte();
        this.terminator = '?';
    }

}
