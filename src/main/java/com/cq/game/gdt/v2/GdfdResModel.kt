/*
 * Builds an Rx chain that yields the absolute path of an unpacked game resource directory. It asks
 * the can-play endpoint, then fetches the resource description. An existing directory named after
 * the md5 is reused; otherwise the zip is downloaded, its md5 checked and then unpacked. An error
 * at any step reaches the subscriber.
 */
package com.cq.game.gdt.v2

import com.android.frame.utils.VLZipUtils
import com.cq.game.beans.CanPlayBean
import com.cq.game.beans.GameResource
import com.cq.lib.xok.functions.RetryCount
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.XiuExceptions
import com.cq.library.http.okx.encrypt.XiuMap
import com.galnotec.live.app.utils.MD5Utils
import com.galnotec.live.constants.UrlConstants
import io.reactivex.Observable
import java.io.File

object GdfdResModel {

    fun requestCanPlay(): Observable<CanPlayBean> {
        return XOk.get(UrlConstants.fruitCanPlayV2)
            .addXiu(XiuMap.login().put("serverId", "4"))
            .asResponse(CanPlayBean::class.java)
    }

    fun requestGameResource(): Observable<GameResource> {
        val params = XiuMap.security().apply {
            put("gameId", "21")
            put("gameVersion", "1.0.3")
        }
        return XOk.get(UrlConstants.gameUpdateResource)
            .addXiu(params)
            .asResponse(GameResource::class.java)
    }

    fun loadResources(resDir: File): Observable<String> {
        // The can-play body is ignored; only its success or error gates the next request.
        return requestCanPlay()
            .flatMap {
                requestGameResource()
            }
            .flatMap {
                downloadIfNeeded(resDir, it)
            }
    }

    private fun downloadIfNeeded(resDir: File, gameRes: GameResource): Observable<String> {
        // A failed check ends the chain with a 404 XiuExceptions.
        if (!gameRes.isSuccess("1.0.3", "21")) {
            return Observable.error(XiuExceptions(404, "资源未找到"))
        }
        // Directories are keyed by md5, so a new md5 forces a fresh download.
        val localPath = File(resDir, gameRes.md5)
        if (localPath.exists() && localPath.isDirectory) {
            return Observable.just(localPath.absolutePath)
        }
        return downloadResource(gameRes.url, gameRes.md5, resDir)
    }

    fun downloadResource(url: String, md5: String, resDir: File): Observable<String> {
        return XOk.get(url)
            .asDownload(File(resDir, "$md5.zip").absolutePath)
            .map {
                unzipAndVerify(md5, it)
            }
            .retryWhen(RetryCount(3))
            .map {
                it.absolutePath
            }
    }

    private fun unzipAndVerify(md5: String, zipPath: String): File {
        val srcFile = File(zipPath)
        val unzipDir = File(srcFile.parent, md5)
        // An existing directory is returned without checking the zip again.
        if (unzipDir.isDirectory && unzipDir.exists()) {
            return unzipDir
        }
        val actualMD5 = MD5Utils.getFileMD5(srcFile)
        // A null or mismatched hash (compared without case) deletes the zip and throws, which
        // sends the chain into retry.
        if (actualMD5 == null || !actualMD5.equals(md5, ignoreCase = true)) {
            srcFile.delete()
            throw RuntimeException("文件校验异常")
        }
        try {
            VLZipUtils.unzip(zipPath, unzipDir.absolutePath)
        } catch (e: Exception) {
            // Deletes half-extracted content so the existence checks never treat it as ready.
            unzipDir.deleteRecursively()
            throw e
        }
        return unzipDir
    }
}
