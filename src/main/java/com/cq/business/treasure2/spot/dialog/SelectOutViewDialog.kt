/*
 * A bottom-anchored dialog picks which goods to give up, and how many, in exchange for one unit of
 * a target goods. showWithCallback stores the target's name on mNumTv as a view extra and hides
 * the target and any empty slots. It then preselects a visible slot and shows the dialog.
 * Selecting a slot sizes the seek bar from the prop's max and toggles the confirm button and error
 * text. Seek bar changes rebuild the exchange sentence in mNumTv. Confirming hands the selected
 * prop and the seek bar progress to the callback. setData must run first so the slots have props
 * to filter and match.
 */
package com.cq.business.treasure2.spot.dialog

import android.annotation.SuppressLint
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageLoader
import com.cq.business.treasure2.PublishPropInfo
import com.cq.business.treasure2.databinding.Tre2SelectOutViewDialogBinding
import com.cq.business.treasure2.spot.utils.getProp
import com.cq.business.treasure2.spot.utils.setProp
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class SelectOutViewDialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    private val binding = Tre2SelectOutViewDialogBinding.inflate(LayoutInflater.from(context), this, false)
    private val holder = SingleCheckHolder()

    /**
     * The callback receives the chosen prop and the seek bar's progress, which is used as the
     * count to give.
     */
    lateinit var mSelectCallback: (PublishPropInfo, Int) -> Unit

    fun showWithCallback(inGoodsId: Int, inGoodsName: String, checkedGoodsId: Int, callback: (PublishPropInfo, Int) -> Unit) {
        mSelectCallback = callback

        // updatePropText reads this extra back on every progress change, so it is written before
        // any selection or seek bar update can happen.
        binding.mNumTv.putExtraValue("_inGoodsName", inGoodsName)

        // The goods being exchanged for and empty slots are not offered
        holder.items.forEach { pair ->
            val prop = pair.first.getProp()
            // selectGoods skips slots hidden here, so checkedGoodsId cannot preselect the target
            // goods itself.
            val hidden = prop == null || prop.goodsId == inGoodsId
            pair.first.isGone = hidden
            pair.second.isGone = hidden
        }

        holder.selectGoods(checkedGoodsId)

        super.show()
    }

    init {
        setGravity(Gravity.BOTTOM)
        setDimAmount(0.3f)
        setContentView(binding.root)
        binding.mCloseIv.setSafeClickListener { onCloseClick(it, this) }

        // The sentence is rebuilt from the currently selected prop each time the progress changes.
        binding.mSeekBar.setOnProgressChangeListener {
            val prop = holder.getSelectedGoods()
            updatePropText(prop?.goodsName.toString(), it)
        }
        binding.mSureIv.setSafeClickListener { onSureClick(it, this) }
    }

    override fun show() {
        // Shown only through showWithCallback
    }

    /**
     * For example, propNum 3, propName A and a stored target name B give 使用3个A交换1个B, with 3 and A
     * coloured #FF6F6F.
     */
    fun updatePropText(propName: String, propNum: Int) {
        binding.mNumTv.text = buildSpannable {
            appendText("使用")
            val countText = Text(propNum.toString())
            countText.setColor("#FF6F6F")
            builder.append(countText.build())
            appendText("个")
            val nameText = Text(propName)
            nameText.setColor("#FF6F6F")
            builder.append(nameText.build())
            appendText("交换1个${binding.mNumTv.getExtraValue("_inGoodsName")}")
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(list: List<PublishPropInfo>) {
        for ((i, pair) in holder.items.withIndex()) {
            val info = list.getOrNull(i)

            pair.first.isVisible = info != null
            pair.second.isVisible = info != null
            // Clearing the image's selection stops onClick's early return from firing on the next
            // selectGoods. This lets the seek bar max and button state be recomputed for the new
            // props.
            pair.first.isSelected = false

            if (info != null) {
                ImageLoader.getInstance().load(info.goodsImg, pair.first)
                pair.second.text = info.goodsName + "\n持有: " + info.goodsNum
            }

            pair.first.setProp(info)
        }
    }

    /**
     * As an inner class it uses the dialog's binding directly, so it must be created after
     * binding, which the field order ensures.
     */
    inner class SingleCheckHolder : View.OnClickListener {
        val items = listOf(
            binding.mGift1Iv to binding.mGift1Tv,
            binding.mGift2Iv to binding.mGift2Tv,
            binding.mGift3Iv to binding.mGift3Tv,
            binding.mGift4Iv to binding.mGift4Tv
        )

        init {
            items.forEach { pair ->
                pair.first.isSelected = false
                pair.second.isSelected = false

                pair.first.setSafeClickListener(this)
            }
        }

        fun selectGoods(goodsId: Int) {
            if (goodsId > 0) {
                for (pair in items) {
                    // The loop matches only among slots still visible after showWithCallback's
                    // filtering. With no match it falls through to the first visible slot.
                    if (!pair.first.isVisible) continue

                    val prop = pair.first.getProp() ?: continue

                    if (prop.goodsId == goodsId) {
                        onClick(pair.first)
                        return
                    }
                }
            }

            // Selects nothing when every slot is hidden, for example when the only goods listed is the
            // target one.
            onClick((items.firstOrNull { it.first.isVisible } ?: return).first)
        }

        fun getSelectedGoods(): PublishPropInfo? {
            // This returns null when no slot is selected or the selected slot has no prop. In
            // either case onSureClick does nothing.
            return items.firstOrNull { it.first.isSelected }?.first?.getProp()
        }

        override fun onClick(v: View) {
            if (v.isSelected) return

            for (pair in items) {
                pair.first.isSelected = pair.first == v
                pair.second.isSelected = pair.first == v
            }

            val prop = v.getProp()
            // A missing prop counts as max 0.
            val max = prop?.max ?: 0

            // With max 0, confirm is disabled, the sentence is hidden, the seek bar is gone and
            // the error text is shown. With max 5, the seek bar allows up to 5 and the error text
            // is hidden.
            binding.mSeekBar.setMaxCount(max)
            binding.mSureIv.isEnabled = max > 0
            binding.mNumTv.isInvisible = max < 1
            binding.mSeekBar.isVisible = max > 0
            binding.mErrorTv.isInvisible = max > 0
        }
    }

    companion object {
        private fun onCloseClick(view: View, dialog: SelectOutViewDialog) {
            dialog.dismiss()
        }

        private fun onSureClick(view: View, dialog: SelectOutViewDialog) {
            // With nothing selected, the method returns before the callback is read and the dialog
            // stays open.
            val prop = dialog.holder.getSelectedGoods() ?: return
            val callback = dialog.mSelectCallback
            // The progress is passed as it stands and is not checked against max here.
            callback.invoke(prop, dialog.binding.mSeekBar.progress)
            dialog.dismiss()
        }
    }
}
