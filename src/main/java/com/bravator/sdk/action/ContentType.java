/*
 * Maps each content type code to the class name that Frame.parse instantiates for it, through
 * ByteUtils.typeName.
 */
package com.bravator.sdk.action;

public enum ContentType {

    enum_HELLO(0x01, ByteUtils.packagePrefix + "HelloPacket"),

    enum_ACK(0xFE, ByteUtils.packagePrefix + "WQAckContent"),

    enum_CMD(0x02, ByteUtils.packagePrefix + "CommandPacket"),

    enum_RDRCV(0x03, ByteUtils.packagePrefix + "RdrcvPacket"),

    enum_RDSEND(0x04, ByteUtils.packagePrefix + "WQRDSendContent"),

    enum_SEND(0x10, ByteUtils.packagePrefix + "WQSendContent"),

    enum_RESEND(0x11, ByteUtils.packagePrefix + "WQResendContent"),

    enum_BYE(0xE1, ByteUtils.packagePrefix + "WQByeContent"),

    enum_EOF(0x12, ByteUtils.packagePrefix + "WQEofContent"),

    enum_ACKEOF(0x1D, ByteUtils.packagePrefix + "WQAckEofContent"),

    enum_UNKNOW(0xFF, ByteUtils.packagePrefix + "UnknownPacket"),

    enum_ERROR(0xF1, ByteUtils.packagePrefix + "ErrorPacket"),;

    private int code;

    private String className;

    private ContentType(final int code, final String className) {
        this.code = code;
        this.className = className;
    }

    public int getCode() {
        return code;
    }

    /**
     * Codes above 0x7F turn negative as a byte, so 0xFE becomes -2; typeName and getType mask with
     * 0xFF to get 254 back.
     */
    public byte getCodeByte() {
        return (byte) code;
    }

    public String getClassName() {
        return className;
    }
}
