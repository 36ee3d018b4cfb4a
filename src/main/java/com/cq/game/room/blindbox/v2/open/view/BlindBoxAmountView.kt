/*
 * Shows the user's money balance. It starts from FUser.getMoney() and then follows room
 * "MoneyBalance" messages, whose moneyBalance field is parsed as a Long.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.game.room.blindbox.v2.R
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser

class BlindBoxAmountView constructor(
        context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val amountText: TextView

    companion object {
        /**
         * Static so the converter callback can write into a given view. The balance is shown as
         * plain digits, with no grouping or units.
         */
        fun updateAmount(view: BlindBoxAmountView, l: Long) {
            view.amountText.text = l.toString()
        }
    }

    init {
        View.inflate(context, R.layout.blind_box_amount_view, this)
        amountText = findViewById(R.id.tv_amount)
        val onAmountChanged = FRoom.createConverter("MoneyBalance")
                .parseLong("moneyBalance")
                .setSuccessCallback { l: Long -> updateAmount(this, l) }
        onAmountChanged.subscribeOn(this)
        amountText.text = FUser.getMoney().toString()
    }
}
