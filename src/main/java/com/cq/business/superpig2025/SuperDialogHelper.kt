/*
 * Shows the event's award dialogs and reports them through SuperPig2025HSAnn. showAwardDialog
 * displays a read-only award list. showClaimDialog lets the user pick one award, and confirmAward
 * sends that choice with SuperPig2025Model.fetchAward, closing the dialog only after the call
 * succeeds. superPig2025LuckilyDialog fetches data first and opens SuperPig2025LuckilyDialog only
 * when its conditions hold.
 */
package com.cq.business.superpig2025

import android.content.Context
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.observer.XOKObserver
import com.cq.library.http.okx.api.NoResult
import com.cq.library.json.JsonUtils
import com.cq.res.lib.widget.ConfirmDialog
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object SuperDialogHelper {


    @JvmStatic
    fun showAwardDialog(context: Context, data: String) {
        val dialog = ConfirmDialog(context)
        dialog.setTitle("")
        dialog.setSureButton("我知道了") { dialog.dismiss() }
        dialog.setContentLayout(R.layout.super_pig_content_layout)
        val superPigAwardView =
            dialog.findViewById<SuperPig2025AwardView>(R.id.superPigAwardView)
        // Selection is turned off, so tapping an item does nothing in this dialog.
        superPigAwardView.setSelectable(false)
        superPigAwardView.setTopTip("恭喜您抽到奖励")
        superPigAwardView.setData(data)
        // The progress claim is reported when the dialog appears, using speedId and pigId read
        // from the same JSON that supplies the award list.
        dialog.setOnShowListener { _ ->
            val speedId = JsonUtils.getString(data, "speedId")
            val pigId = JsonUtils.getString(data, "pigId")
            SuperPig2025HSAnn.trackProgressClaim(speedId!!, pigId!!)
        }
        dialog.show()
    }


    fun showClaimDialog(context: Context, data: String) {
        val dialog = ConfirmDialog(context)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentLayout(R.layout.super_pig_content_layout)
        val v =
            dialog.findViewById<SuperPig2025AwardView>(R.id.superPigAwardView)
        v.setTopTip("恭喜爆出大奖，请根据喜好选取")
        v.setData(data)
        dialog.setTitle("")
        // The sure button must not close the dialog by itself. confirmAward dismisses it only on
        // success, so a missing choice or a failed call keeps it open.
        dialog.setDismissOnClick(false);
        dialog.setSureButton(
            "领取"
        ) {
            confirmAward(v, data, dialog)
        } // 确定按钮和点击事件
        dialog.show()
    }

    private fun confirmAward(v: SuperPig2025AwardView, data: String, dialog: ConfirmDialog) {
        // selectItem is -1 when no award is selected, which leads to the toast branch.
        val selectIndex = v.selectItem
        if (selectIndex >= 0) {
            val actName = JsonUtils.getString(data, "actName")
            val pigId = JsonUtils.getInt(data, "pigId")
            val ob = SuperPig2025Model.fetchAward(actName!!, pigId, selectIndex)
            val life = ob.lifeOnMain(dialog)
            val observer = CallObserverImpl<NoResult>()
            observer.onSuccess {
                dialog.dismiss();
                // The choice is reported as a 1-based number, so index 0 is sent as "1".
                SuperPig2025HSAnn.trackRewardChoice((selectIndex + 1).toString())
            }
            observer.onError { _, _ -> }
            life.subscribe(observer)
        } else {
            ToastUtils.showIgnoringTokenError("请选择一个奖励领取")
        }
    }

    /** Keeps no dialog between calls, so there is nothing to release when the charge page closes. */
    fun release() {
    }

    fun superPig2025LuckilyDialog() {
        val ob: Observable<String> = SuperPig2025Model.fetchIcon()
        ob.observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : XOKObserver<String>() {
                override fun onSuccess(t: String) {
                    val pigId = JsonUtils.getInt(t, "pigId")
                    // The dialog is shown only when the fetched pigId is positive and the user has
                    // not checked in today.
                    if (pigId > 0 && !SuperPig2025Model.hasCheckedInToday()) {
                        SuperPig2025LuckilyDialog.show(null, t, "1")
                    }
                }
            })
    }
}
