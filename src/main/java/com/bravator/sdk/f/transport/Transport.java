package com.bravator.sdk.f.transport;

import java.io.IOException;

/**
 *
 * <p>Transport interface.</p>
 */
public interface Transport {

    /**
     * Sends data.
     * @param b data to send
     * @throws IOException when data cannot be sent properly
     */
    void send(byte[] b) throws IOException;

    /**
     * Receives data.
     * @param b parameter to store data received
     * @throws IOException when data cannot be received properly
     */
    void receive(byte[] b) throws IOException;

}
