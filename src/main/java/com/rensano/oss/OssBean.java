/*
 * Holds the upload configuration that IConfigCallback.getUploadConfig emits: bucket name,
 * endpoint, directory settings and domains. @Keep preserves the class and its field names under
 * code shrinking.
 */
package com.rensano.oss;

import androidx.annotation.Keep;

@Keep
public class OssBean {

    private String bucketName;
    private String endpoint;

    /**
     * Nested holders that stay null until they are set.
     */
    private OssDir dirs;
    private Domains domains;

    public String getBucketName() {
        return bucketName;
    }

    public OssDir getDirs() {
        return dirs;
    }

    public Domains getDomains() {
        return domains;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDirs(OssDir dirs) {
        this.dirs = dirs;
    }

    public void setDomains(Domains domains) {
        this.domains = domains;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
