/*
 * Wraps RxHttp's global plugin setup in one shared instance with chainable setters. init passes
 * the OkHttp client to RxHttpPlugins.init, keeps the result for plugins() and returns the
 * singleton. newBuildRequest reads the user agent set through setUserAgent on that same singleton.
 */
package com.cq.library.http.okx;

import com.rensano.base.auth.ISecurity;
import com.rensano.base.auth.SecurityUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rxhttp.RxHttpPlugins;

public class XOKPlugins extends RxHttpPlugins {
    private static RxHttpPlugins rxHttpPlugins;
    private static final XOKPlugins plugins = new XOKPlugins();
    private String userAgent;

    public static XOKPlugins init(OkHttpClient okHttpClient) {
        // Until this runs, plugins() returns null.
        rxHttpPlugins = RxHttpPlugins.init(okHttpClient);
        return plugins;
    }

    public RxHttpPlugins plugins() {
        return rxHttpPlugins;
    }

    public XOKPlugins setSecurity(ISecurity security) {
        SecurityUtils.setSecurity(security);
        return this;
    }

    public XOKPlugins setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    // Replaces the User-Agent header when a custom one has been configured.
    public static Request newBuildRequest(Request req) {
        String userAgent = plugins.userAgent;
        if (userAgent != null ){
            // Removing before adding leaves exactly one User-Agent header instead of appending a
            // second value.
            return req.newBuilder().removeHeader("User-Agent").addHeader("User-Agent", userAgent).build();
        }
        return req;
    }
}
