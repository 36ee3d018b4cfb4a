/* Stand-in for RxHttp (rxhttp, com.github.liujingxing.rxhttp), which no registry serves: holds the
   OkHttpClient that requests run on. */
package rxhttp;

import okhttp3.OkHttpClient;

public class RxHttpPlugins {

    private static OkHttpClient okHttpClient;

    protected RxHttpPlugins() {
    }

    public static RxHttpPlugins init(OkHttpClient client) {
        okHttpClient = client;
        return new RxHttpPlugins();
    }

    /** The client given to init, or a default client when init has not run. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
