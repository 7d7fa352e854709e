package com.bravator.sdk.action;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Utilities of byte operation.
 *
 */
public final class ByteUtils {
    static String packagePrefix = "com.bravator.sdk.action.";

    private static Hashtable typeNames;

    
    /**
     * Copy bytes from a source buffer to target buffer.
     *
     * @param dest   target buffer
     * @param start1 start position to update
     * @param source source buffer
     * @param start2 start position to read
     * @param count  count of bytes that will be copied
     * @return count of bytes copied actually
     */
    public static int copyBytes(final byte[] dest, final int start1,
                                final byte[] source, final int start2, final int count) {
        // All or nothing: a negative index, a count of 0 or less, or a range past either array
        // copies nothing and returns 0. The destination comes first.
        int n = 0;
        if (dest == null || source == null || count <= 0 || start1 < 0 || start2 < 0) {
            return n;
        }
        int len1 = dest.length;
        int len2 = source.length;
        if (len1 < start1 + count || len2 < start2 + count) {
            return n;
        }

        for (int i = 0; i < count; i++) {
            dest[start1 + i] = source[start2 + i];
            n++;
        }

        return n;
    }



    /**
     * Copy a string into a byte array.
     *
     * @param dest   target buffer
     * @param source source
     * @return count of bytes actually copied
     */
    public static int copyString(final byte[] dest, final String source) {
        int n = 0;
        if (dest == null || source == null) {
            return n;
        }
        // Uses the platform charset and copies at most dest.length bytes without a zero
        // terminator; the remaining dest bytes are unchanged.
        byte[] value = source.getBytes();
        int count = dest.length > value.length ? value.length : dest.length;
        n = copyBytes(dest, 0, value, 0, count);
        return n;
    }    

    /**
     * Return type name from content type code.
     *
     * @param typecode type code
     * @return the class name of the content type, or an empty string
     */
    public static String typeName(final byte typecode) {
        String name = "";
        // Read unsigned so that 0xFE matches the key "254"; the map is keyed by the decimal string
        // and built on first use.
        int ttype = (int) (0x00FF & (int) typecode);
        if (typeNames == null) {
            typeNames = new Hashtable();
            for (ContentType ct : ContentType.values()) {
                typeNames.put(String.valueOf(ct.getCode()), ct.getClassName());
            }
        }
        name = (String) typeNames.get(String.valueOf(ttype));
        if (name == null) {
            name = "";
        }
        return name;
    }


    /**
     * Return the file name of the given path, without directory and extension.
     *
     * @param filespec file spec
     * @return the file name without extension, like "image" for "dir/image.jpg"
     */
    public static String baseName(final String filespec) {
        // Returns the base name, not the extension; a backslash wins over a slash. "a/b\\c.txt"
        // gives "c", and "dir.v/file" gives "" because the last dot lies before the name.
        String result = "";
        int start = filespec.lastIndexOf("\\");
        if (start < 0) {
            start = filespec.lastIndexOf("/");
        }
        if (start < 0) {
            start = 0;
        } else {
            start++;
        }
        int end = filespec.lastIndexOf(".");
        if (end < 0) {
            end = filespec.length();
        }
        if (end > 0 && end > start) {
            result = filespec.substring(start, end);
        }
        return result;
    }

    /**
     * Extract a specified node text, which is constructed like this.
     * <p>
     * <p>&lt;mailto&gt;text&lt;/mailto&gt;</p>
     *
     * @param xmlText this node
     * @param node    tag name of node
     * @return text between the start and end tag
     */
    public static String extractTag(final String xmlText, final String node) {

        // Matches the tag case-insensitively but returns the original case, using only the first
        // open and first close tag.
        String src = xmlText.toLowerCase();
        String dest = node.toLowerCase();

        String opentag = "<" + dest + ">";
        String endtag = "</" + dest + ">";

        int startindex = -1;
        int endindex = -1;
        startindex = src.indexOf(opentag);
        endindex = src.indexOf(endtag);
        String result = "";

        if (startindex >= 0 && startindex < src.length()) {
            if (endindex > startindex) {
                result = xmlText.substring(startindex + opentag.length(), endindex);
            }
        }

        String temp = result.toLowerCase();

        // A CDATA wrapper is stripped up to the first "]]".
        if (temp.startsWith("<![cdata[")) {
            String opencdata = "<![cdata[";
            startindex = opencdata.length();
            endindex = temp.indexOf("]]");
            if (endindex > startindex) {
                result = result.substring(startindex, endindex);
            }
        }

        opentag = null;
        endtag = null;
        src = null;
        dest = null;
        temp = null;
        return result;
    }    

