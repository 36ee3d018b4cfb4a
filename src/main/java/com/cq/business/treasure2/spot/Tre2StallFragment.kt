/*
 * Screen for publishing a stall exchange: the user picks an outgoing and an incoming prop, sets
 * options with checkboxes, and sends the request through Tre2Model.addExchange. The parent
 * Tre2StallPFragment supplies the prop dialogs, the publish-button text and the confirmation step
 * that leads to doPublish. Because mBinding is set in onViewCreated, applyConfig must only be
 * called after the view exists.
 */
package com.cq.business.treasure2.spot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.cq.business.treasure2.PublishConfig
import com.cq.business.treasure2.PublishPropInfo
import com.cq.business.treasure2.R
import com.cq.business.treasure2.Tre2Activity
import com.cq.business.treasure2.Tre2Model
import com.cq.business.treasure2.ann.Treasure2HSAnn
import com.cq.business.treasure2.databinding.Tre2StallFragmentBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.bus.postEmpty
import com.cq.library.http.okx.api.NoResult
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain

class Tre2StallFragment : Fragment() {

    /**
     * Looked up on every access; it is null when the host is not a Tre2StallPFragment, and then
     * the dialogs, confirmation and back-stack pop silently do nothing.
     */
    private val parentPFragment: Tre2StallPFragment? get() = parentFragment as? Tre2StallPFragment

    /**
     * Reading this before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: Tre2StallFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When hosted in Tre2Activity the full layout is used. Both layouts must hold the views
        // Tre2StallFragmentBinding expects, since bind is called on whichever one is inflated.
        val layoutId = if (activity is Tre2Activity) {
            R.layout.tre2_stall_fragment_full
        } else {
            R.layout.tre2_stall_fragment
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding = Tre2StallFragmentBinding.bind(view)

        mBinding.mSelectPropLayout.setInClickProcessor {
            parentPFragment?.inViewDialog
        }

        mBinding.mSelectPropLayout.setOutClickProcessor {
            parentPFragment?.outViewDialog
        }

        // Each of the three advanced checkboxes hands checkVip's result to its interceptor, so
        // users whose noble level is 0 or below get true and see the toast.
        mBinding.mLvCheckBox.setCheckInterceptor {
            checkVip()
        }
        mBinding.mNobleCheckBox.setCheckInterceptor {
            checkVip()
        }
        mBinding.mSure2CheckBox.setCheckInterceptor {
            checkVip()
        }

        mBinding.mPublishTv.setSafeClickListener {
            /* 点击发布 */
            Treasure2HSAnn.trackStallPublishClick()

            // Both props must be selected, and the same toast is shown whichever one is missing.
            val inProp = mBinding.mSelectPropLayout.inProp ?: run {
                ToastUtils.showIgnoringTokenError("请选择得到和换出的材料")
                return@setSafeClickListener
            }

            val outProp = mBinding.mSelectPropLayout.outProp ?: run {
                ToastUtils.showIgnoringTokenError("请选择得到和换出的材料")
                return@setSafeClickListener
            }

            // The request is sent only from the parent's confirmation callback, which is told
            // whether top placement is checked.
            parentPFragment?.showTopPublishDialog(mBinding.mTopCheckBox.isChecked) {
                doPublish(outProp, inProp)
            }
        }
    }

    private fun checkVip(): Boolean {
        val isNotVip = FUser.getNobleLevel() <= 0
        if (isNotVip) {
            ToastUtils.showIgnoringTokenError("开通任意贵族即可开启高级设置")
        }
        return isNotVip
    }

    fun applyConfig(config: PublishConfig) {
        // Only the incoming prop is cleared; the outgoing selection stays.
        mBinding.mSelectPropLayout.inProp = null
        mBinding.mPublishTv.text = parentPFragment?.buildFreeText()
        mBinding.mTopCheckBox.setTitleTxt("热门位置（消耗糖果${config.topPrice}个）")
        mBinding.mSelectPropLayout.setTipContent(config.goodsContent)
    }

    private fun doPublish(outProp: PublishPropInfo, inProp: PublishPropInfo) {
        // Publishing goes ahead only when FUser.isEnabledForUser() returns false; otherwise the
        // confirmed click does nothing.
        if (!FUser.isEnabledForUser()) {
            /* 解决模式 */
            val mode = when (mBinding.mSure2CheckBox.isChecked) {
                // Mode is 3 when mSure2CheckBox is checked, otherwise 2.
                true -> 3
                false -> 2
            }

            /* 要换出的道具 */
            val prop = outProp.goodsId to mBinding.mSelectPropLayout.outPropCount

            /* 要换入的道具 */
            val inPropInfo = inProp.goodsId to mBinding.mSelectPropLayout.inPropCount

            /* 贵族要求 */
            val noble = StringBuilder().let { sb ->
                if (mBinding.mNobleCheckBox.isChecked) {
                    // Noble only gives "1,", level only gives "2", both give "1,2" and neither
                    // gives "0".
                    sb.append("1,")
                }
                if (mBinding.mLvCheckBox.isChecked) {
                    sb.append("2")
                }
                if (sb.isEmpty()) {
                    return@let "0"
                }
                sb
            }

            /* 是否置顶 */
            val top = when (mBinding.mTopCheckBox.isChecked) {
                // Top flag is 1 when the top checkbox is checked, otherwise 0.
                true -> 1
                false -> 0
            }

            // The second parameter keeps its default value
            Tre2Model.addExchange(
                mode,
                outInfo = prop,
                inInfo = inPropInfo,
                showType = noble,
                top = top
            ).lifeOnMain(this)
                .subscribe(CallObserverImpl<NoResult>().apply {
                    // On success the fragment posts the refresh event, pops the parent's back
                    // stack and, inside Tre2Activity only, refreshes the "MoneyTg" counter.
                    setSuccessAction {
                        ToastUtils.showIgnoringTokenError("发布成功")
                        "tre2.refresh.notify.428".postEmpty()
                        parentPFragment?.parentFragmentManager?.popBackStack()
                        if (activity is Tre2Activity) {
                            FUser.getCounters().refresh("MoneyTg")
                        }
                        Treasure2HSAnn.trackStallPublishResult(1)
                    }

                    // Failures are only tracked with result 0; no toast is shown here.
                    setErrorAction { i, s ->
                        Treasure2HSAnn.trackStallPublishResult(0)
                    }
                })
        }
    }
}
