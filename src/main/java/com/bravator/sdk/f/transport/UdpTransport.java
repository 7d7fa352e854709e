package com.bravator.sdk.f.transport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * <p>UDP Transport.</p>
 */
public final class UdpTransport implements Transport {

    /**
     * The single instance.
     */
    private static UdpTransport instance = null;

    /**
     * The socket.
     */
    private DatagramSocket socket = null;

    /**
     * The server address.
     */
    private InetAddress address;

    /**
     * The port.
     */
    private int port;


    /**
     * Constructor.
     * @param address the server address
     * @param port the port
     * @throws java.net.SocketException when the socket cannot be created
     */
    private UdpTransport(final InetAddress address, final int port) throws SocketException {
        this.address = address;
        this.port = port;
        socket = new DatagramSocket();
    }

    /**
     * Get the signleton instance.
     * @param address the server address
     * @param port the port
     * @return the instance
     * @throws SocketException when cannot create inner socket
     */
    public static Transport getInstance(final InetAddress address, final int port) throws SocketException {
        // There is one instance per process; a later call retargets the existing socket to the new
        // address and port instead of opening another.
        if (instance == null) {
            instance = new UdpTransport(address, port);
        } else {
            instance.address = address;
            instance.port = port;
        }
        return instance;
    }

    /**
     * Send data to server.
     * @param data The data to send
     * @throws IOException When error occurs while data is sent
     */
    @Override
    public final void send(final byte[] data) throws IOException {
        if (socket == null) {
            throw new NullPointerException("Null socket.");
        }
        // The whole array goes out as a single datagram.
        DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
        socket.send(packet);
    }

    /**
     * Receive the data from target socket.
     * @param buf The buffer to store data
     * @throws IOException when error occurs
     */
    @Override
    public final void receive(final byte[] buf) throws IOException {
        int length = buf.length;
        // An empty buffer returns at once without touching the socket.
        if (length > 0) {
            if (socket == null) {
                throw new NullPointerException("Null socket.");
            }
            DatagramPacket packet = new DatagramPacket(buf, length);
            // Blocks until a datagram arrives; a longer datagram is cut to buf.length, and the
            // received length is not reported.
            socket.receive(packet);
        }
    }

    /**
     * Finalize.
     */
    @Override
    protected final void finalize() {
        // Releases the socket when the instance is collected.
        if (socket != null) {
            socket.close();
        }
    }
}
