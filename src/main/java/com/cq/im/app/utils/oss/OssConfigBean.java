/*
 * Holds the storage access settings returned by the server; they are read only through getters,
 * which OssHelper passes on to the upload client.
 */
package com.cq.im.app.utils.oss;

import androidx.annotation.Keep;

@Keep
public class OssConfigBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String cover;
    private String domainImg;
    private String endpoint;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCover() {
        return cover;
    }

    public String getDomainImg() {
        return domainImg;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
