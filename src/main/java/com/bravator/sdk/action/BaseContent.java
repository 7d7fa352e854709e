package com.bravator.sdk.action;

import com.bravator.sdk.client.AbstractSession;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Set up basic interfaces and implements base algorithms.
 */
public abstract class BaseContent {
    //Header fields
	protected List fields = new LinkedList();
    //Frame that holds this content
    private Frame frame;

    //Content type code
    protected byte type;
    //Terminator char
    protected byte terminator;

    BaseContent() {
    }

    /**
     * Folds the platform-encoded bytes of s as digits in base 5, so "AB" gives 65*5 + 66 = 391.
     */
    protected static BigInteger toBigInteger(String s) {
        BigInteger bi = new BigInteger("0");
        byte[] bytes = s.getBytes();
        for (int i = 0; i < bytes.length; ++i) {
            bi = bi.multiply(BigInteger.valueOf(5));
            bi = bi.add(BigInteger.valueOf(bytes[i]));
        }
        return bi;
    }

    //Get length of the serialized header, terminators included
    protected int getHeaderLength() {
        // Each field is preceded by a terminator and one more closes the header: fields of 1, 2
        // and 4 bytes give 7 + 3 + 1 = 11.
        int len = 0;
        for (int i = 0; i < fields.size(); i++) {
            byte[] fieldV = (byte[]) fields.get(i);
            len += fieldV.length;
        }
        len += fields.size() + 1;	
        return len;
    }
    
    public int parse(final byte[] b) {
    	return parseFields(b, 0, b.length - 1);
    }

    public int parseFields(final byte[] src, final int start, final int end) {
        int pos = 0;
        // Null input, an empty or out-of-range span, or end 0 yields 0.
        if (src == null || end - start + 1 <= 0 || end >= src.length || start < 0 || end <= 0) {
            return pos;
        }
        int count = fields.size();
        pos = start;
        int i = 0;
        for (i = 0; i < count; i++) {
            // Every field must start with the terminator, inside the span, and is copied at its
            // fixed length.
            if (pos > end || src[pos] != terminator) {
                break;
            }
            byte[] value = (byte[]) fields.get(i);
            int length = value.length;
            // copyBytes returns 0 when src ends before the field does; the field is then zeroed.
            int len = ByteUtils.copyBytes(value, 0, src, pos + 1, length);
            if (len == 0) {
                ByteUtils.clear(value);
                value = null;
                break;
            }
            pos += length + 1;	
        }

        // Returns 0 unless every field parsed, else the index one past the byte that follows the
        // last field.
        if (i != count) {
            pos = 0;
        } else {
            pos = pos + 1;	
        }
        
        return pos;
    }

    public BaseContent accept(AbstractSession processor) {
    	return null;
    }
    
    /**
     * return true if this content fragment validated
     *
     * @param src    byte[]
     * @param count  count of terminators required
     * @param start  start index
     * @param length end index
     * @return return true if this content fragment validated
     */
    protected final boolean hasTerminators(final byte[] src, final int count, final int start, final int length) {
        if (src == null) {
            return false;
        }
        int len = length - start + 1;
        int terminators = 0;
        // length is an end index; both ends must hold the terminator, and payload bytes equal to
        // it also count.
        if (len < 2 || src[start] != terminator || src[length] != terminator) {
            return false;
        }
        for (int i = start; i < start + len; i++) {
            if (src[i] == terminator) {
                terminators++;
            }
            if (terminators == count) {
                break;
            }
        }
        if (count <= terminators) {
            return true;
        }
        return false;
    }

    /**
     * return true if this content fragment is legal
     *
     * @param b      byte[]
     * @param start  start index
     * @param length end index
     * @return return true if this content fragment is legal
     */
    public boolean validate(final byte[] b, final int start, final int length) {
        // One terminator per field plus the closing one.
        return hasTerminators(b, this.fields.size() + 1, start, length);
    }

    /**
     * Layout is T f1 T f2 ... T fn T.
     */
    public byte[] toBytes() {
        int headerLenth = getHeaderLength();
        byte[] b = new byte[headerLenth];
        int count = fields.size();
        int startPos = 0;
        for (int i = 0; i < count; i++) {
            b[startPos++] = terminator;
            byte[] value = (byte[]) fields.get(i);
            int length = value.length;
            ByteUtils.copyBytes(b, startPos, value, 0, length);
            startPos += length;	
        }
        b[startPos] = terminator;
        return b;
    }

    
    /**
     * Set the frame that holds this content.
     *
     * @param f Frame
     */
    public final void setFrame(final Frame f) {
        this.frame = f;
    }

    public int getType() {
        // Returned as 0..255.
        return ByteUtils.toUnsigned(type);
    }

}
