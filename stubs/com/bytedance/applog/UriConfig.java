/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * the report endpoint settings; nothing is ever sent to them. */
package com.bytedance.applog;

public class UriConfig {

    private final String domain;
    private final String[] sendUris;

    private UriConfig(String domain, String[] sendUris) {
        this.domain = domain;
        this.sendUris = sendUris;
    }

    public static UriConfig createByDomain(String domain, String[] sendUris) {
        return new UriConfig(domain, sendUris);
    }

    public String getDomain() {
        return domain;
    }
}
