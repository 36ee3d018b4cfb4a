/*
 * Links the JoyEgg message stream to the egg fragment in both directions. initEggPanel and
 * onEggClicked send requests through the provider's setParams. Replies come back through
 * handleEggResponse, are filtered, and go to dispatchEggMessage, which drives the fragment. No
 * fragment reference is stored: each access looks the fragment up by a tag built from
 * EggModel.resourceVersion, so showing and finding it rely on the same version. Parsing happens on
 * the calling thread, while most fragment updates are posted to the main scheduler.
 */
package com.rensano.egg2

import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.json.JsonUtils
import com.cq2.app.FApp
import com.rxjava.rxlife.lifeOnMain
import com.rensano.base.errorprocess.ErrorUtils
import com.rensano.egg2.bean.EggPanelBean
import com.rensano.egg2.bean.EggResultBean
import com.rensano.egg2.game.Egg2Fragment
import com.rensano.egg2.game.Egg2LoadFailDialog
import com.rensano.egg2.game.model.EggModel
import org.json.JSONObject

/**
 * 处理JoyEgg消息并转发给砸蛋界面，通过provider发送砸蛋请求
 */
class Egg2Controller(private val mProvider: IEgg2Provider) : Egg2Fragment.OnEggClickListener {

    /**
     * When the provider is disabled the fragment is reset, so it is not left mid-smash. A reply
     * with fc JoyEggSmashEgg is later dispatched to startEgg.
     */
    override fun onEggClicked(chipId: Int, count: Int, amount: Long, userGuide: Int) {
        if (!mProvider.isEnabled) {
            ToastUtils.showIgnoringTokenError("网络已断开")
            eggFragment?.resetEgg()
            return
        }
        mProvider.setParams(
            mapOf(
                "fc" to "JoyEggSmashEgg",
                "chipId" to chipId,
                "count" to count,
                "amount" to amount,
                "userGuide" to userGuide
            )
        )
    }

    /**
     * Returns true when the message is consumed here. JoyEggFreeTips, names without the JoyEgg
     * prefix, and any fc containing EggNewAutoPanel return false. For example, "JoyEggSmashEgg"
     * with status 1 has its result dispatched and returns true.
     */
    fun handleEggResponse(fc: String, msg: JSONObject): Boolean {
        return when {
            fc == "JoyEggFreeTips" -> false
            !fc.startsWith("JoyEgg") -> false
            fc.contains("EggNewAutoPanel") -> false
            // With live business off, egg messages are reported as handled without being dispatched.
            FApp.isLiveBusinessOff() -> true
            else -> {
                // If result is missing, it defaults to "{}", so the parsers still receive a JSON
                // object.
                if (JsonUtils.getInt(msg, "status") == 1) {//通用Json返回
                    val result = JsonUtils.getString(msg, "result", "{}")
                    dispatchEggMessage(fc, result)
                } else {
                    val errorCode = JsonUtils.getInt(msg, "errorCode")
                    val errorMsg = JsonUtils.getString(msg, "errorMsg")
                    // Error codes become hyphenated internal names, and errorMsg takes the place
                    // of the result. Codes 552020 and 553068 both map to NoBalanceError, and any
                    // unknown code maps to OtherError.
                    when (errorCode) {
                        552020 -> {//金额不足
                            dispatchEggMessage("JoyEgg-NoBalanceError", errorMsg)
                        }
                        553007 -> {//当前芯片不可用
                            dispatchEggMessage("JoyEgg-ChipError", errorMsg)
                        }
                        553068 -> {
                            dispatchEggMessage("JoyEgg-NoBalanceError", errorMsg)
                        }
                        else -> {
                            dispatchEggMessage("JoyEgg-OtherError", errorMsg)
                        }
                    }
                }
                // Both successful and error replies count as handled.
                true
            }
        }
    }

    fun removeEggFragment() {
        val eggFragment = eggFragment
        if (eggFragment != null) {
            eggFragment.removeFragment()
        }
    }

    /**
     * A name that matches no branch is ignored.
     */
    private fun dispatchEggMessage(fc: String, result: String) {
        when (fc) {
            "JoyEggInitPanel" -> {
                val eggPanelJsonBean = JsonUtils.jsonToObject(result, EggPanelBean::class.java)
                XScheduler.mainScheduler.post {
                    // The null check runs again inside the posted block, so a repeated InitPanel
                    // reply does not add a second fragment.
                    if (eggFragment == null) {
                        mProvider.showFragment(
                            Egg2Fragment.newInstance(
                                eggPanelJsonBean,
                                this
                            ), "eggFragment-" + EggModel.resourceVersion
                        )
                    }
                }
            }
            "JoyEggFreeChipChange" -> {
                val freeChip = JsonUtils.getInt(result, "freeChip")
                XScheduler.mainScheduler.post {
                    eggFragment?.updateFreeChips(freeChip)
                }
            }
            "JoyEggSmashEgg" -> {
                val eggResultJsonBean = JsonUtils.jsonToObject(result, EggResultBean::class.java)
                XScheduler.mainScheduler.post {
                    eggFragment?.startEgg(mProvider.getDialogProvider(), eggResultJsonBean)
                    eggFragment?.updateUserGuide(0)
                }
            }
            "JoyEgg-ChipError" -> {
                // When no fragment is shown, nothing happens. Otherwise the chip list is
                // refetched, and on both success and failure the message is shown and the egg
                // reset. Callbacks arrive on the main thread, bound to the fragment's lifecycle.
                eggFragment?.let { fragment ->
                    EggModel.fetchChipList()
                        .lifeOnMain(fragment)
                        .subscribe(CallObserverImpl<List<EggPanelBean.ChipListBean>>().apply {
                            successAction = {
                                fragment.updateChips(it)
                                Egg2LoadFailDialog.showFailMessage(
                                    fragment.activity,
                                    result
                                )
                                fragment.resetEgg()
                            }
                            errorAction = { _, _ ->
                                Egg2LoadFailDialog.showFailMessage(
                                    fragment.activity,
                                    result
                                )
                                fragment.resetEgg()
                            }
                        })
                }
            }
            "JoyEgg-NoBalanceError" -> {
                // The error is reported with code 552020 even when the server sent 553068.
                ErrorUtils.dispatchError(552020, "砸蛋余额不足", "JoyEggSmashEgg")
                XScheduler.mainScheduler.post {
                    eggFragment?.resetEgg()
                }
            }
            "JoyEgg-OtherError" -> {
                XScheduler.mainScheduler.post {
                    eggFragment?.resetEgg()
                }
            }
        }
    }

    /**
     * This is null when nothing is shown, or when the fragment was shown under a different
     * resourceVersion.
     */
    private val eggFragment: Egg2Fragment?
        get() = mProvider.findFragment("eggFragment-" + EggModel.resourceVersion)

    /**
     * The lookup uses the fixed "v1" tag, independent of resourceVersion.
     */
    val legacyEggFragment get() = mProvider.findFragment("eggFragment-v1")

    fun hasEggFragment(): Boolean = eggFragment != null

    /**
     * Returns true only when a fragment was found and told to close.
     */
    fun dismissIfShowing(): Boolean {
        val fragment = eggFragment ?: return false
        fragment.closeSelf()
        return true
    }

    fun initEggPanel(openType: Int) {
        // No request is sent while the v1 fragment exists. Otherwise the panel appears only once
        // the JoyEggInitPanel reply arrives.
        if (legacyEggFragment != null) {
            return
        }
        mProvider.setParams(
            mapOf(
                "fc" to "JoyEggInitPanel",
                "openType" to openType
            )
        )
    }
}
