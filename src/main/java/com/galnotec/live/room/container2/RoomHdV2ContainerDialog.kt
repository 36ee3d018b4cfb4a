/*
 * Shows a bottom sheet dialog that hosts one room business screen, picked by a business code
 * string. showDialog removes any dialog already shown under the same code-based tag, stores the
 * code and optional caller arguments in the dialog's arguments, and shows the dialog at once.
 * onViewCreated fetches the item for that code. On success, bindItem fills in the icon and title,
 * and showContentFragment puts in the child fragment built by createFragment, merging the caller's
 * arguments into it. A load error, a close click, a back press, or a code that maps to no fragment
 * dismisses the dialog.
 */
package com.galnotec.live.room.container2

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.business.car2.Car2Fragment
import com.cq.business.guard.GuardV8Fragment
import com.cq.business.task.v8.TaskV8CenterFragment
import com.cq.business.treasure2.Tre2Fragment
import com.cq.business.tul.TulFragment
import com.cq.business.workshop.WorkshopFragment
import com.cq.game.room.blindbox.v2.BlindBoxFragmentV2
import com.cq.game.room.ws.main.WestSwimFragment
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.room.abv2.ABV2Fragment
import com.cq2.app.FApp
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.DialogOwner
import com.galnotec.live.dialog.FWboDialogParent
import com.galnotec.live.room.container2.model.RoomHdV2Item
import com.galnotec.live.room.container2.model.RoomHdV2Model
import com.galnotec.live.web.WebFragment
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomHdContainerDialogBinding

import org.json.JSONObject

@NBSInstrumented
class RoomHdV2ContainerDialog : FWboDialogParent(R.layout.room_hd_container_dialog) {

