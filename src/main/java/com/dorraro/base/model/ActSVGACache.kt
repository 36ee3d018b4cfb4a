/*
 * Loads SVGA animations into views of one activity and keeps decoded entities in memory per URL
 * and decoded files on disk. showSvga tags the view with its URL, then either uses a cached entity
 * or calls downloadSvga. downloadSvga decodes an existing disk file, or downloads to a temporary
 * file, renames it and then decodes it. Results come back through lifeOnMain tied to the activity,
 * and the tag check drops results for URLs the view no longer wants. getCache keeps one instance
 * per activity in its extras, and ON_DESTROY unregisters the instance and releases every entity.
 */
package com.dorraro.base.model

import android.content.Context
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.extra.removeExtraValue
import com.cq.lib.xok.observer.XOKObserver
import com.cq.library.http.okx.XOk
import com.cq.library.logger.XLog
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.app.utils.MD5Utils
import io.reactivex.Observable
import java.io.File

class ActSVGACache constructor(
    val mActivity: FragmentActivity
) : LifecycleEventObserver {
    private val parser = SVGAParser(mActivity)
    /**
     * Keyed by the exact URL string given to showSvga. Entries are added only in onSuccess and are
     * all removed on ON_DESTROY.
     */
    private val entityCache = ArrayMap<String, SVGAVideoEntity>()

    init {
        // Registering at construction means every instance, including the one getCache creates, is
        // released when its activity is destroyed.
        mActivity.lifecycle.addObserver(this)
    }

    private fun decodeSvga(svgaFile: File, svgaFilename: String): Observable<SVGAVideoEntity> {
        // Turns the parser callback into a stream that emits one entity and then completes, or
        // fails with a RuntimeException that carries the file name.
        return Observable.create { emitter ->
            parser.decodeFromInputStream(svgaFile.inputStream(), svgaFilename, object : SVGAParser.ParseCompletion {
                override fun onError() {
                    emitter.onError(RuntimeException("svga parse error [$svgaFilename]"))
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    emitter.onNext(videoItem)
                    emitter.onComplete()
                }
            }, true)
        }
    }

    fun showSvga(url: String?, iv: SVGAImageView) {
        // A null or empty URL clears the tag, stops the animation and removes the drawable, so a
        // reused view shows nothing.
        if (url.isNullOrEmpty()) {
            iv.safeTag = null
            iv.stopAnimation(true)
            iv.setImageDrawable(null)
            return
        }
        // The tag is set before any async work, so each later call overwrites it and onSuccess can
        // tell which request is current.
        iv.safeTag = url
        val videoItem = entityCache[url]
        if (videoItem == null) {
            downloadSvga(url).lifeOnMain(mActivity).subscribe(object : XOKObserver<SVGAVideoEntity>() {
                override fun onSuccess(entity: SVGAVideoEntity) {
                    entityCache.put(url, entity)
                    // If the view was given URL A and then URL B before A finished, A is still
                    // cached but is not shown, because the tag now holds B.
                    if (iv.safeTag == url) {
                        iv.setImageDrawable(SVGADrawable(entity))
                    }
                }

                // On failure nothing is cached or set on the view, so a later call with the same
                // URL tries the load again.
                override fun onErrorEvent(errorCode: Int, message: String): Boolean {
                    return true
                }
            })
        } else {
            // A cache hit is set synchronously, with a new drawable wrapping the shared entity.
            iv.setImageDrawable(SVGADrawable(videoItem))
        }
    }

    private fun renameAndDecode(file: File, cache: ActSVGACache, s: String, downloadFile: String): Observable<SVGAVideoEntity> {
        // Only the rename result is logged. Decoding always reads the target file, whatever
        // renameTo returned.
        XLog.logError("ChatItemView-downloadSvga-renameTo->" + File(downloadFile).renameTo(file))
        return cache.decodeSvga(file, s)
    }

    private fun downloadSvga(url: String): Observable<SVGAVideoEntity> {
        // The name comes from MD5Utils.md5 of the URL, so every request for one URL maps to the
        // same disk file.
        val svgaFilename = MD5Utils.md5(url) + ".svga"
        val fileDir = mActivity.getExternalFilesDir("pendant-svga")
        // getExternalFilesDir returns null when shared storage is unavailable, and the load then
        // fails without any network request.
        if (fileDir == null) {
            return Observable.error(RuntimeException("not has disk memory"))
        }
        val svgaFile = File(fileDir, svgaFilename)
        // A zero-length file counts as missing and is downloaded again.
        if (svgaFile.exists() && svgaFile.length() > 0) {
            return decodeSvga(svgaFile, svgaFilename)
        }
        // Downloading to a timestamped name means the final file name appears only after the
        // download finishes and the rename succeeds.
        val tempFile = File(fileDir, "${System.currentTimeMillis()}.svgatemp")
        return XOk.get(url)
            .add("ts", System.currentTimeMillis().toString())
            .asDownload(tempFile.absolutePath)
            .flatMap { downloadFile -> renameAndDecode(svgaFile, this@ActSVGACache, svgaFilename, downloadFile) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            entityCache.forEach {
                it.value.clear()
            }
            entityCache.clear()
        }
    }

    companion object {
        @JvmStatic
        fun getCache(context: Context): ActSVGACache? {
            val activity = context.fActivity ?: return null
            var cache = activity.getExtra("ActSVGACache20240528")
            if (cache == null) {
                cache = ActSVGACache(activity)
                activity.putExtra("ActSVGACache20240528", cache)
            }
            return cache as ActSVGACache
        }

        // 记录View当前应显示的url，异步结果返回时用于校验
        private var View.safeTag: Any?
            get() = getExtraValue("safeTag")
            set(value) {
                // Null removes the extra instead of storing it, so a cleared view has no tag to
                // compare.
                if (value == null) {
                    removeExtraValue("safeTag")
                } else {
                    putExtraValue("safeTag", value)
                }
            }
    }
}
