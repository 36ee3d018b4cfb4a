/*
 * Shows the result of a fight as a dialog pinned near the top of the screen. bind fills in the
 * first award's image, name and count, then picks the win or fail background and tip line from
 * isWin. It also sets the role picture from winChipId, registers the caller's callback as the
 * dismiss listener and shows the dialog. Tapping the confirm button dismisses it, which runs that
 * callback. The companion show creates and binds the dialog in one step.
 */
package com.cq.game.room.ws.reward

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageLoader
import com.cq.game.room.ws.R
import com.cq.game.room.ws.model.WsFightAward
import com.cq.game.room.ws.model.WsFightResult
import com.cq.game.room.ws.utils.ResUtils
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.library.utils.Image
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class WsRewardDialog(container: ViewDialogContainer) :
    ViewDialog(container) {

    private var bgImage: ImageView
    private var roleImage: ImageView

    private var goodImage: ImageView
    private var goodNameText: TextView
    private var goodNumText: TextView
    private var sureButton: View

    private var tipsText: TextView
    private var subTipsText: TextView

    init {
        setContentView(R.layout.ws_dialog_reward)

        bgImage = findViewById(R.id.iv_result_bg)
        roleImage = findViewById(R.id.iv_result_role)

        goodImage = findViewById(R.id.iv_good)
        goodNameText = findViewById(R.id.tv_good_name)
        goodNumText = findViewById(R.id.tv_good_num)
        sureButton = findViewById(R.id.btn_sure)

        tipsText = findViewById(R.id.tv_tips)
        subTipsText = findViewById(R.id.tv_sub_tips)

        sureButton.setSafeClickListener {
            dismiss()
        }
        setAnimations(0, 0)
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
    }

    /**
     * The dialog is anchored to the top with a 10 dp top margin; when lp is null only the gravity
     * is applied.
     */
    override fun applyLayoutParams(lp: FrameLayout.LayoutParams?) {
        setGravity(Gravity.TOP)
        lp?.topMargin = context.dipToPx(10f)
    }

    fun bind(data: WsFightResult, callBack: () -> Unit) {
        // Only the first award is shown. With an empty awardList the goods views, background and
        // tip line keep their layout defaults, while the sub tips and role image are still
        // updated.
        val good = data.awardList.firstOrNull()
        if (good != null) {
            ImageLoader.getInstance().load(good.goodsImg, goodImage)
            goodNameText.text = good.goodsName
            goodNumText.text = good.goodsCount.toString()
            if (data.isWin == 1) {
                showWinResult(good)
            } else {
                showFailResult(good)
            }
        }

        // The sub tips appear only when isWin is exactly 1; any other value is treated as a loss
        // here and in the branch above.
        subTipsText.isVisible = data.isWin == 1
        roleImage.setImageResource(ResUtils.resultRoleResId(data.winChipId))

        // The listener is set before show, so the callback runs whenever the dialog is dismissed,
        // including through the confirm button.
        setOnDismissListener {
            callBack()
        }
        show()
    }

    fun showWinResult(data: WsFightAward) {
        bgImage.setImageResource(R.drawable.ws_reslut_win_bg)

        tipsText.text = buildSpannable {
            appendText("恭喜获得价值 ")
            // The highlighted value is count times unit price, for example 3 goods at price 100
            // show as 300 in bold orange.
            Text((data.goodsCount * data.price).toString()).also {
                it.setColor("#FF4200")
                it.setBold(true)
                it.setTextSize(15)
                builder.append(it.toSpannable())
            }
            // The coin icon is sized to 12 dp and offset by 3 dp; if the drawable cannot be loaded
            // it is skipped and the text still reads correctly.
            ContextCompat.getDrawable(context, R.drawable.wdqb_xb_150)?.also {
                Image(it).apply {
                    setSize(this@WsRewardDialog.context.dipToPx(12f))
                    setTop(this@WsRewardDialog.context.dipToPx(3f))
                    builder.append(toSpannable())
                }
            }
            appendText(" 礼物")
        }
    }

    fun showFailResult(data: WsFightAward) {
        bgImage.setImageResource(R.drawable.ws_reslut_fail_bg)

        tipsText.text = buildSpannable {
            appendText("获得 ")
            // On a loss the award count is shown as experience points, for example 5 gives "获得 5
            // 经验值".
            Text(data.goodsCount.toString()).also {
                it.setColor("#8A5E4F")
                it.setBold(true)
                it.setTextSize(15)
                builder.append(it.toSpannable())
            }
            appendText(" 经验值")
        }

    }

    companion object {
        fun show(container: ViewDialogContainer, data: WsFightResult, callBack: () -> Unit) {
            WsRewardDialog(container).bind(data, callBack)
        }
    }

}
