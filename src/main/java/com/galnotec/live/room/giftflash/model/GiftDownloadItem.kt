/*
 * Finds the local files for one gift animation, or for the combined-animation shape data when
 * giftId is GiftFlashModel.COMBINED_ID, and downloads them when absent. fetchConfig first checks
 * the disk on an io thread. On any failure it falls back to a per-item single-thread executor that
 * checks again and otherwise downloads, verifies, unzips and parses synchronously. Every path ends
 * in buildConfig, which turns the unpacked files into a GiftConfigBean, and items are cached per
 * id and version.
 */
package com.galnotec.live.room.giftflash.model

import android.content.Context
import com.android.frame.utils.VLZipUtils
import com.cq.lib.appcompat.appContext
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.logger.XLog
import com.cq.library.utils.deleteRecursively
import com.cq2.lib.privacy.Xiu8AppInfo
import com.galnotec.live.app.utils.MD5Utils
import com.galnotec.live.constants.AppFile
import com.galnotec.live.room.giftflash.beans.GiftConfigBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import rxhttp.wrapper.exception.HttpStatusCodeException

/**
 * 下载项
 */
internal class GiftDownloadItem(val giftId: Long, version: String) {
    //zip包地址，id为2147483647时是组合大动画的形状数据
    val url: String = if (giftId == GiftFlashModel.COMBINED_ID) {
        // Built from the constructor argument, which shadows the property here, so the version
        // keeps its dots.
        UrlDomainConstants.Y_URL + "/img/system/animation/html/shape/${version}/shapeData.zip"
    } else {
        UrlDomainConstants.Y_URL + "/img/system/animation/svga/${giftId}/m/${giftId}.zip"
    }

    //兼容版本为空的情况
    val version: String =
        if (version.isEmpty()) Xiu8AppInfo.versionName.replace("\\.".toRegex(), "_")
        else version.replace("\\.".toRegex(), "_")

    val context: Context = appContext
    fun isDownloaded(deleteErr: Boolean = false): Boolean {
        return if (giftId == GiftFlashModel.COMBINED_ID) {
            // The shape package counts as present once shapeData.json exists (unzipped under the
            // lower-case name shapedata.json, as VLZipUtils lowercases entry names), and it is never
            // deleted here.
            val fName = AppFile.getSvgaDir(context) + "/${version}/combined/shapedata.json"
            File(fName).exists()
        } else {
            val dir = File(AppFile.getSvgaDir(context) + "/${version}/${giftId}")
            var complete = dir.exists()
            if (complete) {
                // A gift is complete only with svga.conf plus either <giftId>.svga or
                // <giftId>.mp4; a partial directory is deleted when deleteErr is set so the next
                // download starts clean.
                complete = File(dir, "svga.conf").exists() && (File(
                    dir, "${giftId}.svga"
                ).exists() || File(dir, "${giftId}.mp4").exists())
                if (!complete && deleteErr) {
                    dir.deleteRecursively()
                }
            }
            complete
        }
    }

    private fun unzipFile(path: String) {
        if (giftId == GiftFlashModel.COMBINED_ID) {
            VLZipUtils.unzip(path, AppFile.getSvgaDir(context) + "/${version}/combined")
        } else {
            // The gift zip is extracted straight into the version directory, while isDownloaded
            // and buildConfig look under <version>/<giftId>.
            VLZipUtils.unzip(path, AppFile.getSvgaDir(context) + "/${version}")
        }
        //删除zip包
        File(path).deleteRecursively()
    }

    private fun buildConfig(): GiftConfigBean {
        return if (giftId == GiftFlashModel.COMBINED_ID) {
            GiftConfigBean(
                AppFile.getSvgaDir(context) + "/${version}/combined/", "shapedata.json", "", "", ""
            )
        } else {
            val configFile = File(AppFile.getSvgaDir(context) + "/${version}/${giftId}/svga.conf")
            // Throws if svga.conf is missing or not JSON; optString yields an empty string for an
            // absent animation or voice key, while the two .svga names are fixed per gift id.
            val obj = JSONObject(configFile.readText())
            GiftConfigBean(
                configFile.parent + "/",
                obj.optString("animation"),
                "${giftId}s.svga",
                "${giftId}m.svga",
                obj.optString("voice")
            )
        }
    }

    private fun fetchFromNetwork(): Observable<GiftConfigBean> {
        return GiftUrlFixed.resolveUrl(url).flatMap { fixedUrl ->
            val savePath = AppFile.getSvgaDir(context) + "/${version}/$giftId.zip"
            XLog.logVerbose("devtrace+++++download start: $giftId")
            XOk.get(fixedUrl).add("version", version)
                .asDownload(savePath)
                .doOnNext {
                    GiftDownloadList.addItem(fixedUrl)
                    // Only a gift version of at least 32 characters is compared with the MD5 of
                    // the downloaded zip; a mismatch aborts before unzipping.
                    if (giftId != GiftFlashModel.COMBINED_ID && version.length >= 32) {
                        if (version != MD5Utils.getFileMD5ByPath(it)) {
                            throw GiftFlashModel.VersionException("大动画文件{$url}md5校验失败")
                        }
                    }
                    unzipFile(it)
                }.map {
                    buildConfig()
                }
        }.retryWhen(GiftUrlFixed.RetryWhen())
            .doOnError { e ->
                if (e is GiftFlashModel.VersionException) return@doOnError
                // These handlers sit after retryWhen, so they see only the final outcome: an MD5
                // mismatch or HTTP 404 is not recorded, any other failure records giftId, and
                // success records -giftId.
                if (e is HttpStatusCodeException && e.statusCode == "404") return@doOnError
                GiftFlashModel.Retry.record(giftId)
            }.doOnNext {
                GiftFlashModel.Retry.record(-giftId)
            }
    }

    fun fetchConfig(): Observable<GiftConfigBean> {
        // A local failure switches to the executor path, which calls isDownloaded again because an
        // earlier queued task may have finished the download meanwhile; blockingFirst holds that
        // single thread until the network result arrives.
        return checkLocalAsync().onErrorResumeNext(
            Observable.fromCallable {
                if (isDownloaded()) {
                    buildConfig()
                } else {
                    fetchFromNetwork().blockingFirst()
                }
            }.subscribeOn(Schedulers.from(executor))
        )
    }

    private fun checkLocalAsync(): Observable<GiftConfigBean> {
        XLog.logVerbose("devtrace+++++download ready: $giftId")
        return Observable.fromCallable {
            if (!isDownloaded(true)) {
                throw RuntimeException("error: sourceFile not exists...")
            }
            buildConfig()
        }.subscribeOn(Schedulers.io())
    }

    private val executor by lazy {
        // No core threads, at most one worker and an unbounded queue, so tasks for this item run
        // one after another and the idle thread ends after 10 seconds.
        ThreadPoolExecutor(
            0, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()
        )
    }

    companion object {
        private val cache = mutableMapOf<String, GiftDownloadItem>()

        fun getOrCreate(id: Long, version: String): GiftDownloadItem {
            return cache.getOrPut("$id::$version") {
                GiftDownloadItem(id, version)
            }
        }
    }
}