    /**
     * Convert bytes to a string, until met the end padding 0x00.
     *
     * @param b source bytes
     * @return a string holding chars of the source bytes
     */
    public static String bytesToString(final byte[] b) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (b[i] != (byte) 0) {
                // Each byte is sign-extended, so bytes above 0x7F become chars U+FF80..U+FFFF.
                result.append((char) b[i]);
            } else {
                break;
            }
        }
        return result.toString();
    }    

   
    /**
     * Print the stack trace of an error.
     * @param e the exception
     */
    public static void printError(final Exception e){
    	e.printStackTrace();
    } 
    /**
     * Convert an integer to byte array.
     * @param v Integer
     * @return byte array
     */
    public static byte[] intToBytes(final int v) {
        // The low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}.
        int lenth = 2;
        byte[] b = new byte[lenth];
        for (int i = 0; i < lenth; i++) {
            b[lenth - 1 - i] = (byte) (v >> (i * 8));
        }
        return b;
    }

    /**
     * Convert a long to byte array.
     * @param v long value
     * @return byte array
     */
    public static byte[] longToBytes(final long v) {
        // The low 32 bits, least significant first: 0x11223344 gives {0x44, 0x33, 0x22, 0x11}.
        int lenth = 4;
        byte[] b = new byte[lenth];
        for (int i = 0; i < lenth; i++) {
            b[i] = (byte) ((v >> (i * 8)) & 0xFF);
        }
        return b;
    }    
    
    public static int toUnsigned(final byte x) {
        return x & 0xFF;
    }
    public static List extractList(final String data, final String tag) {
        // Unlike extractTag this returns lower-cased text for every occurrence, resuming after
        // each close tag.
        List result = new ArrayList();
        String src = data.toLowerCase();
        String dest = tag.toLowerCase();
        String opentag = "<" + dest + ">";
        String endtag = "</" + dest + ">";

        int end;
        for (int start = src.indexOf(opentag); start >= 0; start = src.indexOf(opentag, end + endtag.length())) {
            end = src.indexOf(endtag, start);
            if (start < 0 || start >= src.length() || end <= start) {
                break;
            }
            result.add(src.substring(start + opentag.length(), end));
        }
        return result;

    }   
    
    
    /**
     * Clear the byte array of zero.
     *
     * @param b source bytes
     */
    public static void clear(final byte[] b) {
        if (b != null && b.length != 0) {
            for (int i = 0; i < b.length; i++) {
                b[i] = 0;
            }
        }
    }    
    
    // Reads up to the last two bytes as an unsigned value, the last byte lowest.
    public static int bytesToInt(final byte[] b) {
        // {0x12, 0x34} gives 0x1234, the inverse of intToBytes; longer arrays use only their last
        // two bytes.
        int value = 0;
        if (b.length != 0) {
            int lenth = 2;
            if (b.length <= 2) {
                lenth = b.length;
            }
            for (int i = 0; i < lenth; i++) {
                value |= (b[b.length - 1 - i] & 0xFF) << (i * 8);
            }
        }
        return value;
    }    
    
    
    
    /**
     * Compute the CRC32 checksum of the given data.
     *
     * @param b source bytes
     * @return checksum value
     */
    public static long crc32(final byte[] b) {
        long result = 0;
        int len = b.length;
        CRC32 crc32 = new CRC32();
        crc32.update(b, 0, len);
        // In 0..2^32-1.
        result = crc32.getValue();
        crc32 = null;
        return result;
    }    
    
    /**
     * Test whether every byte of this array is 0x00.
     * @param b byte array
     * @return true if every byte is 0x00.
     */
    public static boolean isAllZero(final byte[] b) {
        boolean result = true;
        for (int i = 0; i < b.length; i++) {
            if (b[i] != 0x00) {
                result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * Build a readable string of the byte array.
     * @param b byte array
     */
    public static void dump(final byte[] b) {
        String s = "Byte Array:";        
        for (int i = 0; i < b.length; i++) {
            s += " " + b[i];
        }
    }    
    
    
}
