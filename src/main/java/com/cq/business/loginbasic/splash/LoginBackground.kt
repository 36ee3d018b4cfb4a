/*
 * Login page background view that picks its content once, at construction, from the stored login
 * page config: a cropped remote image, a muted looping video over a cover image, or a default
 * drawable from a layout attribute. The video child plays through an ExoPlayer that reads from one
 * lazily created disk cache shared by every instance, and it is prepared on each attach and
 * stopped on each detach. Children are stacked beneath earlier ones, so the cover sits above the
 * video until the first frame renders and hides it. Images load through Glide with full disk
 * caching, which the companion's preload fills ahead of time.
 */
package com.cq.business.loginbasic.splash

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cq.business.login_basic.R
import com.cq.framework.v3.os.files.X8File
import com.cq.lib.appcompat.appContext
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.video.VideoListener

class LoginBackground(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LoginBackground, 0, 0)
        val defaultBgRes = ta.getResourceId(R.styleable.LoginBackground_defaultBgRes, 0)
        ta.recycle()
        // Layout previews skip the model and use the default info, whose type is 0, so they show
        // the default resource.
        val info = if (isInEditMode) {
            BackgroundInfo()
        } else {
            LoginPageConfigModel.config.backInfo
        }
        when (info.type) {
            1 -> {
                addImageView(info.imgUrl)
            }
            2 -> {
                addVideoBackground(info.videoUrl, info.imgUrl)
            }
            else -> {
                // Types other than 1 and 2, including the default 0, land here; with no
                // defaultBgRes attribute the id is 0, which clears the background.
                setBackgroundResource(defaultBgRes)
            }
        }
    }

    override fun addView(child: View) {
        // Every child added through this overload goes to index 0, beneath existing children, so
        // in addVideoBackground the video ends up behind its cover.
        super.addView(child, 0)
    }

    private fun addImageView(imgUrl: String): AppCompatImageView {
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            loadImageView(this, imgUrl)
            addView(this)
        }
    }

    private fun addVideoBackground(videoUrl: String, imgUrl: String) {
        val cover = addImageView(imgUrl)
        // The cover is added first and the video is inserted under it; once a frame renders, the
        // callback hides the cover and the video shows through.
        addView(VideoView(context, videoUrl) {
            cover.hideView()
        })
    }

    private class VideoView(
        context: Context,
        private val videoUrl: String,
        private val onPlayerStart: Runnable
    ) :
        PlayerView(context) {

        /**
         * One player per view; it is stopped on detach and prepared again on attach.
         */
        private val player = SimpleExoPlayer.Builder(context).build()

        init {
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            with(player) {
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
                addVideoListener(object : VideoListener {
                    override fun onRenderedFirstFrame() {
                        // Posting through the view runs the callback on this view's message queue,
                        // where it hides the cover.
                        post(onPlayerStart)
                    }
                })
            }

            setPlayer(player)
        }

        /**
         * Builds a new media source on every attach: reads go through the shared cache, and misses
         * are fetched over HTTP and written into it.
         */
        private fun prepareMedia() {
            val dataSourceFactory = CacheDataSourceFactory(
                cache,
                DefaultHttpDataSourceFactory(
                    "com.example.player/4.25.0830"
                )
            )
            val mediaSource = ProgressiveMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoUrl))
            player.prepare(mediaSource)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Because preparation happens here rather than in init, the request starts only once
            // the view is in a window.
            prepareMedia()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Stopped rather than released, so a later attach can prepare it again.
            player.stop()
        }
    }

    companion object {
        /**
         * The lazy delegate creates one SimpleCache for the process, and ExoPlayer allows only one
         * SimpleCache per cache folder.
         */
        private val cacheLazy = lazy { createCache() }

        /**
         * 获取视频缓存，视频缓存使用 LRU 算法，最大容量 200M
         */
        private val cache
            get() = cacheLazy.value

        internal fun createCache(): SimpleCache {
            // 200 * 1024 * 1024 = 209,715,200 bytes, computed as an Int below Int.MAX_VALUE and
            // then widened to Long; past that, the evictor drops the least recently used entries.
            val maxSize: Long = 200 * 1024 * 1024
            return SimpleCache(
                X8File.getFilesFile(appContext, "exoVideo"),
                LeastRecentlyUsedCacheEvictor(maxSize),
                ExoDatabaseProvider(appContext)
            )
        }

        /**
         * Uses the application context, so the request is not tied to an activity lifecycle;
         * anything thrown while starting the load is swallowed and the view stays blank.
         */
        private fun loadImageView(iv: ImageView, url: String) {
            try {
                Glide.with(appContext)
                    .load(url)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv)
            } catch (e: Throwable) {
                // 忽略加载失败
            }
        }

        /**
         * Warms Glide with the same disk strategy as loadImageView, so a later load of the same
         * URL can be served from cache; the model passes imgUrl here for both image and video
         * backgrounds.
         */
        fun preloadUrl(url: String) {
            try {
                Glide.with(appContext)
                    .load(url)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload()
            } catch (e: Throwable) {
                // 忽略加载失败
            }
        }

        private fun AppCompatImageView.hideView() {
            visibility = View.GONE
        }
    }
}
