/*
 * Singleton that keeps the startup ad list and chooses the ad to show. `fetchAds` pulls the list
 * from the server. It then prunes cached images not used by the previously saved unexpired ads,
 * stores the new list as JSON in the "advertising" XMMap store, blanks the older single-ad
 * preference, and downloads missing images. `getCurrentAd` selects once and keeps the result: a
 * valid ad inside its priority window wins, else a rotation over the first three valid ads. If
 * that yields nothing, it falls back to the single ad in preferences. Image files are named
 * MD5(url)+".adpic" and are verified against a 32-character digest in the URL's file name when one
 * is present.
 */
package com.galnotec.live.advertising.code;

import android.text.TextUtils;
import android.util.Pair;

import com.android.frame.utils.VLSharedPreferences;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.cq.library.logger.XLog;
import com.cq.library.mmap.XMMap;
import com.cq.library.utils.StringExKt;
import com.google.gson.reflect.TypeToken;
import com.galnotec.live.app.AppModel;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.MD5Utils;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ADModel {

    /**
     * The nested holder class delays creating the instance until `getInstance` is first called,
     * and the JVM's class initialisation makes that creation happen once.
     */
    private static class ADHolder {
        private static final ADModel instance = new ADModel();
    }

    public static ADModel getInstance() {
        return ADHolder.instance;
    }

    public void refresh() {
        // Goes through the singleton, which is this same instance, so it is equivalent to calling
        // `fetchAds` directly.
        ADModel.getInstance().fetchAds();
    }

    /**
     * Cached by `getCurrentAd` and never cleared in this class, so a later fetch does not change
     * the chosen ad for the rest of the process.
     */
    private ADBean currentAd;

    private void clearPrefs() {
        // Blanks the older single-ad entry once the list has been saved in XMMap, so the older
        // entry no longer feeds `loadSavedAd`.
        VLSharedPreferences.putString("advertising", "");
    }

    private void deleteUnusedImages(List<ADBean> ads) {
        // Only unexpired ads keep their image name, so files of expired ads become eligible for
        // deletion below.
        List<String> keys = new ArrayList<>(ads.size());

        for (ADBean ad : ads) {
            if (ad.getEndTime() < AppModel.getInstance().getServerTime()) {
                continue;
            }
            keys.add(StringExKt.md5(ad.getPicUrl()) + ".adpic");
        }

        String dir = AppFile.getAdvertisingDir(AppExtKt.appContext);
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (!file.exists() || file.isDirectory() || !file.isFile()) {
                continue;
            }

            // Only ".adpic" files not named for a kept ad are removed; other files in the
            // directory are left alone.
            if (!keys.contains(file.getName()) && file.getName().endsWith(".adpic")) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adapter so `flatMap` can take a (url, file) pair.
     */
    private ObservableSource<String> downloadPair(Pair<String, File> pair) {
        return downloadToFile(pair.first, pair.second);
    }

    /**
     * Downloads report no result back; errors are only logged.
     */
    private void downloadImages(List<ADBean> ads) {
        // Pipeline: drop expired ads, take the image URLs, drop empty ones, map each to its cache
        // file, skip files already verified, then download the rest. An error in any download or
        // MD5 check ends the whole stream, so any remaining images are not fetched in this pass.
        Observable.fromIterable(ads)
                .filter(ADModel::isNotExpired)
                .map(ADBean::getPicUrl)
                .filter(ADModel::hasUrl)
                .map(ADModel::pairWithCacheFile)
                .filter(ADModel::needsDownload)
                .flatMap(this::downloadPair)
                .subscribe(path -> {
                }, throwable -> XLog.logError("ad image download failed: " + throwable));
    }

    private void saveAds(List<ADBean> ads) {
        String json = JsonUtils.getGson().toJson(ads);
        // Same store and key that `loadAds` reads back.
        XMMap.open("advertising").putString("advertising", json);
    }

    private Observable<String> downloadToFile(String picUrl, File cacheFile) {
        // Digest extraction as in `needsDownload`: the name between the last separator and the
        // last dot, or empty when no dot follows the separator, so no exception is possible here.
        int lastDotIndex = picUrl.lastIndexOf(".");
        int lastFileSp = picUrl.lastIndexOf(File.separator);
        String tmd5 = lastDotIndex > lastFileSp ? picUrl.substring(lastFileSp + 1, lastDotIndex) : "";

        // The file is written first and checked afterwards by `verifyDownload`.
        return XOk.get(picUrl)
                .asDownload(cacheFile.getAbsolutePath())
                .map(path -> verifyDownload(tmd5, cacheFile, path));
    }

    private ADBean loadSavedAd() {
        // Reads the single ad kept in shared preferences under "advertising", with "{}" as the
        // default when absent. It is used only if its image is cached and it is within its display
        // window.
        ADBean ad = JsonUtils.jsonToObject(VLSharedPreferences.getString("advertising", "{}"), ADBean.class);
        if (ad != null && ad.hasImage() && ad.isEffective()) {
            return ad;
        }

        return null;
    }

    /**
     * 是否过期
     */
    private static boolean isNotExpired(ADBean ad) {
        long time = AppModel.getInstance().getServerTime();
        long end = ad.getEndTime();
        // The end time is inclusive, matching `ADBean.isEffective`.
        return end >= time;
    }

    /**
     * 是否有图片地址
     */
    private static boolean hasUrl(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl);
    }

    /**
     * 图片地址 and 缓存文件
     */
    private static Pair<String, File> pairWithCacheFile(String imageUrl) {
        String key = StringExKt.md5(imageUrl) + ".adpic";
        File file = new File(AppFile.getAdvertisingFilePath(AppExtKt.appContext, key));
        return new Pair<>(imageUrl, file);
    }

    /**
     * 是否需要下载
     */
    private static boolean needsDownload(Pair<String, File> pair) throws IOException {
        File cacheFile = pair.second;

        String imageUrl = pair.first;

        int lastDotIndex = imageUrl.lastIndexOf(".");
        int lastFileSp = imageUrl.lastIndexOf(File.separator);
        String tmd5 = lastDotIndex > lastFileSp ? imageUrl.substring(lastFileSp + 1, lastDotIndex) : "";

        // A missing file always needs downloading. An existing file is kept only when the URL
        // carries a 32-character digest that matches the file's MD5. Without such a digest the
        // file cannot be checked and is fetched again.
        if (cacheFile.exists()) {
            if (tmd5.length() != 32) {
                return true;
            }

            String fileMD5 = MD5Utils.getFileMD5(cacheFile);
            XLog.logVerbose("fileMd5:" + fileMD5 + ",md5:" + tmd5);

            if (tmd5.equalsIgnoreCase(fileMD5)) {
                return false;
            } else {
                // A mismatched file is deleted before the new download is requested.
                boolean delete = cacheFile.delete();
                XLog.logError(cacheFile.getAbsolutePath() + "文件校验失败删除文件:" + delete);
            }
        }

        return true;
    }

    private static String verifyDownload(String tmd5, File cacheFile, String path) throws IOException {
        // Without a 32-character digest, the downloaded path is accepted unchecked.
        if (tmd5.length() == 32) {
            String fileMD5 = MD5Utils.getFileMD5(cacheFile);
            XLog.logVerbose("fileMD5:" + fileMD5 + ",md5:" + tmd5 + ",path:" + path);

            if (tmd5.equalsIgnoreCase(fileMD5)) {
                return path;
            } else {
                // Deleting the bad file leaves `hasImage` false for this ad until a later fetch
                // downloads it again.
                boolean delete = cacheFile.delete();
                XLog.logError(cacheFile.getAbsolutePath() + "下载文件校验失败删除文件:" + delete);
                return String.valueOf(delete);
            }
        }
        return path;
    }

    public ADBean getCurrentAd() {
        if (currentAd == null) {
            // `loadAds` returns a fresh list, so the removals `selectAd` makes do not touch stored
            // data.
            currentAd = selectAd(loadAds());

            if (currentAd == null) {
                // Used only when no stored ad qualifies.
                currentAd = loadSavedAd();
            }
        }

        return currentAd;
    }

    /**
     * 选择出广告，按照优先展示，轮播展示顺序，来按需展示广告
     */
    private ADBean selectAd(List<ADBean> ads) {
        if (DataUtil.isEmpty(ads)) {
            return null;
        }

        long time = AppModel.getInstance().getServerTime();
        List<ADBean> prioritiyAds = new ArrayList<>(ads.size());
        for (Iterator<ADBean> it = ads.iterator(); it.hasNext(); ) {
            ADBean ad = it.next();
            // Ads that are out of their window or lack a verified image are removed from `ads` in
            // place, so the rotation below sees only valid ones.
            boolean valid = ad.isEffective() && ad.hasImage();

            if (valid) {
                if (ad.needFirstDisplay()) {
                    long start = ad.getPriorityStartTime();
                    long end = ad.getPriorityEndTime();
                    // The priority window is inclusive at both ends and is checked only when
                    // `isPriority` is 1.
                    if (time >= start && time <= end) {
                        prioritiyAds.add(ad);
                    }
                }
            } else {
                it.remove();
            }
        }

        if (DataUtil.isNotEmpty(prioritiyAds)) {
            // When several priority ads qualify, the first in list order is shown.
            return prioritiyAds.get(0);
        }

        if (DataUtil.isEmpty(ads)) {
            return null;
        }

        // Rotation covers at most the first three valid ads. With five valid ads and a stored
        // index of 2, the third is shown and 0 is stored. With two valid ads the stored index can
        // reach 2, which the check below resets to 0.
        int maxCount = 3;
        List<ADBean> slice = ads.subList(0, Math.min(ads.size(), maxCount));
        XMMap xmMap = XMMap.open("advertising");
        int index = xmMap.getInt("advertising_index", 0);
        if (index >= slice.size()) {
            index = 0;
        }

        ADBean ad = slice.get(index);
        // The next index wraps at `maxCount` rather than at the slice size.
        xmMap.putInt("advertising_index", index + 1 < maxCount ? index + 1 : 0);
        return ad;
    }

    public List<ADBean> loadAds() {
        XMMap advertising = XMMap.open("advertising");
        String adverStr = advertising.getString("advertising");
        // With no list stored yet, the older single ad, if usable, is returned wrapped in a list.
        if (TextUtils.isEmpty(adverStr)) {
            ArrayList<ADBean> adBeans = new ArrayList<>();
            ADBean ad = loadSavedAd();
            if (ad != null) {
                adBeans.add(ad);
            }
            return adBeans;
        }
        // The anonymous `TypeToken` subclass keeps the generic element type so Gson builds
        // `ADBean` objects.
        return JsonUtils.getGson().fromJson(adverStr, new TypeToken<List<ADBean>>() {
        }.getType());
    }

    public void fetchAds() {
        XOk.get(UrlConstants.startPageInfoV3).addXiu(XiuMap.login()).asResponseList(ADBean.class).subscribe(new XOKObserver<List<ADBean>>() {
            @Override
            public void onSuccess(List<ADBean> object) {
                // Pruning uses the previously saved list before it is overwritten. Images shared
                // with that list survive, and images for new ads are downloaded afterwards.
                deleteUnusedImages(loadAds());
                saveAds(object);
                clearPrefs();
                downloadImages(object);
            }

            @Override
            public boolean onErrorEvent(int errCode, String errMsg) {
                // Errors are ignored here: nothing is saved or deleted, so the previously stored
                // list stays in use.
                return true;
            }
        });
    }

    public boolean hasAd() {
        ADBean ad = getCurrentAd();
        // The effectiveness check is repeated because `currentAd` is kept and its display window
        // may have passed since it was chosen.
        return ad != null && ad.isEffective();
    }

}
