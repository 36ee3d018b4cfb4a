/*
 * Shows a centred popup offering one guide-task reward and claims it when tapped. Call setType
 * before bindData and show, because the images, tip text and tracking events are all chosen from
 * that key. A tap checks whether a phone number is bound. ClickRunnable then runs at once or is
 * handed to FUser.bindPhone. It claims the award, turns it into a router link or car data,
 * dismisses the dialog and acts on the result half a second later.
 */
package com.cq.business.task.v10

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import com.android.imageload.v2.ImageLoader
import com.cq.business.task.v10.databinding.TaskV10DialogBinding
import com.cq.business.task.v10.model.TaskV10HSAnn
import com.cq.business.task.v10.model.TaskV10Item
import com.cq.business.task.v10.model.TaskV10Model
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.router.VLRouter

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class TaskV10Dialog(context: Context) : WboDialogParent(context) {
    private val binding = TaskV10DialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    /**
     * Stays empty until setType is called. An empty or unknown key gets resource id 0 for both
     * images, an empty tip and no tracking events.
     */
    private var type = ""
    fun setType(key: String) {
        this.type = key
    }

    fun bindData(data: TaskV10Item) {
        binding.mBgView.setImageResource(getPicResId(type))
        binding.mBtnView.setImageResource(getIconResId(type))
        binding.mTipsView.text = getTipText(type)
        // Only the first award is displayed. An empty list leaves the name and icon views as they
        // were inflated.
        data.awardList.getOrNull(0)?.let {
            binding.goodNameView.text = it.awardRemark
            ImageLoader.getInstance().load(it.awardImg, binding.goodIconView)
        }

        binding.mBtnView.setSafeClickListener {
            reportClick()
            TaskV10Model.checkPhoneBound().lifeOnMain(this).subscribe(CallObserverImpl<Boolean>().apply {
                onSuccess { bound ->
                    // Without a bound phone number the award is claimed after binding
                    if (bound) {
                        ClickRunnable(this@TaskV10Dialog, type, data).run()
                    } else {
                        FUser.bindPhone(binding.root.context, "13", null, ClickRunnable(this@TaskV10Dialog, type, data))
                    }
                }
            })
        }
    }

    override fun configAttrs(
        winAttrs: WindowManager.LayoutParams?,
        window: Window?,
        isTopActivity: Boolean
    ) {
        // The parent always receives true for isTopActivity, whatever value was passed in.
        super.configAttrs(winAttrs, window, true)
        winAttrs?.let {
            it.gravity = Gravity.CENTER
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun show() {
        super.show()
        reportShow()
    }

    private fun reportShow() {
        when (type) {
            "car" -> TaskV10HSAnn.showCar()
            "lucky" -> TaskV10HSAnn.showGift()
            "joyegg" -> TaskV10HSAnn.showEgg()
        }
    }

    private fun reportClick() {
        when (type) {
            "car" -> TaskV10HSAnn.clickCar()
            "lucky" -> TaskV10HSAnn.clickGift()
            "joyegg" -> TaskV10HSAnn.clickEgg()
        }
    }

    /**
     * It is a nested class, not an inner one, so it holds the dialog explicitly and can be handed
     * to FUser.bindPhone as a plain Runnable.
     */
    class ClickRunnable(
        val dialog: WboDialogParent,
        val key: String,
        val item: TaskV10Item
    ) : Runnable {
        override fun run() {
            // The context is read up front so the delayed action below can still use it after the
            // dialog is dismissed.
            val context = dialog.context
            // Maps the claimed awards to one value whose type picks the action: a String is opened
            // as a router link, and a JSONObject is passed to FRoom.updateFromJson. Any key other
            // than the three known ones becomes an error, which only dismisses the dialog.
            TaskV10Model.receiveTaskAwards(item.taskId).flatMap {
                // An empty award list makes first() throw. The chain delivers that to onError,
                // which dismisses the dialog.
                val award = it.first()
                // Resolves the received award into a router link or a car info payload
                when (key) {
                    "lucky" -> Observable.just("JHSS://MHT/openBag?goodsId=" + award.awardId)

                    "car" -> {
                        // The response body is wrapped as {"result": body plus carId, "fc":
                        // "Car"}. A body that is not a JSON object makes JSONObject throw, and the
                        // chain ends in onError.
                        XOk.get(UrlDomainConstants.getApi("fee/car/contribute/extendInfo"))
                            .addXiu(XiuMap.login().add("carId", "${award.awardId}"))
                            .asResponse(String::class.java).map {
                                JSONObject().apply {
                                    putOpt("result", JSONObject(it).putOpt("carId", award.awardId))
                                    putOpt("fc", "Car")
                                }
                            }
                    }

                    "joyegg" -> {
                        Observable.just(item.iconInfo.shortLink2)
                    }

                    else -> Observable.error(RuntimeException())
                }
            }.lifeOnMain(dialog).subscribe(CallObserverImpl<Any>().apply {
                onSuccess { t ->
                    XScheduler.getMainScheduler().postDelayed({
                        when (t) {
                            is String -> {
                                VLRouter.start(t, context)
                            }

                            is JSONObject -> {
                                FRoom.updateFromJson(t)
                            }
                        }
                    }, 500, TimeUnit.MILLISECONDS)
                    dialog.dismiss()
                }

                onError { _, _ ->
                    dialog.dismiss()
                }
            })
        }
    }

    private fun getTipText(key: String): String {
        // "lucky" and "joyegg" share the first tip, "car" gets the second, and any other key gets
        // an empty string.
        return "赠送幸运礼物可获千倍大奖哦！".takeIf { key in listOf("lucky", "joyegg") }
            ?: "工坊可查看座驾详情哦！".takeIf { key == "car" } ?: ""
    }

    private fun getIconResId(key: String): Int {
        return R.drawable.task_v10_pic_4.takeIf { key == "lucky" }
            ?: R.drawable.task_v10_pic_3.takeIf { key == "car" }
            ?: R.drawable.task_v10_pic_5.takeIf { key == "joyegg" } ?: 0
    }

    private fun getPicResId(key: String): Int {
        return R.drawable.task_v10_pic_6.takeIf { key == "lucky" }
            ?: R.drawable.task_v10_pic_1.takeIf { key == "car" }
            ?: R.drawable.task_v10_pic_7.takeIf { key == "joyegg" } ?: 0
    }
}
