/*
 * Resolves the IPv4 A records of one domain through the MiniDNS DNSSEC resolver. It prints either
 * the query result or the failed result to an Output, running the lookup at once or on a
 * background thread.
 */
package com.cq.tools.netdiag;

import java.io.IOException;

import org.minidns.dnsqueryresult.DnsQueryResult;
import org.minidns.hla.DnssecResolverApi;
import org.minidns.hla.ResolverResult;
import org.minidns.record.A;

public class AndroidDns implements Task {
    public String domain;
    public Output output;

    public AndroidDns(String domain, Output output) {
        this.domain = domain;
        this.output = output;
    }

    public static void runQuery(AndroidDns dns) {
        dns.query();
    }

    public static Task create(String domain, Output output) {
        return createTask(domain, false, output);
    }

    public static Task createTask(String domain, boolean async, final Output output) {
        final AndroidDns dns = new AndroidDns(domain, output);
        // When async, the task is returned before anything is printed; the synchronous path blocks
        // the caller until the query finishes.
        if (async) {
            Util.runAsync(new Runnable() {
                @Override
                public void run() {
                    dns.query();
                }
            });
        } else {
            dns.query();
        }
        return dns;
    }

    public final void query() {
        try {
            ResolverResult<A> result = DnssecResolverApi.INSTANCE.resolve(domain, A.class);
            if (result.wasSuccessful()) {
                DnsQueryResult queryResult = result.getDnsQueryResult();
                output.print(queryResult.toString());
            } else {
                output.print(result.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            output.print(e.toString());
        }
    }
}
