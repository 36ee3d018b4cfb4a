/*
 * A bottom-anchored dialog shows up to four goods slots, each an image with a name-and-count
 * label, and keeps exactly one slot selected through SingleCheckHolder. setData fills the slots
 * and attaches each PublishPropInfo to its image view. showWithCallback stores the callback,
 * preselects a goods by id and then shows the dialog. Confirming passes the selected slot's prop
 * to the callback and dismisses the dialog. setData should run before showWithCallback, because
 * preselection matches ids against the props attached by setData.
 */
package com.cq.business.treasure2.spot.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageLoader
import com.cq.business.treasure2.PublishPropInfo
import com.cq.business.treasure2.databinding.Tre2SelectInViewDialogBinding
import com.cq.business.treasure2.spot.utils.getProp
import com.cq.business.treasure2.spot.utils.setProp
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class SelectInViewDialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    private val binding = Tre2SelectInViewDialogBinding.inflate(LayoutInflater.from(context), this, false)
    private val holder: SingleCheckHolder

    /**
     * This is assigned only in showWithCallback. onSureClick reads it, so it must be set before
     * the dialog can be confirmed.
     */
    lateinit var mSelectCallback: (PublishPropInfo) -> Unit

    fun showWithCallback(checkedGoodsId: Int, callback: (PublishPropInfo) -> Unit) {
        mSelectCallback = callback
        holder.selectGoods(checkedGoodsId)
        super.show()
    }

    init {
        holder = SingleCheckHolder(binding)
        setGravity(Gravity.BOTTOM)
        setDimAmount(0.3f)
        setContentView(binding.root)
        binding.mCloseIv.setSafeClickListener { onCloseClick(it, this) }
        binding.mSureIv.setSafeClickListener { onSureClick(it, this) }
    }

    override fun show() {
        // Shown only through showWithCallback
    }

    @SuppressLint("SetTextI18n")
    fun setData(list: List<PublishPropInfo>) {
        // Only the first four list entries are used and any further entries are ignored. A shorter
        // list hides the trailing slots.
        for ((i, pair) in holder.items.withIndex()) {
            val info = list.getOrNull(i)

            pair.first.isVisible = info != null
            pair.second.isVisible = info != null

            if (info != null) {
                ImageLoader.getInstance().load(info.goodsImg, pair.first)
                pair.second.text = info.goodsName + "\n持有: " + info.goodsNum
            }

            // This runs for hidden slots too, so a slot left empty by a shorter list no longer
            // carries the prop from an earlier call.
            pair.first.setProp(info)
        }
    }

    class SingleCheckHolder(private val binding: Tre2SelectInViewDialogBinding) : View.OnClickListener {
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

        /**
         * A goodsId of 0 or less, or an id that matches no slot, falls back to the first slot. For
         * example, id 7 with slots holding ids 3 and 5 selects slot one.
         */
        fun selectGoods(goodsId: Int) {
            if (goodsId > 0) {
                for (pair in items) {
                    val prop = pair.first.getProp() ?: continue

                    if (prop.goodsId == goodsId) {
                        onClick(pair.first)
                        return
                    }
                }
            }

            onClick(items[0].first)
        }

        fun getSelectedGoods(): PublishPropInfo? {
            // After selectGoods one slot is always selected, so first finds a match. Its prop may
            // still be null if that slot is empty.
            return items.first { it.first.isSelected }.first.getProp()
        }

        override fun onClick(v: View) {
            // The early return means that re-clicking the selected slot, or reselecting it from
            // selectGoods, leaves the selection and mNumTv unchanged.
            if (v.isSelected) return

            for (pair in items) {
                pair.first.isSelected = pair.first == v
                pair.second.isSelected = pair.first == v
            }

            binding.mNumTv.text = "得到的材料: ${v.getProp()?.goodsName}*1个"
        }
    }

    companion object {
        private fun onCloseClick(view: View, dialog: SelectInViewDialog) {
            dialog.dismiss()
        }

        private fun onSureClick(view: View, dialog: SelectInViewDialog) {
            val callback = dialog.mSelectCallback
            // When the selected slot has no prop, the method returns without calling back and the
            // dialog stays open.
            val prop = dialog.holder.getSelectedGoods() ?: return
            callback.invoke(prop)
            dialog.dismiss()
        }
    }
}
