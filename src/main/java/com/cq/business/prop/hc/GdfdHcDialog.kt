/*
 * Shows a bottom sheet where the user picks how many items to compose from three materials, then
 * composes them on the server. onViewCreated fetches the current state through GdfdHcModel and
 * passes it to bindData. bindData stores the SelfInfo on the seek bar and sets the seek bar's
 * maximum. Moving the seek bar calls updateCount, which writes the count and the material labels.
 * doCompose reads the count back from that text, calls composeDelete and rebinds with the
 * response. In guideMode the material icons open guide prompts, and the create button stays
 * enabled with zero stock.
 */
package com.cq.business.prop.hc

import android.content.DialogInterface
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.cq.business.prop.ann.GdfdHSAnn
import com.cq.business.prop.hc.databinding.GdfdHcDialogBinding
import com.cq.business.prop.jg.ConfirmGameDialog
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.formatNumber
import com.cq.library.utils.buildSpannable
import com.cq.res.lib.widget.ConfirmDialog
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.FWboDialogParent
import com.galnotec.router.VLRouter

/**
 * 合成仙铁弹窗
 */
class GdfdHcDialog : FWboDialogParent(R.layout.gdfd_hc_dialog) {


    companion object {

        /**
         * 查找当前已显示的弹窗
         */
        fun findDialog(activity: FragmentActivity): GdfdHcDialog? {
            // Looks the dialog up by the same tag that show and showGuide use, so at most one
            // instance is found per activity.
            return activity.supportFragmentManager.findFragmentByTag("#GdfdHcDialog-XQ428") as? GdfdHcDialog
        }

        /**
         * 显示弹窗
         */
        fun show(activity: FragmentActivity, dismissListener: DialogInterface.OnDismissListener? = null) {
            // Returns early when a dialog is already attached under the tag, so repeated calls
            // open only one dialog.
            val d = findDialog(activity)
            if (d != null) return
            val fm = activity.supportFragmentManager
            val dialog = GdfdHcDialog()

            dialog.setDismissListener(dismissListener)
            dialog.show(fm, "#GdfdHcDialog-XQ428")
            // Runs the show transaction at once so that findDialog sees this dialog on the next
            // call.
            fm.executePendingTransactions()
        }

        /**
         * 显示游戏奖励弹框模式
         * @param isGuide 是否为游戏中奖后的引导模式
         */
        fun showGuide(
            activity: FragmentActivity,
            isGuide: Boolean,
            dismissListener: DialogInterface.OnDismissListener?
        ) {
            val d = findDialog(activity)
            if (d != null) return
            val fm = activity.supportFragmentManager
            val dialog = GdfdHcDialog()
            // guideMode is set before show, so it is already in place when bindData first runs.
            dialog.guideMode = isGuide

            dialog.setDismissListener(dismissListener)
            dialog.show(fm, "#GdfdHcDialog-XQ428")
            fm.executePendingTransactions()
        }
    }

    /**
     * 当前是否在游戏中奖后的弹框模式。
     * 这种模式下，引导合成和旧逻辑不一样，需要做一些补充逻辑
     */
    private var guideMode = false

    /**
     * 缓存的引导信息，接口未返回时沿用
     */
    private var guideInfo: List<GuideInfo> = emptyList()

    private lateinit var mBinding: GdfdHcDialogBinding

    /**
     * Ignores the caller's needBlurBg and always asks the parent for a blurred background. The
     * window is full width, 372dp tall and pinned to the bottom.
     */
    override fun setWindowBackground(
        params: WindowManager.LayoutParams,
        window: Window?,
        needBlurBg: Boolean
    ) {
        super.setWindowBackground(params, window, true)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = appContext.dipToPx(372f)
        params.gravity = Gravity.BOTTOM
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mBinding must be assigned before the listeners below and bindData use it.
        mBinding = GdfdHcDialogBinding.bind(view)
        mBinding.mCreateTv.setSafeClickListener {
            onCreateClick(it)
        }
        // 合成产物的图片
        ImageLoader.getInstance()
            .load(ImageConfig.create(mBinding.mItem0Iv, ImageUrlConstants.getGiftImageUrl(1230L)))
        mBinding.tvTip.text = "合成一个仙铁需要糖果1000个、凤羽1个、星魄1个"
        mBinding.mProgressBar.setOnSeekBarChangeListener { seekBar, progress, _ ->
            seekBar?.updateCount(progress)
        }
        // 数量加减
        mBinding.mReduceIv.setOnClickListener {
            // The minus and plus buttons step the seek bar by one. Their enabled state is kept by
            // updateCount.
            mBinding.mProgressBar.progress = mBinding.mProgressBar.progress - 1
        }
        mBinding.mPlusIv.setOnClickListener {
            mBinding.mProgressBar.progress = mBinding.mProgressBar.progress + 1
        }
        // The response arrives through lifeOnMain(this), so bindData runs on the main thread tied
        // to this dialog. Nothing is bound if the call fails.
        GdfdHcModel.fetchComposeInfo()
            .lifeOnMain(this).subscribe(CallObserverImpl<SelfInfo>().apply {
                onSuccess(::bindData)
            })
    }


