/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the upload
 * callback; it only logs the outcome. */
package com.networkbench.agent.impl.plugin.logtrack;

import com.networkbench.agent.impl.logtrack.SendLogCallback;
import com.networkbench.agent.impl.util.Logger;

class LoganCallbackImpl implements SendLogCallback {

    @Override
    public void onLogUpload(int statusCode, byte[] data) {
        Logger.debug("LoganCallbackImpl", "upload status " + statusCode);
    }
}
