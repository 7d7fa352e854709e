/*
 * Wraps one content in a frame: three header fields (a type byte, a 32-byte publisher id and a
 * 2-byte sequence), each after '!', then a '!', the content's own bytes and a closing '!'. parse
 * checks the terminators, reads the header, picks the content class from the type byte by
 * reflection and lets it validate and parse the rest; any failure leaves an UnknownPacket. toBytes
 * builds the same layout, and setContent keeps the type byte in step with the content.
 */
package com.bravator.sdk.action;

/**
 * Represents the Wireless Application Frame.
 *
 */
public final class Frame extends BaseContent {
    //The content type
    private byte[] contentType;
    //The publisher ID
    public byte[] publisherId;
    //The sequence
    private byte[] sequence;
    //The concrete content
    private BaseContent content;

    public Frame() {
        terminator = '!';
        contentType = new byte[1];
        publisherId = new byte[32];
        sequence = new byte[2];
        registerFields();
        setSequence(0);
    }

    public Frame(final byte[] src) {
        terminator = '!';
        contentType = new byte[1];
        publisherId = new byte[32];
        sequence = new byte[2];
        registerFields();
        parse(src);
    }   

    private void setSequence(final int sq) {
        // Two bytes, high byte first, which bytesToInt reads back; values wrap at 65536.
        byte[] result = ByteUtils.intToBytes(sq);
        ByteUtils.copyBytes(sequence, 0, result, 0, result.length);
        result = null;
    }

    private void registerFields() {
        fields.add(contentType);
        fields.add(publisherId);
        fields.add(sequence);
    }

    /**
     * The base header is 1+32+2 field bytes plus 4 '!' = 39; adding the content's length and the
     * closing '!' lets super.toBytes allocate room for the whole frame.
     */
    @Override
    protected final int getHeaderLength() {
        int len = super.getHeaderLength();
        if (content != null) {
            len += content.getHeaderLength();
        }
        len++;
        return len;
    }    

    /**
     * Returns the source length on success and 0 on failure. Trailing 0x00 padding is skipped
     * before the first check, which needs '!' at index 0 and at the last non-zero byte, and five
     * '!' in all.
     */
    @Override
    public final int parse(final byte[] src) {
        boolean valid = false;
        int length = src.length;
        int pos = 0;
        valid = (src.length == 0) ? false : true;

        if (valid) {
            int count = fields.size() + 2;
            int tail = src.length - 1;
            while (src[tail] == (byte) 0x00 && tail > 0) {
                tail--;
            }
            valid = (tail == 0) ? false : hasTerminators(src, count, 0, tail);
        }

        if (valid) {
            pos = super.parse(src);
            if (pos == 0) {
                setContent(new UnknownPacket());
                return 0;
            }
            // tail is the last '!', the frame's closing one; after the decrement the content span
            // runs from pos to tail-1, so the content never sees it.
            int tail = length - 1;
            while (src[tail] != terminator && tail > 0) {
                tail--;
            }
            if (pos >= tail || tail == 0) {
                setContent(new UnknownPacket());
                return 0;
            }

            tail -= 1;
            // An unregistered code gives an empty name, which Class.forName cannot load, so the
            // catch falls through to UnknownPacket.
            String clazzname = ByteUtils.typeName(contentType[0]);
            try {
                Class clazz = Class.forName(clazzname);
                BaseContent content = (BaseContent) clazz.newInstance();
                valid = content.validate(src, pos, tail);
                if (valid) {
                    pos = content.parseFields(src, pos, tail);
                    if (pos > 0) {
                        setContent(content);
                        return length;
                    }
                }
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e1) {
            } catch (InstantiationException e1) {
            }
        }

        setContent(new UnknownPacket());
        return 0;
    }    



    /**
     * Copies the publisher id up to its first zero byte, and the sequence, from another frame.
     */
    public final void copyHeader(final Frame rt) {
        String id = ByteUtils.bytesToString(rt.publisherId);
        setPublisherIdString(id);

        int seq = ByteUtils.bytesToInt(rt.sequence);
        setSequence(seq);
    }





    /**
     * Overwrites the type byte with the content's code, so an UnknownPacket set after a failed
     * parse makes getType report 255.
     */
    public final void setContent(final BaseContent c) {
        content = c;
        contentType[0] = (byte) c.getType();
        c.setFrame(this);
    }


    public final void setPublisherIdString(String id) {
        if (id.length() > 0) {
            // Cleared first, so no byte of a longer earlier id is left after id.
            ByteUtils.clear(publisherId);
            ByteUtils.copyString(publisherId, id);
        } else {
            ByteUtils.clear(publisherId);
        }
    }

    public final boolean isSameSequence(final Frame rt) {
        int thisv = ByteUtils.bytesToInt(sequence);
        int thatv = ByteUtils.bytesToInt(rt.sequence);
        return (thisv == thatv);
    }

    /**
     * Header fields go first, the content's bytes at offset 39, then the closing '!' in the last
     * slot that getHeaderLength allotted.
     */
    @Override
    public final byte[] toBytes() {
        int offset = super.getHeaderLength();
        byte[] result = super.toBytes();
        if (content != null) {
            byte[] result2 = content.toBytes();
            ByteUtils.copyBytes(result, offset, result2, 0, result2.length);
            result2 = null;
        }

        result[result.length - 1] = terminator;

        return result;
    }

    /**
     * A zero type byte with content present defers to the content's own code.
     */
    @Override
    public final int getType() {
        if (contentType[0] == 0 && content != null) {		
            return content.getType();
        } else {
            return ByteUtils.toUnsigned(contentType[0]);
        }
    }

    public final BaseContent getContent() {
        return content;
    }


    /**
     * 65535 + 1 becomes 0, as setSequence keeps only the low 16 bits.
     */
    public final void incrementSequence() {
        int seq = ByteUtils.bytesToInt(sequence) + 1;
        setSequence(seq);
    }

}
