/*
 * Base for push providers: holds the registration token and leaves opening push to subclasses.
 */
package com.cq.lib.xpush;

import android.content.Context;

public abstract class IXPushManager {
    /**
     * 得到Token
     */
    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 打开推送功能
     * @param context
     */
    public abstract void openPush(Context context);
}
