/*
 * Measures an RTMP server's response by making COUNT separate connections to port 1935 of the
 * resolved address. Each try opens a socket, sends C0 and C1 in one write, reads S0 and S1, prints
 * the connect and handshake times, and closes the socket. A failed try prints its error and the
 * loop goes on. The loop ends early when the thread is interrupted, as TaskExecutor.cancelAll
 * does.
 */
package com.cq.tools.netdiag;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

/**
 * Checks an RTMP server (port 1935): connects, sends the handshake C0+C1 and times the answer
 * S0+S1, several times. Runs on the calling thread.
 */
public final class RtmpPing implements Task {

    static final int PORT = 1935;
    static final int COUNT = 3;
    static final int TIMEOUT_MS = 5000;
    static final int HANDSHAKE_SIZE = 1536;

    private RtmpPing() {
    }

    public static void start(String host, Output output) {
        String ip;
        // The name is resolved once, so every try uses the same address and DNS time is not
        // counted in the connect time.
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            output.print("rtmp " + host + " 无法解析: " + e.getMessage());
            return;
        }
        Random random = new Random();
        for (int i = 0; i < COUNT && !Thread.currentThread().isInterrupted(); i++) {
            long begin = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT_MS);
                socket.setSoTimeout(TIMEOUT_MS);
                long connected = System.currentTimeMillis();
                // The layout is byte 0 for the version, bytes 1 to 4 for the time in seconds
                // big-endian, bytes 5 to 8 left zero, and bytes 9 to 1536 random, 1537 bytes in
                // all.
                byte[] c0c1 = new byte[1 + HANDSHAKE_SIZE];
                c0c1[0] = 3; // RTMP version
                int time = (int) (connected / 1000);
                c0c1[1] = (byte) (time >>> 24);
                c0c1[2] = (byte) (time >>> 16);
                c0c1[3] = (byte) (time >>> 8);
                c0c1[4] = (byte) time;
                byte[] randomBytes = new byte[HANDSHAKE_SIZE - 8];
                random.nextBytes(randomBytes);
                System.arraycopy(randomBytes, 0, c0c1, 9, randomBytes.length);
                OutputStream out = socket.getOutputStream();
                out.write(c0c1);
                out.flush();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int version = in.readUnsignedByte();
                // Only S0 and S1 are awaited; a read past TIMEOUT_MS or a closed stream ends the
                // try through the catch.
                in.readFully(new byte[HANDSHAKE_SIZE]);
                long end = System.currentTimeMillis();
                output.print("rtmp " + ip + ":" + PORT + " 版本=" + version
                        + " 连接=" + (connected - begin) + "ms 握手=" + (end - connected) + "ms");
            } catch (Exception e) {
                output.print("rtmp " + ip + ":" + PORT + " 失败: " + e.getMessage());
            }
        }
    }
}
