/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the agent's
 * WebViewClient base; it behaves as a plain WebViewClient. */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
