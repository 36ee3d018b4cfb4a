/*
 * Builds the home screen's bottom tab bar as a row of equal-width NavigationItem views, filled by
 * addNavigationItems. Taps, checkItemAt and setChecked all end in NavigationItem.setChecked. That
 * method restyles the item, unchecks the bar's selectedItem, reports the newly checked child index
 * to the listener and stores itself as selectedItem. Badge views are found by label, because tab
 * positions shift with the guest and abroad flags.
 */
package com.galnotec.live.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.ext.view.isRapidClick
import com.cq2.app.FApp
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.HomeNavigationItemViewBinding

class HomeNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var selectedItem: NavigationItem? = null
    private var onItemCheckedListener: ((index: Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * An index outside 0 until childCount yields null, so the call does nothing; an item that is
     * already checked fires no listener.
     */
    fun checkItemAt(index: Int) {
        (getChildAt(index) as? NavigationItem)?.setChecked(true)
    }

    /**
     * Item count and positions depend on isGuest and the abroad channel, so an index does not always
     * mean the same tab. For example, a guest outside the abroad channel gets 直播, 荣誉, 动态, 我的, where
     * 我的 is index 3. A signed-in user in the abroad channel gets 直播, 荣誉, 地盘, 我的.
     */
    fun addNavigationItems(isGuest: Boolean) {
        // Clearing first means a repeat call rebuilds the row instead of appending a second set.
        removeAllViews()
        addView(
            NavigationItem(
                context,
                R.drawable.home_navigation_icon_1_n to R.drawable.home_navigation_icon_1_s,
                label = "直播"
            )
        )
        addView(
            NavigationItem(
                context,
                R.drawable.home_navigation_icon_2_n to R.drawable.home_navigation_icon_2_s,
                label = "荣誉"
            )
        )
        if (!isGuest) {
            addView(
                NavigationItem(
                    context,
                    R.drawable.home_navigation_icon_3_n to R.drawable.home_navigation_icon_3_s,
                    label = "地盘"
                )
            )
        }

        if (!FApp.isAbroad()) {
            addView(
                NavigationItem(
                    context,
                    R.drawable.home_navigation_icon_4_n to R.drawable.home_navigation_icon_4_s,
                    label = "动态"
                )
            )
        }
        addView(
            NavigationItem(
                context,
                R.drawable.home_navigation_icon_5_n to R.drawable.home_navigation_icon_5_s,
                label = "我的"
            )
        )
    }

    fun getPersonalPoint(): View? = findPointByLabel("我的")

    fun getSitePoint(): View? = findPointByLabel("地盘")

    fun setOnItemCheckedListener(listener: (index: Int) -> Unit) {
        onItemCheckedListener = listener
    }

    /**
     * Returns the notificationImage of the first matching tab, or null when that tab wasn't added,
     * as with 地盘 for a guest.
     */
    fun findPointByLabel(label: String): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is NavigationItem && child.label == label) {
                return child.binding.notificationImage
            }
        }
        return null
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // addView without params uses these: zero width with weight 1 splits the row evenly, so
        // five tabs each get a fifth.
        return LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    }

    class NavigationItem(
        context: Context,
        private val icons: Pair<Int, Int>,
        val label: String
    ) : ConstraintLayout(context) {

        val binding: HomeNavigationItemViewBinding

        init {
            isClickable = true
            // Inflating into this view itself lets bind(this) find the views, so the label and
            // icon can only be set after it.
            inflate(context, R.layout.home_navigation_item_view, this)
            binding = HomeNavigationItemViewBinding.bind(this)
            binding.labelText.text = label
            updateAppearance(false)
        }

        fun updateAppearance(isChecked: Boolean = false) {
            if (isChecked) {
                binding.iconImage.setImageResource(icons.second)
                // The hex literal is beyond Int range, so it is a Long; toInt() keeps its 32-bit
                // ARGB bits for setTextColor.
                binding.labelText.setTextColor(0xFFFF6084.toInt())
            } else {
                binding.iconImage.setImageResource(icons.first)
                binding.labelText.setTextColor(0xFF141737.toInt())
            }
        }

        override fun performClick(): Boolean {
            // A tap checks only an unchecked item, and not on a rapid click; super.performClick
            // still runs either way.
            if (!checked && !isRapidClick()) setChecked(true)
            return super.performClick()
        }

        private var checked = false

        fun setChecked(checked: Boolean) {
            if (checked == this.checked) return
            this.checked = checked
            updateAppearance(checked)
            (parent as? HomeNavigationBar)?.apply {
                // Unchecking the old item re-enters this block and points selectedItem back at
                // that item, so the assignment below must stay last. When the selected item itself
                // is being unchecked, this call returns at once.
                selectedItem?.setChecked(false)
                // Unchecking never reports an index to the listener.
                if (checked) onItemCheckedListener?.invoke(indexOfChild(this@NavigationItem))
                selectedItem = this@NavigationItem
            }
        }

    }

}
