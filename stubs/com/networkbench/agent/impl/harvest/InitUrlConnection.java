/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: opens the
 * HttpURLConnection for a log-track upload. */
package com.networkbench.agent.impl.harvest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class InitUrlConnection {

    private final String uploadUrlPath;
    private final String userHeader;
    private final String appKey;

    public InitUrlConnection(String uploadUrlPath, String userHeader, String appKey) {
        this.uploadUrlPath = uploadUrlPath;
        this.userHeader = userHeader;
        this.appKey = appKey;
    }

    public HttpURLConnection configureConnectionForLogTrack(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setUseCaches(false);
        if (userHeader != null) connection.setRequestProperty("X-Device-Info", userHeader);
        if (appKey != null) connection.setRequestProperty("X-App-Key", appKey);
        return connection;
    }
}
