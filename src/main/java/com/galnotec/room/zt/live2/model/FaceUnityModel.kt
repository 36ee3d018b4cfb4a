/*
 * Wraps the FaceUnity beauty pipeline for one live room activity. Constructing it first triggers
 * the process-wide FURenderer setup, then builds the settings dialog and the frame preprocessor,
 * and ties the dialog's data factory to the renderer each time the preprocessor's surface is
 * created. Frames reach the preprocessor once registerVideoFrameObserver hands its observer to the
 * Agora engine.
 */
package com.galnotec.room.zt.live2.model

import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.mlive.MLiveLog
import com.cq.lib.mlive.agora.AgoraEngine
import com.cq.lib.mlive.faceunity.PreprocessorFaceUnity
import com.cq.library.utils.deleteRecursively
import com.faceunity.nama.FURenderer
import com.faceunity.nama.FuSourceRoot
import com.faceunity.nama.data.FaceUnityDataFactory
import com.galnotec.room.zt.live.RoomLiveActivity
import com.galnotec.room.zt.live2.view.FaceUnityDialog
import java.io.File

class FaceUnityModel(context: RoomLiveActivity) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * before the dialog and preprocessor are built; later instances only repeat the log line.
     */
    init {
        // The SDK setup runs once, on first access of the lazy initializer
        sdkInitializer.run()
    }

    val dialog = FaceUnityDialog(context)
    val preprocessor = PreprocessorFaceUnity()

    init {
        // One factory per model; the dialog view uses it, and each new preprocessor surface binds
        // it to the current renderer.
        val imp = FaceUnityDataFactory(0)
        dialog.faceUnityView.bindDataFactory(imp)

        preprocessor.setSurfaceViewListener(object : PreprocessorFaceUnity.SurfaceViewListener {
            override fun onSurfaceCreated() {
                imp.bindCurrentRenderer()
            }

            override fun onSurfaceDestroyed() {
                // FURenderer is a shared singleton, so this releases it for every holder; the next
                // surface creation calls bindCurrentRenderer again.
                FURenderer.getInstance().release()
                MLiveLog.log("fu.release()")
            }
        })
    }

    fun registerVideoFrameObserver(agoraEngine: AgoraEngine) {
        agoraEngine.registerVideoFrameObserver(preprocessor.agoraVideoFrameObserver)
    }

    /**
     * The runnable runs synchronously on the caller's thread, and afterwards the preprocessor is
     * restarted rather than just re-enabled.
     */
    fun runWithPreprocessingPaused(runnable: Runnable) {
        preprocessor.setEnabled(false)
        runnable.run()
        preprocessor.restart()
    }

    fun showDialog() {
        dialog.show()
    }

    companion object {
        /**
        [model]
        model/ai_face_processor.bundle
        model/ai_human_processor.bundle

        [graphics]
        graphics/body_slim.bundle
        graphics/face_beautification.bundle
        graphics/face_makeup.bundle

        [sticker]
        cat_sparks.bundle
        daisypig.bundle
        fashi.bundle
        fu_zh_fenshu.bundle
        newy1.bundle
        redribbt.bundle
        sdlr.bundle
        sdlu.bundle
        xlong_zh_fu.bundle

        [makeup]
        chaomo.bundle
        chuju.bundle
        chuqiu.bundle
        gangfeng.bundle
        hongfeng.bundle
        jianling.bundle
        linjia.bundle
        nuandong.bundle
        oumei.bundle
        qianzhihe.bundle
        renyu.bundle
        rose.bundle
        shaonv.bundle
        tianmei.bundle
        wumei.bundle
        xinggan.bundle
        yanshimao.bundle
        ziyun.bundle
         */
        private val bundlePaths = arrayOf(
            "model/ai_face_processor.bundle",
            "model/ai_human_processor.bundle",
            "graphics/body_slim.bundle",
            "graphics/face_beautification.bundle",
            "graphics/face_makeup.bundle",
            "sticker/cat_sparks.bundle",
            "sticker/daisypig.bundle",
            "sticker/fashi.bundle",
            "sticker/fu_zh_fenshu.bundle",
            "sticker/newy1.bundle",
            "sticker/redribbt.bundle",
            "sticker/sdlr.bundle",
            "sticker/sdlu.bundle",
            "sticker/xlong_zh_fu.bundle",
            "makeup/chaomo.bundle",
            "makeup/chuju.bundle",
            "makeup/chuqiu.bundle",
            "makeup/gangfeng.bundle",
            "makeup/hongfeng.bundle",
            "makeup/jianling.bundle",
            "makeup/linjia.bundle",
            "makeup/nuandong.bundle",
            "makeup/oumei.bundle",
            "makeup/qianzhihe.bundle",
            "makeup/renyu.bundle",
            "makeup/rose.bundle",
            "makeup/shaonv.bundle",
            "makeup/tianmei.bundle",
            "makeup/wumei.bundle",
            "makeup/xinggan.bundle",
            "makeup/yanshimao.bundle",
            "makeup/ziyun.bundle"
        )

        /**
         * The lazy delegate, synchronized by default, makes setup happen at most once per process;
         * each constructor then runs the returned Runnable.
         */
        private val sdkInitializer by lazy { createSdkInitializer() }

        private fun createSdkInitializer(): Runnable {
            // fu初始化
            FURenderer.getInstance().setup(appContext)
            return Runnable {
                MLiveLog.log("FURenderer.getInstance().setup() success.")
            }
        }

        /**
         * Returns true only when the directory exists and all 32 listed bundles exist with nonzero
         * length; for example, if 31 are present and one is zero bytes, the whole directory is
         * deleted and false is returned.
         */
        fun checkModelsExist(): Boolean {
            val bundlesDir = File(FuSourceRoot.a.b())
            if (!bundlesDir.exists()) return false

            for (path in bundlePaths) {
                val file = File(bundlesDir, path)
                if (!file.exists() || file.length() <= 0) {
                    // An incomplete set is discarded as a whole
                    bundlesDir.deleteRecursively()
                    return false
                }
            }
            return true
        }

        /**
         * Keeps one model per activity in its extras under a fixed key, so repeated calls share
         * the same dialog, preprocessor and listener; only the first call constructs it.
         */
        fun getOrCreate(context: RoomLiveActivity): FaceUnityModel {
            var model = context.getExtra("FaceUnityModel20251015")
            if (model == null) {
                model = FaceUnityModel(context)
                context.putExtra("FaceUnityModel20251015", model)
            }
            return model as FaceUnityModel
        }
    }
}
