/*
 * Shows a centered popup for a pig-themed activity and keeps one dialog instance per host
 * activity. The static show entry finds a FragmentActivity, either from the given context or from
 * a tracked activity that is not one of the listed charge screens. It then loads the activity
 * config for the payload's actName, and only after that fills in and shows the dialog. showData
 * stores the raw JSON, binds images and text from the per-activity image and config stores, shows
 * the dialog and records today as shown. The detail and buy buttons read that stored JSON, and
 * both lead to a recommend-room route, with buy going through a charge dialog first.
 */
package com.cq.business.superpig2025

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.cq.business.superpig2025.databinding.DialogSuperLuckilyBinding
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.cq.library.json.JsonUtils
import com.cq.library.utils.urlEncode
import com.cq2.app.FApp
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.router.VLRouter
import org.json.JSONObject

class SuperPig2025LuckilyDialog(context: Context) : WboDialogParent(context) {
    companion object {
        /**
         * Compares fully qualified runtime class names, so a subclass of one of the listed screens
         * still counts as a non-charge activity.
         */
        private fun isNotChargeActivity(activity: Activity): Boolean {
            return !chargeActivityNames.contains(activity.javaClass.name)
        }

        private val chargeActivityNames = arrayOf(
            "com.galnotec.live.charge.ChargeV2Activity",
            "com.galnotec.live.charge.view.ChargeActivity",
            "com.galnotec.live.room.optimization.gift.series.button.SeriesButtonActivity",
        )

        /**
         * Looks up a dialog cached on the activity under a fixed key and creates and stores one on
         * first use, so repeated calls for the same activity reuse one dialog and only refresh its
         * data.
         */
        private fun showInActivity(newActivity: FragmentActivity, dat: String, from: String) {
            val dialog = (newActivity.getExtra("SuperPig2025LuckilyDialog_250612") ?: let {
                SuperPig2025LuckilyDialog(newActivity).apply {
                    newActivity.putExtra("SuperPig2025LuckilyDialog_250612", this)
                }
            }) as SuperPig2025LuckilyDialog
            dialog.showData(dat, from)
        }

        /**
         * Uses ActivityManager.findActivity with the non-charge filter only when context is null
         * or gives no FragmentActivity; if neither yields one, it returns without showing
         * anything.
         */
        fun show(context: Context?, data: String, from: String) {
            val fragmentActivity = context?.fActivity ?: let {
                val newActivity = ActivityManager.findActivity {
                    isNotChargeActivity(it)
                }
                newActivity?.fActivity
            } ?: return
            //获取配置实例
            val actName = JsonUtils.getString(data, "actName")
            // The dialog is shown only from the load callback, so showData reads config and images
            // for this actName after they have been loaded.
            FSuperPig2025.Config.getOrCreate(actName).load(fragmentActivity) {
                showInActivity(fragmentActivity, data, from)
            }
        }
    }

