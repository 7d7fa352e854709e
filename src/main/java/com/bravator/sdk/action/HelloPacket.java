/*
 * Hello content carrying two flag bytes, a 32-byte publisher id and a 32-byte hex hash of that id,
 * each after '?'.
 */
package com.bravator.sdk.action;

import java.math.BigInteger;

/**
 * Represents Content of WQHello.
 *
 */
public final class HelloPacket extends BaseContent {
    private byte[] flags;
    private byte[] publisherId;
    private byte[] publisherHash;

    public HelloPacket() {
        type = ContentType.enum_HELLO.getCodeByte();

        terminator = '?';
        flags = new byte[2];
        publisherId = new byte[32];
        publisherHash = new byte[32];
        fields.add(flags);
        fields.add(publisherId);
        fields.add(publisherHash);
    }




    /**
     * Ids longer than 32 chars throw. The hash is toBigInteger's base-5 sum of the id bytes
     * written in hex, so "AB" (65, 66) gives 65*5+66 = 391, stored as "187"; hex longer than 32
     * chars is cut by copyString.
     */
    public final void setPublisherId(final String id) {
        try {
            // The check counts chars, while copyString counts bytes and cuts any excess.
            if (id.length() > publisherId.length) {
                throw new Exception("The length of Publisher ID must be less than " 
                        + String.valueOf(publisherId.length));
            }
            ByteUtils.clear(publisherId);
            ByteUtils.copyString(publisherId, id);

            //Get its hash code
            BigInteger bigidentifier = toBigInteger(id);
            ByteUtils.clear(publisherHash);
            String hex = bigidentifier.toString(16);
            ByteUtils.copyString(publisherHash, hex);
            bigidentifier = null;        
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final void resetFlags() {
        flags[0] = 0x01;
        flags[1] = 0x00;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
