/*
 * Shows a dialog listing awarded items with a running price total. The companion show builds it,
 * picking the taller background and height when there are more than two items, loads the list
 * through showAwards, then displays it. showAwards clears the total and hides the price views
 * before handing the data to awardList, whose callback feeds prices back into addPrice to reveal
 * and update them.
 */
package com.cq.game.room.blindbox.v2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.cq.game.room.blindbox.v2.award.AwardItemBeanV2
import com.cq.game.room.blindbox.v2.award.AwardListViewv2
import com.cq.game.room.blindbox.v2.award.formatWithGrouping
import com.cq.lib.appcompat.dipToPx
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class BlindBoxAwardViewDialogV2 private constructor(
        containerView: ViewDialogContainer,
        private val isMore: Boolean
) : ViewDialog(containerView) {
    private val awardList: AwardListViewv2
    private val priceText: TextView
    private val scrollView: NestedScrollView
    /**
     * Grows with each addPrice call and is reset only by showAwards.
     */
    private var total = 0L
    private val xbText: TextView
    private val jcImage: ImageView

    init {
        setContentView(R.layout.blind_box_dialog_award_v2)
        findViewById<ImageView>(R.id.img_bg_award).setBackgroundResource(if(isMore) R.drawable.bg_award_dialog_v2_v2 else R.drawable.bg_award_dialog_short_v2)
        jcImage = findViewById<ImageView>(R.id.img_jc).apply { setImageResource(R.drawable.wdqb_xb_150) }
        scrollView = findViewById(R.id.scrollView)
        priceText = findViewById(R.id.tv_price_number)
        xbText = findViewById(R.id.tv_xb)
        findViewById<View>(R.id.img_btn_sure).setOnClickListener {
            dismiss()
        }
        awardList = findViewById<AwardListViewv2>(R.id.mAwardLv).apply {
            // Each value the list reports through this callback is added to the total.
            setCall {
                addPrice(it)
            }
        }
        setAnimations(R.anim.blind_box_award_dialog_in_v2, R.anim.blind_box_award_dialog_out_v2)
    }

    override fun applyLayoutParams(lp: FrameLayout.LayoutParams?) {
        super.applyLayoutParams(lp)
        if (lp != null) {
            // 414dp for the long background and 298dp for the short one, so height matches the
            // image picked in init.
            lp.height = context.dipToPx(if (isMore) 414f else 298f)
        }
    }

    fun showAwards(data: List<AwardItemBeanV2>) {
        // An empty list returns early and leaves the dialog's previous contents and total
        // untouched.
        if (data.isEmpty()) {
            return
        }
        scrollView.scrollTo(0, 0)
        total = 0
        setViewsVisible(false)
        awardList.setData(data)
        requestLayout()
    }

    fun addPrice(price: Long) {
        // A zero price neither reveals the views nor plays the pulse.
        if (price == 0L) return
        total += price
        setViewsVisible(true)
        // For example, prices 1200 then 300 give total 1500, shown with grouping separators.
        priceText.text = total.formatWithGrouping()
        val set = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(priceText, "scaleX", 1.7f, 1f)
        val animator2 = ObjectAnimator.ofFloat(priceText, "scaleY", 1.7f, 1f)
        set.duration = 200
        set.play(animator1).with(animator2)
        set.start()
    }

    fun setViewsVisible(isShow: Boolean) {
        // INVISIBLE keeps the views' space, so the layout does not shift when they appear.
        priceText.visibility = if(isShow) View.VISIBLE else View.INVISIBLE
        jcImage.visibility = if(isShow) View.VISIBLE else View.INVISIBLE
        xbText.visibility = if(isShow) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        fun show(containerView: ViewDialogContainer, data: List<AwardItemBeanV2>) {
            // Three items give isMore true; two or fewer use the short layout.
            BlindBoxAwardViewDialogV2(containerView, data.size>2).apply { showAwards(data) }.show()
        }
    }
}
