package com.cq.library.utils

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString

/**
 * 封装drawable
 */
class Image(
  val drawable: Drawable
) {
  /**
   * 图片左边距
   */
  private var left: Int = 0

  /**
   * 图片上边距
   */
  private var top: Int = 0

  /**
   * 图像宽度
   */
  private var width: Int = 0

  /**
   * 图像高度
   */
  private var height: Int = 0

  /**
   * 图片点击回调
   */
  var clickListener: (() -> Unit)? = null

  /**
   * 设置图片左边距
   */
  fun setLeft(left: Int) {
    this.left = left
  }

  /**
   * 设置图片上边距
   */
  fun setTop(top: Int) {
    this.top = top
  }

  /**
   * 设置图片大小（宽高相等）
   */
  fun setSize(size: Int) {
    setWidth(size)
    setHeight(size)
  }

  /**
   * 设置图片宽度
   */
  fun setWidth(width: Int) {
    this.width = width
  }

  /**
   * 设置图片高度
   */
  fun setHeight(height: Int) {
    this.height = height
  }

  fun build(): SpannableString = buildSpannable()

  fun toSpannable(): SpannableString = buildSpannable()

  /**
   * 构建SpannableString
   */
  internal fun buildSpannable(): SpannableString {
    // The object replacement character is the one character the image span covers.
    val spannable = SpannableString("\uFFFC")
    val w = width
    val h = height
    // When both sizes are 0 or less, the intrinsic size is used; when both are above 0, they are
    // used as given; when only one is above 0, the other follows the intrinsic aspect ratio.
    if (w <= 0 && h <= 0) {
      drawable.setBounds(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
    } else if (w > 0 && h > 0) {
      drawable.setBounds(left, top, left + w, top + h)
    } else if (w > 0) {
      val per = drawable.intrinsicHeight * 1f / drawable.intrinsicWidth
      drawable.setBounds(left, top, left + w, top + (w * per).toInt())
    } else {
      val per = drawable.intrinsicWidth * 1f / drawable.intrinsicHeight
      drawable.setBounds(left, top, left + (h * per).toInt(), top + h)
    }
    spannable.setSpan(
      CenterImageSpan(drawable),
      0,
      spannable.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // The click span covers the same character as the image, so tapping the image calls the
    // listener.
    if (clickListener != null) {
      spannable.setSpan(
        ClickableSpanImpl(clickListener!!),
        0,
        spannable.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    return spannable
  }
}
