/*
 * Command content with three header fields (a command byte, a two-byte size and a four-byte
 * checksum), each after '?', then a '?', a variable payload and a closing '?'. setPayload fills
 * size and checksum from the payload, toBytes writes the header and then the payload, and
 * parseFields reads the header through the base class and takes the payload up to the last '?'.
 * accept routes by command byte to a session handler and gives null for any other command.
 */
package com.bravator.sdk.action;

import com.bravator.sdk.client.AbstractSession;

import java.io.UnsupportedEncodingException;

/**
 * Represents Content of WQCommand.
 *
 */
public final class CommandPacket extends BaseContent {
    private byte[] command;
    private byte[] sizeBytes;
    private byte[] checksumBytes;
    private byte[] payload;


    public CommandPacket() {
        type = ContentType.enum_CMD.getCodeByte();
        terminator = '?';
        command = new byte[1];
        sizeBytes = new byte[2];
        checksumBytes = new byte[4];
        fields.add(command);
        fields.add(sizeBytes);
        fields.add(checksumBytes);
    }

    /**
     * intToBytes keeps the low 16 bits, high byte first, so a size of 300 is stored as 0x01, 0x2C.
     */
    private void setSizeBytes(final int size) {
        byte[] bytes = ByteUtils.intToBytes(size);

        ByteUtils.copyBytes(sizeBytes, 0, bytes, 0, 2);
        bytes = null;
    }


    /**
     * The fields give 7 bytes plus 4 '?' = 11; adding the payload and its closing '?' makes 12
     * with no payload and 17 with a five-byte payload.
     */
    @Override
    protected final int getHeaderLength() {
        int len = super.getHeaderLength();
        if (payload != null) {
            len += payload.length;
        }       
        len++;
        return len;
    }    

    
    /**
     * Returns the span length on success, else 0; with start 0 the header's closing '?' sits at
     * index 10, so result is 11, and a last '?' at 16 gives a 5-byte payload from indexes 11 to
     * 15.
     */
    @Override
    public final int parseFields(final byte[] src, final int start, final int end) {
        int result = 0;
        int length = end - start + 1;
        result = super.parseFields(src, start, end);
        if (result != 0) {
            int tail = end;
            while (src[tail] != terminator && tail > 0) {
                tail--;
            }
            if (result > tail || tail == 0) {
                return 0;
            }
            int payload_length = tail - result;
            payload = new byte[payload_length];
            ByteUtils.copyBytes(payload, 0, src, result, payload_length);
            return length;
        }
        return 0;
    }  

    
    @Override
    public final BaseContent accept(final AbstractSession processor) {
        if (command[0] == CommandType.enum_CMD_AD_PROPERTIES.getCode()) {
            return processor.handleAdProperties(this);
        } else if (command[0] == CommandType.enum_CMD_SERVER_APP_SETTING.getCode()) {
            return processor.handleAppSetting(this);
        } else if (command[0] == CommandType.enum_CMD_ACK_CONTENT.getCode()) {
            return processor.handleAckContent(this);
        } else if (command[0] == CommandType.enum_CMD_CUSTOM_QUERY.getCode()) {
            return processor.handleCustomQuery();
        }

        return null;
    }

    public final void setCommand(final CommandType co) {
        command[0] = co.getCode();
    }

    public final void setPayload(final byte[] payload) {
        if (payload != null) {
            int count = payload.length;
            setSizeBytes(count);

            this.payload = new byte[count];
            ByteUtils.copyBytes(this.payload, 0, payload, 0, count);

            // The CRC32 is stored low byte first, the opposite order to the size field.
            byte[] bytes = ByteUtils.longToBytes(ByteUtils.crc32(payload));
            ByteUtils.copyBytes(checksumBytes, 0, bytes, 0, 4);
            bytes = null;            
        } else {
            // A null payload zeroes the size and checksum and drops an earlier payload.
            setSizeBytes(0);
            this.payload = null;
            ByteUtils.clear(checksumBytes);
        }
    }




    
    /**
     * Five '?' are needed: three field starts, the header close and the payload close.
     */
    @Override
    public final boolean validate(final byte[] b, final int start, final int length) {
        return hasTerminators(b, this.fields.size() + 2, start, length);
    }    
    
    
    
    /**
     * offset is the base length without the payload, 11, which is where the payload starts;
     * super.toBytes already sized the array through the overridden getHeaderLength.
     */
    @Override
    public final byte[] toBytes() {
        int offset = super.getHeaderLength();
        byte[] result = super.toBytes();

        if (payload != null) {
            ByteUtils.copyBytes(result, offset, payload, 0, payload.length);
        }

        result[result.length - 1] = terminator;     
        return result;
    }


    public final byte[] getPayload() {
        return payload;
    }

    public final String getPayloadString() {
        String result = "";
        try {
            result = new String(payload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * A missing or unparsable Size tag gives 0, and a negative value becomes 65000.
     */
    public final int getSize() {
        int result = 0;
        try {
            result = Integer.parseInt(ByteUtils.extractTag(getPayloadString(),
                    "Size"));
        } catch (Exception e) {

        }
        if (result < 0) {		
            result = 65000; 
        }
        return result;
    }

}