    companion object {
        @JvmStatic
        fun showDialog(activity: FragmentActivity, businessCode: String, arguments: Bundle?) {
            // Codes rejected by isVivoBlack return before any existing dialog is dismissed or a
            // new one shown.
            if (businessCode.isVivoBlack()) {
                return
            }
            // The tag holds the business code, so this removes only an earlier dialog for the same
            // code, and dialogs for other codes stay.
            dismissExisting(activity, businessCode)
            val fragmentManager = activity.supportFragmentManager
            val dialog = RoomHdV2ContainerDialog()
            dialog.arguments = Bundle().also {
                it.putString("businessCode", businessCode)
                if (arguments != null) {
                    // Caller arguments are nested under "args0" so they stay apart from the
                    // dialog's own key, and showContentFragment later hands them to the child
                    // fragment.
                    it.putBundle("args0", arguments)
                }
            }
            dialog.show(fragmentManager, "RoomHdV2ContainerDialog/$businessCode")
            // Runs the show transaction now, so a later findFragmentByTag with this tag finds the
            // dialog.
            fragmentManager.executePendingTransactions()
        }

        @JvmStatic
        fun dismissExisting(activity: FragmentActivity, businessCode: String) {
            val fragmentManager = activity.supportFragmentManager
            val fragment = fragmentManager.findFragmentByTag("RoomHdV2ContainerDialog/$businessCode")
            if (fragment is DialogFragment) {
                // Dismissing with state loss allowed still works after the activity has saved its
                // state, and executing pending transactions finishes the removal before showDialog
                // adds a new dialog with the same tag.
                fragment.dismissAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        }

        // True when the business code must not be shown; only the listed codes stay allowed while the flag is set
        fun String.isVivoBlack(): Boolean {
            // With live business on nothing is excluded; with it off, codes other than
            // the three listed are rejected.
            if (!FApp.isLiveBusinessOff()) {
                return false
            }
            return when (this) {
                "Guard",
                "GiftWall",
                "Inner/UserList" -> {
                    false
                }
                else -> true
            }
        }
    }

    /**
     * Sends one visit event for each of the five listed codes, and any other code sends nothing;
     * onViewCreated calls it once each time the view is created.
     */
    fun trackBusinessVisit(
        businessCode: String
    ) {
        when (businessCode) {
            "ContributeCarUp" -> {
                HsSDK.trackEvent("WorkshopVisit", JSONObject())
            }
            "ContributeCarV3" -> {
                HsSDK.trackEvent("NewmountVisit", JSONObject())
            }
            "PersonalStore" -> {
                HsSDK.trackEvent("Pavilionvisit", JSONObject())
            }
            "BlindBoxV2" -> {
                HsSDK.trackEvent("Boxvisit", JSONObject())
            }
            "RoomTask" -> {
                HsSDK.trackEvent("MissionVisit", JSONObject())
            }
            else -> {
            }
        }
    }

    /**
     * Set in onViewCreated, and bindItem and onCancel read it, so they must not run before the
     * view is created.
     */
    lateinit var mBinding: RoomHdContainerDialogBinding

    /**
     * Builds a new fragment instance for the item's business code, where "DragonSlash" and
     * "DragonSlashV3" share one screen. Returning null makes showContentFragment dismiss the
     * dialog.
     */
    fun createFragment(item: RoomHdV2Item): Fragment? {
        val businessCode = item.businessCode
        when (businessCode) {
            "ContributeCarUp" -> {
                return WorkshopFragment()
            }
            "ContributeCarV3" -> {
                return Car2Fragment()
            }
            "BlindBoxV2" -> {
                return BlindBoxFragmentV2()
            }
            "Guard" -> {
                return GuardV8Fragment()
            }
            "GiftWall" -> {
                return ABV2Fragment()
            }
            "PersonalStore" -> {
                return Tre2Fragment()
            }
            "DragonSlash", "DragonSlashV3" -> {
                return TulFragment()
            }
            "BrawlingWest" -> {
                return WestSwimFragment()
            }
            "RoomTask" -> {
                return TaskV8CenterFragment()
            }
            "Inner/UserList" -> {
                return RoomUserListFragment()
            }
            "Inner/JcAct" -> {
                return RoomJcActFragment()
            }
            else -> {
                // Other codes open their url in a web page unless the click type is "1"
                val params = item.clickInfo.m
                if (params.isNotEmpty()) {
                    // toString on a missing key gives "null", which is not "1", so an item with no
                    // type opens the web page; a numeric 1 held as a Double prints as "1.0", so
                    // both forms count as type 1.
                    val type = params["type"].toString()
                    if (type != "1" && type != "1.0") {
                        return WebFragment.newInstance(params["url"].toString(), false)
                    }
                }
                return null
            }
        }
    }

    fun showContentFragment(item: RoomHdV2Item) {
        // childFragmentManager throws when the fragment has no host, and in that case the method
        // returns without doing anything.
        val fragmentManager = runCatching {
            childFragmentManager
        }
            .getOrNull()
            ?: return
        val fragment = createFragment(item)
        if (fragment != null) {
            // The caller's bundle becomes the fragment's arguments if it has none; otherwise its
            // entries are copied in, overwriting any keys the fragment already set.
            arguments?.getBundle("args0")?.let {
                val bundle = fragment.arguments
                if (bundle == null) {
                    fragment.arguments = it
                } else {
                    bundle.putAll(it)
                }
            }
            fragmentManager.beginTransaction()
                .replace(R.id.mContentLayout, fragment)
                .commitNowAllowingStateLoss()
        } else {
            // No fragment exists for this item, so the empty dialog is closed.
            dismiss()
        }
    }

    private fun bindItem(item: RoomHdV2Item) {
        ImageLoader.getInstance().load(
            ImageConfig.create(mBinding.iconIv, item.img, ImageOptions.create(0).withDefaults(), false)
        )
        mBinding.titleTv.text = item.businessName
        showContentFragment(item)
    }

    private fun onLoadError(code: Int, msg: String) {
        dismiss()
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Besides cancelling this dialog, asks DialogOwner to dismiss all dialogs for the root
        // view's context.
        DialogOwner.dismissAll(mBinding.root.context)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The code the dialog was shown with, read back from the arguments set in showDialog.
        val businessCode = arguments?.getString("businessCode") ?: ""
        mBinding = RoomHdContainerDialogBinding.bind(view)
        // The "Inner/JcAct" screen shows endTv in place of the close icon, and every other code
        // shows the close icon and hides endTv.
        mBinding.endTv.visibility = if (businessCode == "Inner/JcAct") {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.closeIv.visibility = if (businessCode == "Inner/JcAct") {
            View.GONE
        } else {
            View.VISIBLE
        }
        mBinding.closeIv.setSafeClickListener { onCloseClick(it) }
        // lifeOnMain ties the request to this fragment's lifecycle and delivers results on the
        // main thread, so bindItem can touch views.
        RoomHdV2Model.fetchBusinessInfo(businessCode)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<RoomHdV2Item>().apply {
                    setSuccessAction {
                        bindItem(it)
                    }
                    // Any load error closes the dialog.
                    setErrorAction { code, msg ->
                        onLoadError(code.toInt(), msg)
                    }
                }
            )
        trackBusinessVisit(businessCode)
    }

    /**
     * A back press dismisses the dialog and reports the press as handled.
     */
    override fun isBackPressBlocked(): Boolean {
        dismiss()
        return true
    }

    override fun setWindowBackground(
        attributes: WindowManager.LayoutParams?,
        dialogWindow: Window?,
        fullScreen: Boolean
    ) {
        // Passes true for fullScreen whatever the caller gave. The window is then set to full
        // width and 519 dp tall, pinned to the bottom, with no dimming behind it.
        super.setWindowBackground(attributes, dialogWindow, true)
        attributes?.let {
            it.width = LinearLayout.LayoutParams.MATCH_PARENT
            it.height = appContext.dipToPx(519f)
            it.gravity = Gravity.BOTTOM
            it.dimAmount = 0f
        }
    }
}
