/*
 * Shows a dialog that cannot be cancelled, where the player enters a sugar stake in thousands
 * ("K") to take the challenge, with optional speed mode and nickname display. Raw amounts from the
 * constructor and from FUser are divided by 1000 with toK for display and checks. The confirmed
 * entry is multiplied back by 1000 before it goes to the callback. The speed checkbox is guarded
 * from both sides: its interceptor refuses to turn it on below the speed minimum, and the text
 * watcher turns it off when the entry drops below that minimum.
 */
package com.cq.game.natives.gdt2.challenge

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.lib.app.XImageLoader
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.user.lib.FUser
import com.rensano.android.activity.R

/**
 * minValue, minSpeedValue and oldSave arrive in raw units; callback receives the request params
 * and the raw amount.
 */
@SuppressLint("ViewConstructor")
class GdfdChallengeVDialog(
    container: ViewDialogContainer,
    private val minValue: Long,
    private val minSpeedValue: Long,
    private val nickShow: Boolean, // nick name show-able
    private val oldSave: Long,
    private val callback: (Map<String, String>, Long) -> Unit
) : ViewDialog(container) {
    init {
        setCancelable(false)
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.gdfd_challenge_vdialog)
        val cbSpeed = findViewById<InterCheckBox>(R.id.cb_speed)
        // Invisible keeps the layout space, and because InterCheckBox ignores setChecked while
        // hidden, a zero or negative speed minimum makes joinType always "1".
        cbSpeed.isInvisible = minSpeedValue <= 0
        val cbNick = findViewById<CheckBox>(R.id.cb_nick).also {
            // The listener is attached before isChecked is assigned, so if that assignment changes
            // the box state, the new state is written back to GameConfig.
            it.setOnCheckedChangeListener { _, isChecked ->
                GameConfig.isNickShowChecked = isChecked
            }
            it.isInvisible = !nickShow
            // Checked only when the saved preference is on and the nickname option is offered.
            it.isChecked = GameConfig.isNickShowChecked && nickShow
        }
        findViewById<TextView>(R.id.tv_unit).text = "K"
        val edDealer = findViewById<EditText>(R.id.ed_input_dealer).also {
            it.hint = buildSpannable {
                appendText("成为魔神需要")
                // For example, a minValue of 50000 gives "50K个以上"; the division truncates, so
                // 50999 also shows 50.
                text.append(Text("${toK(minValue)}K个以上").apply { setColor("#80FDE15F") }.toSpannable())
                appendText("的糖果")
            }
            // Set before the watcher exists, so it does not touch cbSpeed; it is replaced by the
            // K-scaled value at the end of initViews.
            it.setText(oldSave.toString())
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Blank or non-numeric input counts as 0, which is below any speed minimum of
                    // 1000 or more and so unchecks speed mode.
                    val sugar = s.toString().trim().toLongOrNull() ?: 0
                    if (sugar < toK(minSpeedValue)) {
                        cbSpeed.isChecked = false
                    }
                }
            })
        }

        findViewById<View>(R.id.img_close).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.img_all_contribution).setOnClickListener {
            // With less than 50K sugar (49999 raw gives 49), the field resets to the minimum and a
            // shortage toast shows; otherwise it is filled with the whole balance in K.
            if (toK(getUserSugar()) < 50) {
                edDealer.setText(toK(minValue).toString())
                ToastUtils.showIgnoringTokenError("糖果不足")
            } else {
                edDealer.setText(toK(getUserSugar()).toString())
            }
        }
        findViewById<View>(R.id.img_on_dealer).setOnClickListener {
            // The balance is checked before the minimum, so an entry of 120 with a 100000 balance
            // fails as insufficient even if it meets the minimum.
            val sugar = edDealer.text.toString().trim().toLongOrNull() ?: 0
            when {
                sugar > toK(getUserSugar()) -> {
                    ToastUtils.showIgnoringTokenError("糖果不足")
                }
                sugar < toK(minValue) -> {
                    ToastUtils.showIgnoringTokenError("最低挑战为：" + toK(minValue) + "k")
                }
                else -> {
                    // amount is in raw units, so an entry of 120 sends "120000"; joinType "3"
                    // marks speed mode, "1" normal.
                    val params = hashMapOf(
                        "fc" to "FruitUpMaster",
                        "amount" to (sugar * 1000).toString(), // sugar to unit
                        "joinType" to if (cbSpeed.isChecked) "3" else "1",
                        "nickType" to if (cbNick.isChecked) "1" else "0"
                    )
                    callback(params, sugar * 1000)
                    dismiss()
                }
            }
        }
        // Runs after the watcher is attached, so a restored value below the speed minimum unchecks
        // speed mode at once; an oldSave of zero or less falls back to the minimum.
        edDealer.setText(
            if (oldSave > 0) {
                toK(oldSave).toString()
            } else {
                toK(minValue).toString()
            }
        )
        cbSpeed.setText("极速挑战（挑战糖果数量≥" + toK(minSpeedValue) +"K个可用）")
        // Returning true blocks checking and shows the required amount; unchecking is never
        // intercepted.
        cbSpeed.setCheckInterceptor {
            val min = toK(minSpeedValue)
            val sugar = edDealer.text.toString().trim().toLongOrNull() ?: 0
            if (sugar < min) {
                ToastUtils.showIgnoringTokenError("糖果数需≥${min}K个可以使用")
                true
            } else {
                false
            }
        }
        XImageLoader.loadView(contentView, "images/dialog/gdfd_bg_dealer.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.img_close), "images/dialog/gdfd_icon_close.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.img_all_contribution), "images/dialog/gdfd_btn_all_contribution.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.img_on_dealer), "images/dialog/gdfd_btn_on_dealer.png")
    }

    private fun getUserSugar(): Long = FUser.getContribute()

    private fun toK(value: Long): Long = value / 1000

}
