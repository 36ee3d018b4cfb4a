/*
 * Measures TCP connect time to one host and port over COUNT tries, each with its own socket and a
 * TIMEOUT_MS limit. start resolves the host once, prints a line per try, then builds a Result
 * summary for the optional callback. output must not be null, and the loop stops early when the
 * thread is interrupted.
 */
package com.cq.tools.netdiag;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times TCP connects to host:port (several tries); prints each try and hands a summary to the
 * callback. Runs on the calling thread.
 */
public final class TcpPing implements Task {

    static final int COUNT = 3;
    static final int TIMEOUT_MS = 3000;

    public interface Callback {
        void onResult(Result result);
    }

    /**
     * Summary of one run: count is the number of tries made, dropped is the failed ones, and the
     * times in milliseconds cover only successful tries.
     */
    public static final class Result {
        private final String ip;
        private final int port;
        private final int count;
        private final int dropped;
        private final long minTime;
        private final long maxTime;
        private final long avgTime;

        Result(String ip, int port, int count, int dropped, long minTime, long maxTime, long avgTime) {
            this.ip = ip;
            this.port = port;
            this.count = count;
            this.dropped = dropped;
            this.minTime = minTime;
            this.maxTime = maxTime;
            this.avgTime = avgTime;
        }

        /** One line, e.g. "tcp 1.2.3.4:94 发送 3, 丢失 0, 最小/平均/最大 20/25/31 ms". */
        public String getText() {
            // Every try failed, which includes the case of zero tries, so no times are printed.
            if (count == dropped) {
                return "tcp " + ip + ":" + port + " 发送 " + count + ", 丢失 " + dropped;
            }
            return "tcp " + ip + ":" + port + " 发送 " + count + ", 丢失 " + dropped
                    + ", 最小/平均/最大 " + minTime + "/" + avgTime + "/" + maxTime + " ms";
        }
    }

    private TcpPing() {
    }

    public static void start(String host, int port, Output output, Callback callback) {
        String ip;
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            output.print("tcp " + host + ":" + port + " 无法解析: " + e.getMessage());
            if (callback != null) {
                // An unresolved host reports all COUNT tries as dropped, with the host name in
                // place of an address.
                callback.onResult(new Result(host, port, COUNT, COUNT, 0, 0, 0));
            }
            return;
        }
        int dropped = 0;
        int sent = 0;
        // min starts at Long.MAX_VALUE so the first success replaces it; the Result below uses 0
        // instead when nothing succeeded.
        long min = Long.MAX_VALUE;
        long max = 0;
        long sum = 0;
        for (int i = 0; i < COUNT && !Thread.currentThread().isInterrupted(); i++) {
            // sent counts only the tries actually made, so an interrupted run reports fewer than
            // COUNT.
            sent++;
            long begin = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                long time = System.currentTimeMillis() - begin;
                min = Math.min(min, time);
                max = Math.max(max, time);
                sum += time;
                output.print("连接 " + ip + ":" + port + " 耗时=" + time + "ms");
            } catch (Exception e) {
                dropped++;
                output.print("连接 " + ip + ":" + port + " 失败: " + e.getMessage());
            }
        }
        int ok = sent - dropped;
        // The average is integer division over successes: times of 20, 31 and 25 give 76 / 3 = 25,
        // shown as 20/25/31.
        Result result = new Result(ip, port, sent, dropped, ok > 0 ? min : 0, max, ok > 0 ? sum / ok : 0);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
