/*
 * Shows the bag balance for the tul goods. Once attached, it subscribes to "BagBalance" JSON
 * objects through FRoom, tied to this view, and writes each matching "number" into the bound text.
 */
package com.cq.business.tul.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulBalanceViewBinding
import com.cq.business.tul.model.tulGoodsId
import com.cq.library.json.JsonUtils
import com.cq2.room.lib.FRoom

class BalanceView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    val binding: TulBalanceViewBinding

    init {
        View.inflate(context, R.layout.tul_balance_view, this)
        // Binding runs after inflate because it looks up the children that inflate has just added
        // to this layout.
        binding = TulBalanceViewBinding.bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FRoom.createConverter("BagBalance")
            .parseJsonObject()
            .setSuccessCallback {
                // Balance pushes for other goods are ignored; a missing goodsId reads as 0 and so
                // only matches if tulGoodsId is 0.
                if (JsonUtils.getInt(it, "goodsId", 0) == tulGoodsId) {
                    setLYNumber(JsonUtils.getLong(it, "number", 0L))
                }
            }
            .subscribeOn(this)
    }

    @SuppressLint("SetTextI18n")
    fun setLYNumber(number: Long) {
        // Example: 25 shows as "25个". Callers can also use this to set a value directly, without a
        // push.
        binding.lyNum.text = "${number}个"
    }
}
