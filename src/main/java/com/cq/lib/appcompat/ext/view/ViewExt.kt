/*
 * Gathers independent extension helpers for views, lists, image loading and bitmap rendering; no
 * helper shares state with another.
 */
@file:JvmName("ViewExtKt")

package com.cq.lib.appcompat.ext.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseViewHolder

fun RecyclerView.addItemOffsetDecoration(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The same offsets apply to every item, so neighbours are separated by bottom plus top
            // and by right plus left.
            outRect.left = left
            outRect.top = top
            outRect.right = right
            outRect.bottom = bottom
        }
    })
}

fun View.removeFromParent() {
    val parent = this.parent as? ViewGroup ?: return
    parent.removeView(this)
}

fun RecyclerView.scrollToLastItem() {
    val itemCount = adapter
        ?.itemCount
        ?: return
    val lastPos = itemCount - 1
    // An empty adapter gives -1, so nothing scrolls; with no adapter the call returned earlier.
    if (lastPos < 0) {
        return
    }
    scrollToPosition(lastPos)
}


fun ImageView.loadImage(url: String, ph: Int? = null) {
    // Without ph the plain load call is used; otherwise ph is passed through ImageOptions.create.
    if (ph == null) {
        ImageLoader.getInstance()
            .load(url, this)
    } else {
        ImageLoader.getInstance()
            .load(
                ImageConfig.create(
                    this,
                    url,
                    ImageOptions.create(ph)
                )
            )
    }
}

/**
 * The view with this id must be an ImageView, or the cast throws.
 */
fun BaseViewHolder.loadImageInHolder(id: Int, url: String, ph: Int? = null) {
    (getView<View>(id) as ImageView).loadImage(url, ph)
}

fun TextView.setTextColorSafely(tc: String?) {
    if (!tc.isNullOrEmpty()) {
        // Unparseable strings make Color.parseColor throw; runCatching swallows that and the text
        // keeps its colour.
        runCatching {
            setTextColor(Color.parseColor(tc))
        }
    }
}

//将 view 按指定宽高绘制为位图  
fun View.captureViewBitmap(width: Int, height: Int): Bitmap {
    // The view is then measured and laid out at exactly width by height, replacing its current
    // bounds, before drawing; both must be positive for createBitmap.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) //图片的宽高  

    //测量  
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) //一定要的填充整个位图  
    )

    layout(0, 0, width, height) //声明测量的宽高从哪里开始  

    val canvas = Canvas(bitmap) //通过位图创建画布  

    canvas.drawColor(Color.TRANSPARENT) //参数是颜色 透明  

    // The filter sets anti-aliasing and bitmap filtering on every paint used while the view draws.
    canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    //将view绘制在画布上  
    draw(canvas)
    return bitmap

}

/** Hides the view and frees its space (GONE). */
fun View.hide() {
    visibility = View.GONE
}
