package com.cq.tools.netdiag;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * ICMP ping through the system ping command; every line it prints goes to the output. Runs on the
 * calling thread until the command ends.
 */
public final class Ping implements Task {

    static final int COUNT = 4;

    private Ping() {
    }

    public static void start(String host, Output output) {
        run(output, "ping", "-n", "-c", String.valueOf(COUNT), "-W", "2", host);
    }

    /**
     * Runs the command and prints its output lines; stops the process when the thread is
     * interrupted. Returns the printed text.
     */
    static String run(Output output, String... command) {
        StringBuilder text = new StringBuilder();
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    text.append(line).append('\n');
                    if (output != null) {
                        output.print(line);
                    }
                }
            }
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            if (output != null) {
                output.print("ping 出错: " + e.getMessage());
            }
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return text.toString();
    }
}
