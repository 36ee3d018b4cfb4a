package com.cq.tools.netdiag;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Route to a host through the system ping with a growing TTL: each hop that answers "time to
 * live exceeded" is printed with its address, until the host itself answers or 30 hops. Runs on
 * the calling thread.
 */
public final class TraceRoute implements Task {

    static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    private TraceRoute() {
    }

    public static void start(String host, Output output) {
        String ip;
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            output.print("traceroute " + host + " 无法解析: " + e.getMessage());
            return;
        }
        output.print("traceroute " + host + " (" + ip + "), 最多 " + MAX_HOPS + " 跳");
        for (int ttl = 1; ttl <= MAX_HOPS && !Thread.currentThread().isInterrupted(); ttl++) {
            long begin = System.currentTimeMillis();
            String text = Ping.run(null, "ping", "-n", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), ip);
            long elapsed = System.currentTimeMillis() - begin;
            Matcher from = FROM.matcher(text);
            Matcher time = TIME.matcher(text);
            if (time.find()) {
                // The host answered.
                output.print(ttl + "\t" + ip + "\t" + time.group(1) + "ms");
                return;
            } else if (from.find()) {
                output.print(ttl + "\t" + from.group(1) + "\t" + elapsed + "ms");
            } else {
                output.print(ttl + "\t*");
            }
        }
    }
}