    private fun bindData(info: SelfInfo) {
        // 记录引导信息
        if (info.guideInfo.isNotEmpty() && guideInfo.isEmpty()) {
            guideInfo = info.guideInfo
        }
        if (guideInfo.isNotEmpty() && info.guideInfo.isEmpty()) {
            info.guideInfo = guideInfo
        }
        // 设置进度条
        mBinding.mProgressBar.putExtraValue("_selfInfo", info)
        mBinding.mItem0DescTv.text = "当前拥有: ${info.xtCount}个\n" +
                "稀有材料可用于酷炫座驾的升星/加固"
        // 三个消耗按钮的图片
        mBinding.mTgIv.setImageResource(R.drawable.wdqb_tg)// 糖果直接写死的本地图片
        ImageLoader.getInstance()
            .load(ImageConfig.create(mBinding.mFyIv, ImageUrlConstants.getGiftImageUrl(1232L)))
        ImageLoader.getInstance()
            .load(ImageConfig.create(mBinding.mXpIv, ImageUrlConstants.getGiftImageUrl(1233L)))
        binding@ run {}
        // The two end labels show the selectable range, from 1 to info.count.
        mBinding.mReduceTv.text = 1.toString()
        mBinding.mPlusTv.text = info.count.toString()
        // 是否能合成
        mBinding.mProgressGp.visibility = if (info.count > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 引导模式下不显示错误提示
        if (guideMode) {
            mBinding.mErrorTv.visibility = View.GONE
            mBinding.mCreateTv.isEnabled = true
            // 点击事件
            mBinding.mTgIv.setSafeClickListener {
                onTgClick(info)
            }
            mBinding.mFyIv.setSafeClickListener {
                onFyClick(info)
            }
            mBinding.mXpIv.setSafeClickListener {
                onXpClick(info)
            }
        } else {
            // 提示信息
            mBinding.mErrorTv.visibility = if (info.count > 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // Outside guide mode, composing is possible only when info.count is above zero.
            mBinding.mCreateTv.isEnabled = info.count > 0
        }
        // Set last, after all labels for this info are written.
        mBinding.mProgressBar.maxCount = info.count
    }


    /**
     * 点击合成
     */
    private fun onCreateClick(view: View) {
        // 打点
        GdfdHSAnn.reportClick()
        // In guide mode nothing happens if no SelfInfo has been bound yet.
        if (guideMode) {
            // 如果是guide，则先判断有没库存，没库存的话，不走接口而是提示
            val info = (mBinding.mProgressBar.getExtraValue("_selfInfo") as SelfInfo?)
            if (info != null) {
                if (info.count > 0) {
                    doCompose()
                } else {
                    val ctx = context ?: return
                    // 弹窗提示
                    ConfirmDialog(ctx).apply {
                        setTitle("")
                        setContentText("点击对应道具免费获取材料")
                    }.show()
                }
            }
        } else {
            doCompose()
        }
    }


    private fun onTgClick(info: SelfInfo) {
        // 游戏引导
        doGuideByWebId(info, 1130L)
    }

    private fun onFyClick(info: SelfInfo) {
        // 游戏引导
        doGuideByWebId(info, 1232L)
    }

    private fun onXpClick(info: SelfInfo) {
        // 游戏引导
        doGuideByWebId(info, 1233L)
    }

    /**
     * 游戏引导
     */
    private fun doGuideByWebId(info: SelfInfo, webId: Long) {
        // A guide dialog opens only when both the content and the URL for this id are non-empty.
        // Otherwise the click does nothing.
        val guideContent = info.getGuideContent(webId)
        val guideUrl = info.getGuideShortUrl(webId)
        if (guideContent.isNotEmpty() && guideUrl.isNotEmpty()) showGuideDialog(
            guideContent,
            guideUrl
        )
    }

    /**
     * 展示获得道具的弹框
     */
    private fun showAwardDialog(awardList: List<AwardInfo>) {
        // Returns without showing anything if the fragment is no longer attached to an activity.
        val ctx = activity ?: return
        ConfirmGameDialog(ctx).apply {
            setDialogTitle("恭喜获得")
            setSureButton("继续合成") {
                // 点击后不做额外处理
            }
            fillContent(awardList)
        }.show()
    }


    /**
     * 格式化数字
     */
    private fun formatCount(count: Int): String {
        // Counts above 999 are divided by 1000, formatted with ###.## and given a K. For example,
        // 1500 becomes 1.5 before formatting. Counts up to 999 are printed as they are.
        return if (count > 999) {
            count.div(1000.0).formatNumber("###.##") + "K"
        } else {
            count.toString()
        }
    }

    /**
     * 更新合成数量
     */
    fun GdfdHcSeekBar.updateCount(currentCount: Int) {
        mBinding.mCountTv.text = "合成数量: $currentCount"
        // 处理按钮点击状态
        mBinding.mReduceIv.isEnabled = currentCount > 1
        mBinding.mPlusIv.isEnabled = currentCount <= max && maxCount > 1

        val info = getExtra("_selfInfo") as SelfInfo?
        if (info != null) {
            // A count of 0 still shows what one item needs.
            val requiredCount = currentCount.coerceAtLeast(1)
            mBinding.mTgTv.text = buildSpannable {
                // Candy below 1000 is shown as the raw number in red. The requirement is written
                // as the count followed by K: with 3 selected, it reads /3K.
                val countText =
                    if (info.contribute < 1000) info.contribute.toString() else info.contribute.div(1000.0)
                        .formatNumber("###.##") + "K"
                appendText("糖果")
                builder.append(Text(countText).apply {
                    if (info.contribute < 1000) setColor("#FF6F6F")
                }.toSpannable())
                appendText("/${requiredCount}K")
            }
            mBinding.mFyTv.text = buildSpannable {
                appendText("凤羽 ")
                builder.append(Text(formatCount(info.fyCount)).apply {
                    // Feather and star stock turn red below 1. Their requirement equals
                    // requiredCount, formatted by formatCount.
                    if (info.fyCount < 1) setColor("#FF6F6F")
                }.toSpannable())
                appendText("/${formatCount(requiredCount)}")
            }
            mBinding.mXpTv.text = buildSpannable {
                appendText("星魄 ")
                builder.append(Text(formatCount(info.xpCount)).apply {
                    if (info.xpCount < 1) setColor("#FF6F6F")
                }.toSpannable())
                appendText("/${formatCount(requiredCount)}")
            }
        }
    }

    private fun showGuideDialog(msg: String, url: String) {

        // Returns if the fragment has no context. "去获取" routes to the URL and also dismisses this
        // compose dialog.
        ConfirmDialog(context ?: return).apply {
            setTitle("")
            setContentText(msg)
            setSureButton(
                "去获取"
            ) {
                VLRouter.start(url, context)
                this@GdfdHcDialog.dismiss()
            }
        }.show()
    }

    private fun doCompose() {
        val text = mBinding.mCountTv.text
        runCatching {
            // The count is read back from mCountTv by skipping the six characters of "合成数量: ". For
            // example, "合成数量: 5" gives 5. If the text is null or not a number, runCatching yields
            // null and no request is sent.
            text!!.subSequence(6, text.length).toString().toInt()
        }.getOrNull()?.let {
            GdfdHcModel.composeDelete(it)
                .lifeOnMain(this).subscribe(CallObserverImpl<SelfInfo>().apply {
                    // On success the awards are shown and the dialog is rebound with the returned
                    // state, which updates the stock and the seek bar maximum. The result is
                    // reported as 1; on error it is reported as 0.
                    onSuccess { info ->
                        showAwardDialog(info.awardList)
                        // 现更新一下弹窗数据
                        bindData(info)
                        // 结果上报
                        GdfdHSAnn.reportResult(1)
                    }
                    onError { code, msg ->
                        // 结果上报
                        GdfdHSAnn.reportResult(0)
                    }
                })
        }

    }
}
