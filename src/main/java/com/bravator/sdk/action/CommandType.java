/*
 * Maps each command to the one-byte code carried in a CommandPacket. Every code is below 0x80, so
 * the byte cast in getCode keeps its value.
 */
package com.bravator.sdk.action;

/**
 * Command codes of a CommandPacket: 0x0_ are sent by the client, 0x1_ by the server.
 */
public enum CommandType {

    enum_CMD_CLIENT_APP_SETTING(0x01),

    enum_CMD_GET_AD(0x02),

    enum_CMD_GET_NEXT_AD(0x03),

    enum_CMD_GET_OFFLINE_AD(0x04),

    enum_CMD_OFFLINE_AD_COUNT(0x05),

    enum_CMD_USER_ACTION(0x06),

    enum_CMD_GET_CONTENT(0x07),

    enum_CMD_SERVER_APP_SETTING(0x11),

    enum_CMD_AD_PROPERTIES(0x12),

    /**
     * Carries the data the client acknowledged with RDRCV: an ad's image or page package.
     */
    enum_CMD_ACK_CONTENT(0x13),

    enum_CMD_CUSTOM_QUERY(0x14);

    private int code;

    private CommandType(final int code) {
        this.code = code;
    }

    public byte getCode() {
        // For example, enum_CMD_AD_PROPERTIES stores 0x12 and returns the byte 18.
        return (byte) code;
    }
}
