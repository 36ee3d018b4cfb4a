/*
 * Describes one feed page source by url and page index; endIndex counts the index down, and
 * getFeedUrl builds the page file name from both values. Two beans are equal when url and index
 * match, and hashCode hashes the same two values, so the bean works as a map or set key.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

@Keep
public class FeedIndexBean {
    private String url;
    private String tagImg;
    private int index;
    private String version = "0";

    /**
     * 索引减一，最小为0
     * */
    public void endIndex() {
        --index;
        if (index < 0) index = 0;
    }

    @Override
    public boolean equals(Object obj) {

        if (null == obj) return false;

        if (obj instanceof FeedIndexBean) {

            FeedIndexBean that = (FeedIndexBean) obj;

            return that.getUrl().equals(this.url) && that.getIndex() == this.index;

        } else {

            return false;

        }

    }

    @Override
    public int hashCode() {
        // Hashes the url and index joined as a string, matching equals: url "a" with index 2
        // hashes "a2".
        return (this.url + this.index).hashCode();
    }

    public String getFeedUrl() {
        // For url "pages/" and index 3 this yields "pages/3.json".
        return url + index + ".json";
    }

    public int getIndex() {
        return index;
    }

    public String getTagImg() {
        return tagImg;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 返回的Feed列表是空
     */
    public boolean isOver() {
        // isOver is the exact negation of isSafety: index 0 is over, while 1 and above are not.
        return index < 1;

    }

    public boolean isSafety() {
        return index > 0;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }
}
