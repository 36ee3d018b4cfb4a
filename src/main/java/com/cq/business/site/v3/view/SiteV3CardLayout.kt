/*
 * Lays out up to eight site cards in a four-column grid and keeps a count badge in step with a
 * user counter. The badge belongs to the card whose business code is "ContributeCarUp". setData
 * sizes the child list through ensureCardCount and binds each CardItem. Each card fills its views,
 * wires its click to reporting and routing, and asks the counters to refresh when it is the badge
 * card. While attached, the layout observes that counter's live data and toggles the matching
 * card's badge. Measuring and layout rely on every card sharing the default size from
 * generateDefaultLayoutParams.
 */
package com.cq.business.site.v3.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.isInvisible
import com.cq.business.site.v3.R
import com.cq.business.site.v3.ann.SiteV3HSAnn
import com.cq.business.site.v3.model.SiteV3CardBean
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.Helper
import com.cq.library.utils.appendImageRes
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.cq2.user.lib.FUser
import com.galnotec.router.VLRouter
import com.galnotec.router.isRecommendRoomLink
import kotlin.math.min

class SiteV3CardLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    init {
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Reuses the existing cards when the count already matches. Any other count discards all cards
     * and inflates fresh ones, so state held by the old cards is dropped.
     */
    fun ensureCardCount(count: Int) {
        if (childCount == count) {
            return
        }
        removeAllViews()
        repeat(count) {
            addView(CardItem(context))
        }
    }

