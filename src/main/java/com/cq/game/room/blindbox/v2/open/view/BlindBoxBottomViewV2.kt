/*
 * Row of price buttons under the blind box, one per BoxNumItem of the current box. Each data
 * change rebuilds the row. Each stage change enables the buttons only while the stage is
 * INITIALIZED. A tap passes the item and that box's boxType to the callback given to
 * setItemClickCall.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.imageload.v2.ImageLoader
import com.cq.game.room.blindbox.v2.BlindBoxUrlV2
import com.cq.game.room.blindbox.v2.R
import com.cq.game.room.blindbox.v2.open.BoxNumItem
import com.cq.game.room.blindbox.v2.open.InfoItem
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.Image
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable

class BlindBoxBottomViewV2(context: Context, attributeSet:AttributeSet) : LinearLayout (context, attributeSet),
    BlindBoxDataControllerV2.DataObserver, BlindBoxStageControllerV2.StageObserver {
    /**
     * Read only when a button is tapped, so it may be set after the buttons are built but must be
     * set before the first tap. Otherwise a tap throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickCall: (data:BoxNumItem, boxType:Int) -> Unit
    private var boxData: InfoItem? = null
    private var stage: StageV2 = StageV2.INITIALIZED

    companion object {
        /**
         * Builds the price label: a coin drawable sized to 15dp with its top set to -2dp, then the
         * price digits. If the drawable cannot be loaded, only the digits are shown.
         */
        private fun Context.buildPriceSpannable(item:BoxNumItem): CharSequence {
            return buildSpannable{
                ContextCompat.getDrawable(this@buildPriceSpannable, R.drawable.wdqb_xb_150)?.let {
                    val image = Image(it)
                    image.setSize(this@buildPriceSpannable.dipToPx(15f))
                    image.setTop(this@buildPriceSpannable.dipToPx(-2f))
                    builder().append(image.toSpannable())
                }
                appendText(item.price.toString())
            }
        }
    }

    init {
        setHorizontalGravity(Gravity.NO_GRAVITY)
        gravity = Gravity.CENTER
    }

    /**
     * An empty list keeps the existing buttons instead of clearing them. All buttons get layout
     * params chosen from the total count, so every item in one row shares the same layout.
     */
    fun addItems(data:List<BoxNumItem>, call: (data:BoxNumItem) -> Unit){
        if (data.isEmpty())
            return
        removeAllViews()
        data.forEach {
            addView(BlindBoxBottomItemView(context, it, call), createLayoutParams(data.size).apply {
                gravity = Gravity.CENTER
            })
        }
    }

    override fun onDataChanged(boxData:InfoItem) {
        this.boxData = boxData
        // boxType is captured from this data, so each button reports the type of the box it was
        // built for.
        addItems(boxData.boxNum){
            itemClickCall(it, boxData.boxType)
        }
    }

    @SuppressLint("SetTextI18n")
    inner class BlindBoxBottomItemView(context:Context, data:BoxNumItem, call: (data: BoxNumItem) -> Unit):
            FrameLayout(context){
        init {
            View.inflate(context, R.layout.blind_box_bottom_item_view_v2, this)
            findViewById<ImageView>(R.id.img_btn_bg).run {
                ImageLoader.getInstance().load(BlindBoxUrlV2.buildImageUrl(data.img), this)
            }
            findViewById<TextView>(R.id.tv_btn_price).let {
                it.text = context.buildPriceSpannable(data)
            }
            // The touch listener consumes DOWN and UP, so a regular click listener never fires.
            // The tap is delivered on UP only if the finger is still on the button and the button
            // is enabled (see onStageChanged).
            setOnTouchListener { _, event ->
                when(event.action){
                    MotionEvent.ACTION_DOWN -> {
                        scaleX = 0.9f
                        scaleY = 0.9f
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        scaleX = 1f
                        scaleY = 1f
                        // The bounds are in the button's own coordinates. A release outside
                        // 0..width by 0..height counts as sliding off and sends no tap.
                        if (isEnabled && event.x >= 0f && event.x <= width && event.y >= 0f && event.y <= height) {
                            call(data)
                        }
                        true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        scaleX = 1f
                        scaleY = 1f
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * 20dp converted to pixels and rounded to the nearest pixel. For example, density 3.0 gives
     * 60.5, which becomes 60.
     */
    private fun getItemMargin(): Int {
        return (20 * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * One item wraps its content. Two items wrap and get 20dp on each side, about 40dp apart.
     * Three or more get zero width and weight 1, so they share the row equally.
     */
    private fun createLayoutParams(count:Int): LayoutParams {
        when(count){
            1 -> return LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            )
            2 -> return LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = getItemMargin()
                rightMargin = getItemMargin()
            }
            else -> return LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
            }
        }
    }

    fun setItemClickCall(call: (data:BoxNumItem, boxType: Int) -> Unit){
        itemClickCall = call
    }

    override fun onStageChanged(stageV2: StageV2) {
        this.stage = stageV2
        repeat(childCount){
            // No new draw can start while the animation runs. Buttons rebuilt later by
            // onDataChanged are not touched here and start enabled.
            getChildAt(it).isEnabled = this.stage == StageV2.INITIALIZED
        }
    }
}
