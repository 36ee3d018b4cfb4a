/*
 * Describes one advertisement as served by the backend: its image URL, its display window and its
 * optional priority window, plus the click target. `hasImage` looks for the locally cached image,
 * named by the MD5 of the URL plus ".adpic". When the URL's file name is 32 characters long, it
 * also checks the file's MD5 against that name. `isEffective` accepts an ad only when its URL is
 * non-empty and the current server time lies inside its start and end times.
 */
package com.galnotec.live.advertising.code;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.StringExKt;
import com.galnotec.live.app.AppModel;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.app.utils.MD5Utils;
import com.galnotec.live.constants.AppFile;

import java.io.File;

public class ADBean extends WboBean {

    /**
     * 广告id
     */
    private long adId;
    /**
     * 广告图片资源
     */
    private String picUrl;
    /**
     * 点击跳转信息
     */
    private ADClickMsg clickMsg;
    /**
     * 开始展示时间
     */
    private long startTime;
    /**
     * 结束展示时间
     */
    private long endTime;
    /**
     * 是否设置首次展示时间
     */
    private int isPriority;
    /**
     * 首次展示开始时间
     */
    private long priorityStartTime;
    /**
     * 首次展示结束时间
     */
    private long priorityEndTime;
    /**
     * 展示时长
     */
    private int showTime;

    public boolean canClick() {
        return clickMsg != null;
    }

    public long getAdId() {
        return adId;
    }

    public ADClickMsg getClickMsg() {
        return clickMsg;
    }

    public long getEndTime() {
        return endTime;
    }

    @NonNull
    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public long getPriorityEndTime() {
        return priorityEndTime;
    }

    public long getPriorityStartTime() {
        return priorityStartTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean hasImage() {
        // The cache path must match the one `ADModel.pairWithCacheFile` builds for downloads, or a
        // downloaded image is never found.
        File file = new File(AppFile.getAdvertisingFilePath(AppExtKt.appContext, StringExKt.md5(picUrl) + ".adpic"));
        boolean exist = file.exists() && file.isFile();
        if (exist) {
            try {
                // The expected digest is the text between the last separator and the last dot,
                // e.g. "…/ab12…(32 chars).jpg" gives the 32-character name. If the dot comes
                // before the separator, `substring` throws, and the catch falls through to report
                // plain existence.
                int lastDotIndex = picUrl.lastIndexOf(".");
                int index = picUrl.lastIndexOf(File.separator);
                String tmd5 = picUrl.substring(index + 1, lastDotIndex);
                if (tmd5.length() == 32) {
                    String fileMD5 = MD5Utils.getFileMD5ByPath(file.getAbsolutePath());
                    // An existing file whose content does not match the digest counts as no image.
                    return tmd5.equalsIgnoreCase(fileMD5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the name is not 32 characters or parsing failed, so existence alone
        // decides.
        return exist;
    }

    public boolean isEffective() {
        if (TextUtils.isEmpty(getPicUrl())) {
            return false;
        }

        long time = AppModel.getInstance().getServerTime();
        long end = getEndTime();
        long start = getStartTime();

        // Both bounds are inclusive: with start 100 and end 200, a server time of 200 is still
        // effective.
        return start <= time && end >= time;
    }

    public boolean needFirstDisplay() {
        // Only the exact value 1 turns on priority display; any other value means none.
        return isPriority == 1;
    }
}
