/*
 * Holds one update reply: release notes grouped by version, the latest version, the package md5,
 * an update code and the download URL. Besides plain accessors, it flattens the notes for display
 * and derives the local APK paths that the update dialog downloads to and installs from.
 */
package com.galnotec.live.update2;

import android.content.Context;

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.constants.AppFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateBean extends WboBean {

    /**
     * saveHasNewVersion counts only these two codes as a new version.
     */
    public final static int RECOMMENDED_UPDATE = 2;

    public final static int FORCED_UPDATE = 3;

    private List<UpdateBean.Discribe> list;
    private String latestVersion;
    private String md5;
    private int isUpdate;
    private String url;

    public List<UpdateBean.Discribe> getDesc() {
        return list;
    }

    /**
     * Flattens the content lines of every entry in order, skipping null entries and null or empty
     * content, and never returns null; entries [a, b], null, [c] give [a, b, c].
     */
    public List<String> getContentList() {
        final List<String> contentList = new ArrayList<>();
        final List<Discribe> desc = getDesc();
        if (desc == null || desc.isEmpty()) return contentList;
        for (int i = 0; i < desc.size(); i++) {
            final Discribe discribe = desc.get(i);
            if (discribe == null) continue;
            final List<String> content = discribe.getContent();
            if (content == null || content.isEmpty()) continue;
            contentList.addAll(content);
        }
        return contentList;
    }

    public void setDesc(List<UpdateBean.Discribe> list) {
        this.list = list;
    }

    /**
     * Appends the decimal hashCode of the final path, which may carry a minus sign, so the cache
     * file sits in the same folder under a different name.
     */
    public String apkCacheFile() {
        final String apkFile = apkFile();
        return String.format(Locale.CHINA, "%s%d", apkFile, apkFile.hashCode());
    }

    /**
     * Builds <download dir>/<md5>/<package name><latest version>.apk, so md5 "ab", package "p" and
     * version "1.2" end in ab/p1.2.apk; a new md5 or version gives a new path. A null md5 or
     * version is written as "null".
     */
    public String apkFile() {
        final Context context = AppExtKt.appContext;
        return String.format(Locale.CHINA, "%s%s%s%s%s%s.apk",
                AppFile.getDownloadApkDir(context), File.separator,
                getMd5(), File.separator, context.getPackageName(), getLatestVersion());
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns the raw update code rather than a boolean; compare it with RECOMMENDED_UPDATE or
     * FORCED_UPDATE.
     */
    public int isUpdate() {
        return isUpdate;
    }

    public void setUpdate(int update) {
        isUpdate = update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prefixes the latest version with a fixed update heading, e.g. "版本更新1.2".
     */
    public String getTitleText() {
        return String.format(Locale.CHINA, "版本更新%s", getLatestVersion());
    }

    /**
     * One release-note group: a version and its lines, which getContentList reads.
     */
    public static class Discribe extends WboBean {

        public String version;
        public List<String> content;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

    }
}
