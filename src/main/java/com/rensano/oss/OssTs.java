/*
 * Carries access credentials as four plain strings, the response type that OssModel.getOssTS
 * parses the token endpoint into; nothing here validates or refreshes them.
 */
package com.rensano.oss;

import androidx.annotation.Keep;

@Keep
public class OssTs {
    /**
     * These fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    String  accessKeyId;
    String accessKeySecret;
    /**
     * The expiry stays a raw string; nothing here parses it or checks it against the clock.
     */
    String expireTime;
    String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
