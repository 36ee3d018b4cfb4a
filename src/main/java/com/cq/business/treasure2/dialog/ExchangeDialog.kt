/*
 * Shows a bottom-anchored dialog for exchanging one item: showExchange stores the result callback,
 * binds an ExchangeDialogInfo, then shows the dialog. Binding picks one of two states from
 * maxCount: an empty state with an inert exchange image and an optional guide button, or a seek
 * bar whose progress scales the amounts shown and the amount sent. Tapping exchange tracks the
 * click and calls Tre2Model.exchange with the current progress. On success it opens a follow-up
 * ConfirmTre2Dialog on the same container, passes the returned Tre2Bean to the callback and
 * dismisses itself. isFull changes the guide button visibility and the routes opened.
 */
package com.cq.business.treasure2.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.android.frame.ui.NBDrawable
import com.android.imageload.v2.ImageLoader
import com.cq.business.treasure2.ExchangeDialogInfo
import com.cq.business.treasure2.R
import com.cq.business.treasure2.Tre2Bean
import com.cq.business.treasure2.Tre2Model
import com.cq.business.treasure2.ann.Treasure2HSAnn
import com.cq.business.treasure2.databinding.Tre2DialogExchangeBinding
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.Image
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

@SuppressLint("ViewConstructor")
class ExchangeDialog(private val container: ViewDialogContainer, val isFull: Boolean) :
    ViewDialog(container) {
    private val binding = Tre2DialogExchangeBinding.inflate(LayoutInflater.from(context))
    private var bean: Tre2Bean? = null
    private var resultCallback: ((Tre2Bean) -> Unit)? = null

    init {
        setContentView(binding.root)

        findViewById<View>(R.id.btn_close).setSafeClickListener {
            dismiss()
        }
    }

    /**
     * The normal path sets each visibility it touches explicitly, so rebinding after an
     * empty-state binding restores the seek bar views.
     */
    fun bindItem(item: ExchangeDialogInfo) {
        val info = item.info
        bean = info
        ImageLoader.getInstance().load(info.outGoodsImg, binding.mIvGoodIcon)
        binding.mTvGoodName.text = info.outGoodsName
        binding.mTvDescription.text = buildSpannable {
            appendText(info.outGoodsDetail)
            appendText("\n")
            appendText("剩余数量：" + info.balance)
            appendText("\n")
            // exchangeType 1 uses one verb in the rate line and every other type uses the other.
            // For example, inGoodsNum 3 and outGoodsNum 1 reads as 3 input goods for 1 output.
            appendText("${info.inGoodsNum}个${info.inGoodsName}${if (info.exchangeType == 1) "兑" else "交"}换${info.outGoodsNum}个"
            )
        }

        // A maxCount of zero or less means nothing can be exchanged. The amount views become
        // INVISIBLE, which keeps their space, and the empty message is shown instead.
        if (item.maxCount <= 0) {
            binding.mSeekBar.visibility = View.INVISIBLE
            binding.mTVExchangeNum.visibility = View.INVISIBLE
            binding.mTvUseMoney.visibility = View.INVISIBLE
            binding.mEmpty.visibility = View.VISIBLE

            with(binding.mEmpty) {
                // A non-empty errorTips is used as is. Only when it is empty is a 14dp icon of the
                // input goods built, followed by a shortage message.
                text = item.errorTips.ifEmpty {
                    buildSpannable {
                        val nbDrawable = NBDrawable(context, info.inGoodsImg)
                        nbDrawable.setVisible(true, false)
                        val img = Image(nbDrawable)
                        img.setSize(context.dipToPx(14F))
                        builder.append(img.buildSpannable())
                        appendText(info.inGoodsName + "数量不足")
                    }
                }
            }

            with(binding.btnGetGroup) {
                // The guide button shows only when isFull is false and guideInfo is non-empty.
                visibility = if (!isFull && item.guideInfo.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }


            with(binding.btnGet) {
                setSafeClickListener {
                    openGuide(item, info.inGoodsId)
                }
            }

            // The off drawable with a null listener leaves the exchange button inert, and the
            // early return skips the seek bar setup.
            with(binding.mBtnExchange) {
                setImageResource(if (info.exchangeType == 1) R.drawable.tre2_dialog_dh_off else R.drawable.tre2_dialog_jh_off)
                setOnClickListener(null)
            }
            return
        }

        binding.mSeekBar.visibility = View.VISIBLE
        binding.mTVExchangeNum.visibility = View.VISIBLE
        binding.mTvUseMoney.visibility = View.VISIBLE
        binding.mEmpty.visibility = View.GONE
        binding.btnGetGroup.visibility = View.GONE

        // The listener and the first call both go through updateCountText, so the texts match the
        // bar before the first drag.
        binding.mSeekBar.setMaxCount(item.maxCount)
        binding.mSeekBar.setOnProgressChangeListener { progress ->
            updateCountText(progress, item)
        }

        updateCountText(binding.mSeekBar.progress, item)

        with(binding.mBtnExchange) {
            setImageResource(if (info.exchangeType == 1) R.drawable.tre2_dialog_dh_on else R.drawable.tre2_dialog_jh_on)
            setSafeClickListener {
                requestExchange(item)
            }
        }
    }

    /**
     * Both amounts scale with progress. With outGoodsNum 2, inGoodsNum 3 and progress 4, the texts
     * show 8 received and 12 spent, next to myCount held; progress 0 shows zeros.
     */
    private fun updateCountText(progress: Int, item: ExchangeDialogInfo) {
        val info = item.info
        binding.mTVExchangeNum.text =
            "${if (info.exchangeType == 1) "兑换" else "得到"}数量：" + info.outGoodsNum * progress
        binding.mTvUseMoney.text = buildSpannable {
            appendText(if (info.exchangeType == 1) "使用" else "换出")
            val nbDrawable = NBDrawable(context, info.inGoodsImg)
            nbDrawable.setVisible(true, false)
            val img = Image(nbDrawable)
            img.setSize(context.dipToPx(14F))
            builder.append(img.buildSpannable())
            appendText("${info.inGoodsName}${info.inGoodsNum * progress}个（持有：${item.myCount}个）")
        }
    }

    /**
     * The amount sent is the seek bar's progress at tap time, not a value stored at bind.
     */
    fun requestExchange(item: ExchangeDialogInfo) {
        if (item.info.exchangeType == 1) {
            Treasure2HSAnn.trackConvertClick()
        } else {
            Treasure2HSAnn.trackExchangeClick()
        }
        // lifeOnMain(this) delivers the result on the main thread, tied to this dialog's lifetime.
        Tre2Model.exchange(item.info.rowguid, binding.mSeekBar.progress).lifeOnMain(this)
            .subscribe(CallObserverImpl<Tre2Bean>().apply {
                setSuccessAction {
                    // The follow-up dialog is created on the shared container before dismiss, so
                    // it remains after this one closes. Types other than 1, 2 and 3 show no
                    // follow-up but still call back, dismiss and track.
                    when (item.info.exchangeType) {
                        1, 2 -> {
                            showAwardDialog(it)
                        }

                        3 -> {
                            showSubscribeDialog(it)
                        }
                    }
                    resultCallback?.invoke(it)
                    dismiss()
                    if (item.info.exchangeType == 1) {
                        Treasure2HSAnn.trackConvertResult(1)
                    } else {
                        Treasure2HSAnn.trackExchangeResult(1)
                    }
                }
                // On error only the failure is tracked, and this dialog stays open.
                setErrorAction { _, _ ->
                    if (item.info.exchangeType == 1) {
                        Treasure2HSAnn.trackConvertResult(0)
                    } else {
                        Treasure2HSAnn.trackExchangeResult(0)
                    }
                }
            })
    }

    fun showExchange(item: ExchangeDialogInfo, callback: (Tre2Bean) -> Unit) {
        resultCallback = callback
        bindItem(item)
        show()
    }

    private fun openGuide(item: ExchangeDialogInfo, inGoodsId: Long) {
        VLRouter.start(item.getGuideShortUrl(inGoodsId), context)
    }

    /**
     * The sure callback is empty, so with the default dismissAfterClick a tap only closes the
     * dialog, and the default setCancelButton() hides cancel. The left side shows the outgoing
     * goods and the right side the incoming goods, each as name *count.
     */
    private fun showSubscribeDialog(item: Tre2Bean) {
        val dialog = ConfirmTre2Dialog(container)

        dialog.setTitleImage(R.drawable.tre2_confirm_dialog_title_subscribe)
        dialog.setSureButton {
        }
        dialog.setCancelButton()
        dialog.setTipsVisible(true)
        dialog.inflateContent(R.layout.tre2_dialog_subscribe_view)
        ImageLoader.getInstance().load(item.outGoodsImg, dialog.findViewById(R.id.mIvGoodIconLeft))
        ImageLoader.getInstance().load(item.inGoodsImg, dialog.findViewById(R.id.mIvGoodIconRight))
        dialog.findViewById<TextView>(R.id.mTvDescriptionLeft).text =
            item.outGoodsName + " *" + item.outGoodsNum
        dialog.findViewById<TextView>(R.id.mTvDescriptionRight).text =
            item.inGoodsName + " *" + item.inGoodsNum
        dialog.show()
    }

    private fun showAwardDialog(item: Tre2Bean) {
        val dialog = ConfirmTre2Dialog(container)

        dialog.setTitleImage(R.drawable.tre2_confirm_dialog_title_success)
        dialog.setCancelButton()
        // inGoodsType picks both the sure drawable and its route. Types 2 and 4 open the
        // contribute page in its full or normal form by isFull, 3 opens recharge, and any other
        // type only closes.
        val sureResId = when (item.inGoodsType) {
            2, 4 -> R.drawable.tre2_confirm_dialog_btn_work_shops
            3 -> R.drawable.tre2_confirm_dialog_btn_recharge
            else -> R.drawable.tre2_confirm_dialog_btn_confirm
        }
        dialog.setSureButton(sureResId) {
            when (item.inGoodsType) {
                2, 4 -> {
                    VLRouter.start(
                        "JHSS://MHT/" + (if (isFull) "ContributeCarUpFull" else "ContributeCarUp"),
                        dialog.context
                    )
                }

                3 -> {
                    VLRouter.start("JHSS://MHT/Recharge", dialog.context)
                }
            }
        }
        dialog.inflateContent(R.layout.tre2_dialog_award_view)
        ImageLoader.getInstance().load(item.inGoodsImg, dialog.findViewById(R.id.mIvGoodIcon))
        dialog.findViewById<TextView>(R.id.mTvDescription).text =
            item.inGoodsName + " *" + item.inGoodsNum

        dialog.show()
    }

    /**
     * Places the dialog at the bottom after the base class fills the params; null params are left
     * as they are.
     */
    override fun applyLayoutParams(lp: FrameLayout.LayoutParams?) {
        super.applyLayoutParams(lp)
        lp?.gravity = Gravity.BOTTOM
    }

    override fun dismiss() {
        super.dismiss()
    }

}
