/*
 * Carries the values needed to reach one OSS bucket: the endpoint, the bucket name, the access key
 * pair, a security token and an image domain. create fills all six fields in one call, and the
 * setters can change any of them afterwards. No field is checked or given a default.
 */
package com.rensano.oss;

import androidx.annotation.Keep;

@Keep
public class CustomBean {
    private String endpoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String domainImg;

    /**
     * The last parameter, domain, is stored as domainImg. Every argument is stored unchanged,
     * nulls included.
     */
    public static CustomBean create(String endpoint, String bucketName, String accessKeyId, String accessKeySecret
            , String securityToken,String domain) {
        CustomBean bean = new CustomBean();
        bean.setEndpoint(endpoint);
        bean.setBucketName(bucketName);
        bean.setAccessKeyId(accessKeyId);
        bean.setAccessKeySecret(accessKeySecret);
        bean.setSecurityToken(securityToken);
        bean.setDomainImg(domain);
        return bean;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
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

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDomainImg(String domainImg) {
        this.domainImg = domainImg;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
