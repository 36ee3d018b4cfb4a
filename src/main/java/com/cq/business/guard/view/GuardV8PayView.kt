/*
 * Drives a guard purchase: setGoods stores the chosen goods and shows its price and days, and the
 * buy button sends that goods id with the current room's broadcast and room ids to buyGuard. On
 * success, or after a charge started by purchase succeeds, openGuardDialog marks the user as guard
 * and closes every dialog. Outside abroad builds, error 552020 from buyGuard falls through to
 * purchase, whose charge type depends on the state set by setGuardState. Callers learn about the
 * select button and charge failures through GuardV8PayCallBack.
 */
package com.cq.business.guard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.business.guard.databinding.ViewGuardV8PayBinding
import com.cq.business.guard.model.GuardGoods
import com.cq.business.guard.model.GuardV8Model
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq2.app.FApp
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.DialogOwner
import org.json.JSONObject

class GuardV8PayView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    private var goods: GuardGoods? = null
    private var guard = false // 是否是守护用户
    var listener: GuardV8PayCallBack? = null
    private val binding = ViewGuardV8PayBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.guarV8BtnSel.setSafeClickListener {
            listener?.onSelectClicked()
        }
        binding.guardV8BtnBuy.setSafeClickListener {
            // Until setGoods has been called, goods is null and a buy tap does nothing.
            goods?.let {
                GuardV8Model.buyGuard(FRoom.getBroadId(),it.goodsId.toLong(),FRoom.getRoomId(),false,0)
                    .lifeOnMain(this)
                    .subscribe (
                        CallObserverImpl<String>().apply {
                            setSuccessAction {
                                openGuardDialog()
                            }
                            // 552020 falls back to paying directly
                            if (!FApp.isAbroad()) {
                                setCodesAndErrorAction(Codes.containsCode(552020)) { code, mes ->
                                    if(code == 552020){
                                        // it is still the goods captured by the outer let, so the
                                        // charge uses the same goods that was sent to buyGuard.
                                        purchase(it)
                                    }
                                }
                            }
                        }
                    )
            }
        }
    }

    /**
     * Both purchase paths end here.
     */
    fun openGuardDialog() {
        context.putExtra("SelfInRoomIsGuard", true)
        DialogOwner.dismissAll(context)
    }

    /**
     * For salePrice 520 and day 30 the labels read "520 秀币" and "30天".
     */
    fun setGoods(value: GuardGoods) {
        this.goods = value
        binding.tvPrice.text = "${value.salePrice} 秀币"
        binding.guarV8Day.text = "${value.day}天"
    }

    fun purchase(data: GuardGoods) {
        val payCode = data.rmb.toDouble()
        // guard comes from setGuardState, so that call must happen before purchase for the right
        // type; it stays false otherwise.
        val type = if (guard) {
            "24"
        } else "23"
        val params = JSONObject().put("broadId", FRoom.getBroadId()).put("roomId", FRoom.getRoomId())

        FApp.showChargeTpDialog(context, payCode, type, "live_online_guard", params.toString(), {
            openGuardDialog()
        }, { code, msg ->
            if (code == 552331) {
                FUser.bindPhone(context, "18", null, null)
            } else {
                listener?.onPayFailed()
                ToastUtils.showIgnoringTokenError(msg)
            }
        })
    }

    /**
     * true turns the arrow 180 degrees, false restores it.
     */
    fun setArowState(isVisibility: Boolean) {
        binding.ivSelState.rotation = if (isVisibility) 180f else 0f
    }

    /**
     * Besides the button label, this picks the charge type used by purchase.
     */
    fun setGuardState(isGuard: Boolean) {
        guard = isGuard
        binding.guardV8BtnBuy.text = if (isGuard) "立即续费" else "立即开通"
    }

    /**
     * onPayFailed fires only for charge failures other than 552331, not for buyGuard errors.
     */
    interface GuardV8PayCallBack {
        fun onSelectClicked()
        fun onPayFailed()
    }
}
