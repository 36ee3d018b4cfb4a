/*
 * Bitmap helpers built on Canvas and RenderScript: a Gaussian blur, rasterizing a Drawable, circle
 * and rounded-corner crops, and matrix scaling. The drawing helpers allocate an ARGB_8888 output,
 * while drawableToBitmap and roundCorners can hand back an existing bitmap instead.
 */
package com.cq.library.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.cq.lib.appcompat.appContext

/**
 * The blur keeps the source size; RenderScript's intrinsic blur accepts radii above 0 up to 25.
 */
fun Bitmap.blurBitmap(radius: Float): Bitmap {
    //首先创建一个跟原图一样大小的图片
    val retBitmap = Bitmap.createBitmap(
        this.width,
        this.height,//高宽
        Bitmap.Config.ARGB_8888//设置ARGB
    )

    //利用RenderScript进行高斯模糊
    //RenderScript目的是方便进行绘图渲染、3D 计算等

    //构建RenderScript
    val renderScript = RenderScript.create(appContext)
    //构建用于执行高斯模糊的脚本
    val blurScript = ScriptIntrinsicBlur.create(
        renderScript,
        Element
            .U8_4(renderScript)//U8_4表示4个8bit数据
    )

    //分配边界
    //用于传递内存作为RenderScript内核的输入和/或输出
    val allIn = Allocation.createFromBitmap(
        renderScript,
        this
    )
    // The output allocation is backed by retBitmap, and copyTo writes the blurred pixels into it.
    val allOut = Allocation.createFromBitmap(
        renderScript,
        retBitmap
    )

    //执行
    blurScript.setRadius(radius)
    blurScript.setInput(allIn)
    blurScript.forEach(allOut)

    //将数据传回Bitmap中
    allOut.copyTo(retBitmap)

    //销毁RenderScript
    renderScript.destroy()

    //返回结果
    return retBitmap
}

//Drawable转Bitmap
fun Drawable.drawableToBitmap(): Bitmap {
    // A BitmapDrawable yields its own bitmap, not a copy.
    if (this is BitmapDrawable) return this.bitmap
    //获取Drawable大小
    val width: Int = this.intrinsicWidth
    // Drawables with no intrinsic size report -1, which createBitmap rejects.
    val height: Int = this.intrinsicHeight
    val bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    //设置Drawable绘制区域
    setBounds(0, 0, width, height)
    //把Drawble绘制到Canvas上
    draw(canvas)

    return bitmap
}

//裁剪圆形bitmap
fun Bitmap.toCircleBitmap(): Bitmap {
    // The square side is the shorter edge and the source is drawn at the origin, so a 100x60
    // bitmap keeps its left 60x60 area.
    val size = width.coerceAtMost(height)
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val path = Path()
    path.addCircle(
        (size / 2f),
        (size / 2f),
        size / 2f,
        Path.Direction.CW
    )
    canvas.clipPath(path)
    val paint = Paint()
    paint.isAntiAlias = true
    canvas.drawBitmap(this, 0f, 0f, paint)
    return output
}

/**
 * 裁圆角
 */
fun Bitmap.roundCorners(round: Float): Bitmap {
    // A radius of 0 or less returns the receiver itself.
    if (round <= 0) return this
    val target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val path = Path()
    path.addRoundRect(
        RectF(0f, 0f, width.toFloat(), height.toFloat()),
        floatArrayOf(round, round, round, round, round, round, round, round),
        Path.Direction.CW
    )
    path.close()
    val paint = Paint()
    paint.isAntiAlias = true
    paint.isDither = true
    // The clamped shader paints source pixels inside the rounded path only.
    paint.shader = BitmapShader(this, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    Canvas(target).drawPath(path, paint)
    return target
}
//缩放
fun Bitmap.scaleBitmap(w:Int,h:Int):Bitmap =
    let {
        // Scale factors map the current size to the target, e.g. 200 wide to 100 gives 0.5.
        val sx=w.toFloat()/this.width
        val sy=h.toFloat()/this.height
        val matrix=Matrix()
        matrix.postScale(sx,sy)
        val outBitmap=Bitmap.createBitmap(this,0,0,this.width,this.height,matrix,true)
        outBitmap
    }