    /**
     * addView without params in ensureCardCount takes these, so every card is 93 by 116 dp and all
     * grid cells are equal.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(context.dipToPx(93f), context.dipToPx(116f))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The cell comes from the index: index 5 gives column 1 and row 1. Its left edge is
            // then one card width past paddingStart, and its top is one card height down.
            val column = i % 4
            val row = i / 4
            val childLeft = column * child.measuredWidth + paddingStart
            val childRight = (column + 1) * child.measuredWidth + paddingStart
            val childTop = row * child.measuredHeight
            val childBottom = (row + 1) * child.measuredHeight
            child.layout(childLeft, childTop, childRight, childBottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Four or fewer cards fit in one row, and five to eight take two. setData caps the count
        // at eight, so two rows hold them all. For example, 6 cards give a height of 2 times the
        // first card's measured height.
        val rowCount = if (childCount < 5) { 1 } else { 2 }
        val selfHeight = if (childCount > 0) {
            this[0].measuredHeight * rowCount
        } else {
            0
        }
        setMeasuredDimension(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.EXACTLY)
        )
    }

    @Suppress("ConstPropertyName")
    private companion object {

        /**
         * Shows the badge when the counter value is positive and hides it otherwise, keeping its
         * space. Only the first card with the matching code is touched.
         */
        fun updateContributeCarVisibility(layout: SiteV3CardLayout, value: Int) {
            val count = layout.childCount
            for (i in 0 until count) {
                val child = layout.getChildAt(i)
                if (child is CardItem && child.businessCode == "ContributeCarUp") {
                    child.pointView.visibility =
                        if (value <= 0) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    break
                }
            }
        }
    }

    /**
     * Held in a field so the same instance can be removed in onDetachedFromWindow. Non-Int values
     * count as 0 and hide the badge.
     */
    private val counterObserver = Observer<Any?> { value ->
        updateContributeCarVisibility(this, (value as? Int) ?: 0)
    }

    /**
     * Observation is tied to the context's lifecycle, so the hosting context has to be a
     * LifecycleOwner for the cast to succeed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach registers the badge observer, which is removed again on detach.
        FUser.getCounters().getLiveData<Any?>("ContributeCarUp")
            .observe(context as LifecycleOwner, counterObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FUser.getCounters().getLiveData<Any?>("ContributeCarUp")
            .removeObserver(counterObserver)
    }

    /**
     * An empty list hides the whole layout. Only the first eight beans get cards, and there are
     * never more cards than beans, so getOrNull finds a bean for each card.
     */
    fun setData(list: List<SiteV3CardBean>) {
        visibility = if (list.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        ensureCardCount(min(8, list.size))
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            (child as CardItem).bind(context, list.getOrNull(i), i)
        }
    }

    class CardItem(context: Context) : ConstraintLayout(context) {

        val iconView: ImageView
        val nameView: TextView
        val tagView: ImageView
        val pointView: ImageView
        val descView: TextView
        val avatarLayout: LinearLayout

        /**
         * Set on every bind, and null when the bean is missing. The badge lookup finds the counter
         * card by this value.
         */
        var businessCode: String? = null

        private companion object {

            /**
             * Prefixes the name with the lock drawable and a space. Used when the card has a
             * clickShow message.
             */
            fun Helper.buildLockedSpannable(context: Context, bean: SiteV3CardBean) {
                appendImageRes(context, R.drawable.site_v3_card_lock_icon)
                appendText(" ${bean.businessName}")
            }

            @Suppress("ConstPropertyName")
            fun onCardClick(index: Int, bean: SiteV3CardBean, context: Context, view: View) {
                // The reported label is the one-based position, with a leading zero below index
                // 10, then the business name; for example, index 2 and name N give "03-N".
                SiteV3HSAnn.reportZoneClick(
                    "zone_play_area",
                    "${if (index < 10) "0" else ""}${index + 1}-${bean.businessName}"
                )
                // A non-empty clickShow blocks navigation: the message is toasted and only an
                // index click is sent. Otherwise, a recommend-room link queues a zone click and
                // records the room source, any other link sends an index click, and both then open
                // the link.
                if (bean.clickShow.isNotEmpty()) {
                    ToastUtils.showIgnoringTokenError(bean.clickShow)
                    HomeHSAnnV2.sendIndexClick(bean.businessName)
                } else {
                    if (bean.shortLink.isRecommendRoomLink()) {
                        HomeHSAnnV2.queueZoneClick(bean.businessName)
                        RoomHSAnnV2.setRoomFromType("地盘" to bean.businessName)
                    } else {
                        HomeHSAnnV2.sendIndexClick(bean.businessName)
                    }
                    VLRouter.start(bean.shortLink, context)
                }
            }
        }

        init {
            clipChildren = false
            inflate(context, R.layout.site_v3_card_item_4, this)
            iconView = findViewById(R.id.mCardIconIv)
            nameView = findViewById(R.id.mCardNameTv)
            tagView = findViewById(R.id.mCardTagIv)
            pointView = findViewById(R.id.mCardPointTv)
            descView = findViewById(R.id.mCardDescTv)
            avatarLayout = findViewById(R.id.mCardAvatarLy)
            // animate() returns the view's single animator, so this 50 ms linear setup carries
            // over to every press animation started in dispatchSetPressed.
            animate()
                .setDuration(50)
                .setInterpolator(LinearInterpolator())
        }

        override fun dispatchSetPressed(pressed: Boolean) {
            super.dispatchSetPressed(pressed)
            // Shrinks the card to 95% while pressed and scales it back to full size on release.
            animate()
                .scaleX(if (pressed) { 0.95f } else { 1.0f })
                .scaleY(if (pressed) { 0.95f } else { 1.0f })
                .start()
        }

        /**
         * Runs again on reused cards, so each view is reset here. A null bean hides the card and
         * clears its businessCode before returning.
         */
        fun bind(context: Context, bean: SiteV3CardBean?, carIndex: Int) {
            visibility = if (bean == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
            businessCode = bean?.businessCode
            if (bean == null) {
                return
            }
            // The badge starts hidden on each bind. The counter observer shows it once a positive
            // value arrives.
            pointView.isInvisible = true
            nameView.text =
                if (bean.clickShow.isEmpty()) {
                    bean.businessName
                } else {
                    buildSpannable {
                        buildLockedSpannable(context, bean)
                    }
                }
            iconView.loadImage(bean.siteImg, 0)
            tagView.loadImage(bean.tagImg, 0)
            // Avatars and description swap using INVISIBLE rather than GONE, so the card keeps its
            // layout either way.
            avatarLayout.isInvisible = !bean.isShowAvatar
            descView.isInvisible = bean.isShowAvatar
            if (bean.isShowAvatar) {
                for (i in 0 until avatarLayout.childCount) {
                    val avatar = avatarLayout.getChildAt(i)
                    if (avatar !is ImageView) {
                        continue
                    }
                    // Avatar slots past the end of avatarList get the getOrElse fallback instead
                    // of a listed image.
                    avatar.loadImage(bean.avatarList.getOrElse(i) { "" })
                }
            } else {
                descView.text = bean.content
            }
            // The listener captures this bind's bean and index and replaces the one from any
            // earlier bind.
            setSafeClickListener {
                onCardClick(carIndex, bean, context, it)
            }
            // Asks the counters to refresh, so the observer registered on attach gets a current
            // value for this card's badge.
            if (bean.businessCode == "ContributeCarUp") {
                FUser.getCounters().refresh(bean.businessCode)
            }
        }
    }
}
