/*
 * Joins a relative path onto one of the hosts held in UrlDomainConstants, each builder putting one
 * slash between host and path. getApi adds a proxy segment, and getFeedUrl adds a KEY_STORY
 * segment.
 */
package com.cq.lib.env.constants;

import com.cq.lib.env.view.AppEnvironment;

class DomainPathConfig {
    private static final String FORMAT_SS = "%s/%s";

    public DomainPathConfig() {
    }

    /**
     * 全局接口地址
     * path 不要以"/"开头
     */
    public static String getApi(String path) {
        // For path user/info the result is API_DOMAIN followed by /proxy/user/info.
        return String.format("%s/proxy/%s", UrlDomainConstants.API_DOMAIN, path);
    }

    /**
     * 全局H5页面地址
     * path 不要以"/"开头
     */
    public static String getH5UrlApi(String path) {
        return String.format(FORMAT_SS, UrlDomainConstants.H5, path);
    }

    /**
     * 全局图片域名
     * path 不要以"/"开头
     */
    public static String getImgApi(String path) {
        return String.format(FORMAT_SS, UrlDomainConstants.STATIC_RESOURCE_DOMAIN, path);
    }

    /**
     * 全局PHP资源
     * path 不要以"/"开头
     */
    public static String getHtmlApi(String path) {
        return String.format(FORMAT_SS, UrlDomainConstants.HTML_DOMAIN, path);
    }

    public static String getFeedUrl(String path) {
        // With KEY_STORY set to story and path a.json, the result is host/story/a.json, where host
        // is what AppEnvironment.pointAtStandIn returns for the fixed address.
        return String.format(FORMAT_SS + "/%s", AppEnvironment.pointAtStandIn("https://xcover.service.example"), UrlDomainConstants.KEY_STORY, path);
    }
}
