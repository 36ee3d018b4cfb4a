/*
 * Lets the user set the challenge amount, typed in thousands (K), and reports the choice through
 * the call callback as a parameter map. initViews, run from init, builds the hint from minValue
 * and prefills the field from oldSave, or from minValue when there is no old setting. It also
 * wires the buttons. Save checks the input against the user's balance from FUser.getContribute and
 * against the minimum. Cancel sends a different fc. Both invoke call and then dismiss, while close
 * only dismisses.
 */
package com.cq.game.natives.gdt2.challenge

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cq.game.lib.app.XImageLoader
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.user.lib.FUser
import com.rensano.android.activity.R

@SuppressLint("ViewConstructor")
class GdfdChallengeSettingVDialog(
    container: ViewDialogContainer,
    private var minValue: Long,//最小挑战底线
    private var oldSave: Long,//旧的设置
    private var call: (Map<String, String>) -> Unit,//回调
) : ViewDialog(container) {

    init {
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.gdfd_challenge_setting_vdialog)
        val tvEd = findViewById<EditText>(R.id.ed_input_dealer)
        tvEd.hint = buildSpannable {
            appendText("成为魔神需要")
            // The hint uses whole thousands: a minValue of 25500 shows 25K because toUnitK
            // truncates.
            val text = Text("${toUnitK(minValue)}K个以上")
            text.setColor("#80FDE15F")
            builder.append(text.build())
            appendText("的糖果")
        }
        findViewById<View>(R.id.img_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_unit).text = "K"
        findViewById<View>(R.id.img_all_contribution).setOnClickListener {
            // Fills the field with the full balance in K, rounded down; a balance of 12999 gives
            // 12.
            tvEd.setText(toUnitK(getUserAmount()).toString())
        }
        //回显最后一次设置
        val oldV = toUnitK(oldSave).toString()
        // An oldSave of 0 or below counts as no earlier setting, so the field falls back to the
        // minimum.
        if (oldSave > 0) {
            tvEd.setText(oldV)
        } else {
            tvEd.setText(toUnitK(minValue).toString())
        }
        findViewById<View>(R.id.img_save_setting).setOnClickListener {
            // Blank or non-numeric input becomes 0, which fails the minimum check unless
            // toUnitK(minValue) is 0.
            val value = tvEd.text.toString().trim().toLongOrNull() ?: 0L
            // The balance check runs first, so input above the balance shows 糖果不足 even when it is
            // also below the minimum.
            if (value > toUnitK(getUserAmount())) {
                ToastUtils.showIgnoringTokenError("糖果不足")
                return@setOnClickListener
            }
            // The comparison is in K: with a minValue of 5500, toUnitK gives 5, so an input of 5
            // passes even though 5000 is below 5500.
            if (value < toUnitK(minValue)) {
                ToastUtils.showIgnoringTokenError("最低挑战为：${toUnitK(minValue)}k")
                return@setOnClickListener
            }
            // maxAmount is sent in base units, so an input of 12 becomes "12000". The callback
            // runs before dismiss.
            call.invoke(mapOf("fc" to "FruitSetUpAmount", "maxAmount" to "${value * 1000}"))
            dismiss()
        }
        findViewById<View>(R.id.img_cancel).setOnClickListener {
            // Cancel sends only the fc entry "FruitDownMaster", with no amount.
            call.invoke(mapOf("fc" to "FruitDownMaster"))
            dismiss()
        }
        //加载背景和图片
        XImageLoader.loadView(contentView, "images/dialog/gdfd_short_bg_dealer.png")//背景
        XImageLoader.loadImage(findViewById(R.id.img_close), "images/dialog/gdfd_icon_close.png")//关闭图标
        XImageLoader.loadImage(findViewById(R.id.img_all_contribution), "images/dialog/gdfd_btn_all_contribution.png")//全部按钮
        XImageLoader.loadImage(findViewById(R.id.img_save_setting), "images/dialog/gdfd_dialog_btn_challenge_save_setting.png")//保存设置按钮
        XImageLoader.loadImage(findViewById(R.id.img_cancel), "images/dialog/gdfd_dialog_btn_challenge_cancel.png")//取消按钮

    }


    private fun getUserAmount() = FUser.getContribute()

    /**
     * Integer division drops the remainder, so 999 gives 0, and negative amounts truncate toward
     * zero.
     */
    private fun toUnitK(amount: Long): Long {
        return amount / 1000
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onShown() {
        super.onShown()
        // The dialog becomes non-cancelable once shown, so it closes through the close, save or
        // cancel buttons.
        setCancelable(false)
    }

}
