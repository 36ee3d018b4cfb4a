/*
 * Runs one A-record lookup for a host with dnsjava. It first prints each resolver from the current
 * system configuration, then each answer record or the error text. Every line goes both to the
 * Output and into a Result, which the optional Callback receives when the lookup ends. LookupTask
 * wraps the lookup so it can run on another thread.
 */
package com.cq.tools.netdiag;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.ResolverConfig;
import org.xbill.DNS.Type;

public class DnsPing implements Task {
    /**
     * host and output have to be assigned before lookup runs, since it reads both directly.
     */
    public Output output;
    public String host;
    public Callback callback;
    public Result result;
    public boolean running;


    public static final class Result {
        public String error;
        public StringBuffer content;

        public Result() {
            this.content = new StringBuffer();
        }

        public void appendLine(String content) {
            this.content.append(content).append("\n");
        }

        public void setError(String error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "{  \"error\": \"" + this.error + "\"" +
                    "  \"content\": \"" + this.content.toString() + "\"" +
                    "}";
        }
    }

    public interface Callback {
        void onResult(Result result);
    }

    // 供后台任务调用执行查询
    public static void runLookup(DnsPing dnsPing) {
        dnsPing.lookup();
    }

    private void lookup() {
        try {
            // A fresh Result per run, so a later lookup never mixes lines with an earlier one.
            result = new Result();
            // Create a lookup object
            Lookup lookup = new Lookup(host, Type.A);
            String[] servers = ResolverConfig.getCurrentConfig().servers();
            if (servers != null) {
                for (String ip : servers) {
                    String value = "Resolvers default: " + ip;
                    result.appendLine(value);
                    output.print(value);
                }
            }
            // Run the lookup
            lookup.run();

            // Check the results
            if (lookup.getResult() != Lookup.SUCCESSFUL) {
                String value = "错误信息 error 1: " + lookup.getErrorString();
                result.setError(value);
                output.print(value);
                return;
            } else {
                // Loop through all the records returned
                for (Record r : lookup.getAnswers()) {
                    String value = r.toString();
                    result.appendLine(value);
                    output.print(value);
                    if (running) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setError(e.getMessage());
            output.print("错误信息 error 2:" + e.getMessage());
        } finally {
            // Runs after success, failure or an exception alike, so a non-null callback receives
            // the Result on every outcome and running ends false.
            running = false;
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    static final class LookupTask implements Runnable {
        final DnsPing dnsPing;

        public LookupTask(DnsPing dnsPing) {
            this.dnsPing = dnsPing;
        }

        @Override
        public void run() {
            DnsPing.runLookup(this.dnsPing);
        }
    }
}