    private val binding: DialogSuperLuckilyBinding =
        DialogSuperLuckilyBinding.inflate(layoutInflater)
    /**
     * Raw JSON from the last showData call; the buttons and the attach tracking read actName, rmb,
     * from, pigId and userType from it, and while it is empty the detail button only dismisses.
     */
    var dataJson = ""
    /**
     * Selects the trigger label in onAttachedToWindow: empty means the userType label is used,
     * anything else means the retention label.
     */
    var from = ""

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        binding.btnClose.setSafeClickListener {
            dismiss()
        }
        binding.btnDetail.setSafeClickListener {
            //跳转活动详情
            if (dataJson.isNotEmpty()) {
                // Builds an inner RoomHd link with business code "ActIcon_" plus actName, then
                // URL-encodes it into the operate parameter of a RecommendRoom link with type 39,
                // the same shape openRecommendRoom builds.
                var shortLink = "JHSS://MHT/RoomHd?" +
                        "hd_businessCode=ActIcon_${JsonUtils.getString(dataJson, "actName")}" +
                        "&hd_typeId=1"
                shortLink = "JHSS://MHT/RecommendRoom" +
                        "?type=39&operate=${shortLink.urlEncode()}"
                VLRouter.start(shortLink, context)

                //打点、详情点击
                SuperPig2025HSAnn.trackPaymentPopup(
                    detailClick = "详情点击"
                )
            }
            dismiss()
        }
        binding.btnBuy.setSafeClickListener {
            //去购买
            val rmb = JsonUtils.getString(dataJson, "rmb")
            // This local shadows the field and is read from the JSON payload, not from the from
            // argument given to show.
            val from = JsonUtils.getString(dataJson, "from")
            val pigId = JsonUtils.getString(dataJson, "pigId")
            // The amount falls back to 0.0 when rmb is missing or not numeric, pigId travels as a
            // small JSON extra, and the trailing lambda opens the recommend room.
            FApp.showChargeTpDialog(
                context,
                rmb.toDoubleOrNull() ?: 0.0,
                "22",
                from,
                JSONObject().put("pigId", pigId).toString(),
                {
                    openRecommendRoom(context)
                }
            )

            //购买点击
            SuperPig2025HSAnn.trackPaymentPopup(
                purchaseClick = "购买点击"
            )
        }
    }

    /**
     * Dismisses first, then routes with the same link shape as the detail button.
     */
    private fun openRecommendRoom(context: Context) {
        //打开推荐房
        dismiss()
        var shortLink = "JHSS://MHT/RoomHd?" +
                "hd_businessCode=ActIcon_${JsonUtils.getString(dataJson, "actName")}" +
                "&hd_typeId=1"
        shortLink = "JHSS://MHT/RecommendRoom" +
                "?type=39&operate=${shortLink.urlEncode()}"
        VLRouter.start(shortLink, context)
    }

    /**
     * Maps the userType codes "1", "2" and "3" to tracking labels; any other value, including a
     * missing one, gives an empty label.
     */
    private fun userTypeLabel(userType: String): String {
        when (userType) {
            "1" -> {
                return "02-沉默用户回归"
            }
            "2" -> {
                return "03-高活跃用户"
            }
            "3" -> {
                return "04-低欲望用户激活"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Has to run before the dialog attaches, since onAttachedToWindow reads dataJson and from.
     * Image names are pigId.png for the background, pigId_c.png for the card and a fixed 5.png for
     * the close button.
     */
    fun showData(data: String, from: String) {
        dataJson = data
        this.from = from
        val actName = JsonUtils.getString(data, "actName")
        val pigId = JsonUtils.getString(data, "pigId")
        binding.dialogBg.loadImage(FSuperPig2025.Image.getOrCreate(actName).getImageUrl("$pigId.png"), 0)
        binding.dialogCard.loadImage(FSuperPig2025.Image.getOrCreate(actName).getImageUrl("${pigId}_c.png"), 0)
        binding.btnClose.loadImage(FSuperPig2025.Image.getOrCreate(actName).getImageUrl("5.png"), 0)
        
        val text = FSuperPig2025.Config.getOrCreate(actName).getValue("text_1")
        binding.dialogText.text = text
        binding.dialogText.setTextColorSafely(
            FSuperPig2025.Config.getOrCreate(actName).getValue("color_1")
        )
        // Each call shows the dialog again and re-marks today, including when a cached instance is
        // reused.
        super.show()

        //记录今天已展示
        SuperPig2025Model.markCheckedInToday()
    }

    /**
     * Forces a centered 284 by 515 dp window and passes true for isAutoSize whatever value was
     * given.
     */
    override fun configAttrs(
        attrs: WindowManager.LayoutParams?,
        win: Window?, isAutoSize: Boolean
    ) {
        attrs?.gravity = Gravity.CENTER
        attrs?.width = context.dipToPx(284f)
        attrs?.height = context.dipToPx(515f)

        super.configAttrs(attrs, win, true)
    }

    /**
     * Sends one impression event per attach; an empty from yields the label for the payload's
     * userType, otherwise the fixed retention label.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        //打点：展示用户类型、弹层展示
        if (from.isEmpty()) {
            var userType = JsonUtils.getString(dataJson, "userType")
            SuperPig2025HSAnn.trackPaymentPopup(
                triggerSource = userTypeLabel(userType)
            )

        } else {
            SuperPig2025HSAnn.trackPaymentPopup(
                triggerSource = "01-用户未充值挽留"
            )
        }
    }
}
