/*
 * Builds a bottom option item from an icon resource and optional tips text. Four specific
 * drawables are loaded through Glide on an IO thread and then set on the main thread, while all
 * other icons are set directly. startWebpAnimation only takes effect once the icon drawable is an
 * animated WebP, so for asynchronously loaded icons it must run after loading completes.
 */
package com.dorraro.base.bottom.options.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.rxjava.rxlife.lifeOnMain
import com.rensano.room.base.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class OptionItemView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val icon: ImageView
    private val redDot: TextView
    private val tipsView: TextView

    init {
        inflate(context, R.layout.bottom_option_item_typs_1, this)
        icon = findViewById(R.id.icon)
        redDot = findViewById(R.id.red_dot)
        tipsView = findViewById(R.id.tipsName)
    }

    private fun setIconRes(iconRes: Int) {
        if (iconRes == R.drawable.bottom_jc_act_v2 ||
            iconRes == R.drawable.bottom_qq_box_v2 ||
            iconRes == R.drawable.bottom_task_v2 ||
            iconRes == R.drawable.bottom_gift_v2
        ) {
            // 这些资源通过 Glide 异步加载为 Drawable
            loadIconAsync(icon, iconRes)
        } else {
            icon.setImageResource(iconRes)
        }
    }

    // 在后台线程通过 Glide 加载 drawable，并设置到 ImageView
    fun loadIconAsync(icon: ImageView, iconRes: Int) {
        // Glide's submit().get() blocks its calling thread, which is why the callable runs on
        // Schedulers.io rather than on the main thread.
        Single
            .fromCallable { loadWebpDrawable(icon, iconRes) }
            .subscribeOn(Schedulers.io())
            .lifeOnMain(this, true)
            .subscribe { drawable ->
                applyDrawable(icon, drawable)
            }
    }

    private fun loadWebpDrawable(icon: ImageView, iconRes: Int): Drawable? {
        // 同步等待 Glide 加载结果
        return Glide.with(icon)
            .load(iconRes)
            .submit()
            .get()
    }

    private fun applyDrawable(icon: ImageView, drawable: Drawable?) {
        icon.setImageDrawable(drawable)
    }

    fun reset() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun startWebpAnimation() {
        val d = icon.drawable
        if (d is WebpDrawable) {
            // Sets the animation to play two loops before starting it.
            d.setLoopCount(2)
            d.start()
        }
    }

    companion object {

        // ✅ 工厂方法：带图标（无 tips）
        @JvmStatic
        fun createWithIcon(context: Context, iconRes: Int): OptionItemView {
            // An empty tips string hides the tips view entirely rather than showing blank text.
            return createWithTips(context, iconRes, "")
        }

        // ✅ 工厂方法：带 Tips 文本
        @JvmStatic
        fun createWithTips(context: Context, iconRes: Int, tips: String): OptionItemView {
            return OptionItemView(context, null).apply {
                // The icon is requested before the tips are set, so an asynchronously loaded icon
                // may arrive after the factory has returned.
                setIconRes(iconRes)
                tipsView.text = tips
                tipsView.visibility = if (tips.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
