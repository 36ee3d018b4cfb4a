package com.galnotec.live.charge.type

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.pay.BillingOrder
import com.cq.lib.toast.ToastUtils
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.galnotec.live.charge.base.ChargeParam
import com.galnotec.live.charge.base.PChargeResult
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.abroad.billing.GooglePayModel
import com.rensano.android.abroad.charge.GoogleBillingModel
import com.rensano.android.abroad.charge.GooglePayBean
import com.rensano.android.activity.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

/**
 * The pay types for one charge: setChargeParam shows them, and a pick makes the server order and
 * hands it to the store (Google Play); the store's answer goes to setOnPaySuccess's result, and a
 * refusal is also shown as a toast. fromVip defaults to false, so callers that don't pass it still
 * compile.
 */
class PayTypeListDialog(context: Context, fromVip: Boolean = false) : WboDialogParent(context),
    GooglePayModel.PayCallBack {

    private var onPaySuccess: PChargeResult? = null
    private var chargeParam: ChargeParam? = null
    private val disposables = CompositeDisposable()
    /** True once this charge has its answer; later answers of the store are not this charge's. */
    private var done = true

    init {
        setContentView(R.layout.dialog_pay_type_list)
        val list = findViewById<LinearLayout>(R.id.mPayTypeList)
        for ((name, pay) in listOf<Pair<String, () -> Unit>>("谷歌支付" to ::payByGoogle)) {
            val item = LayoutInflater.from(context).inflate(R.layout.item_pay_type_list, list, false) as TextView
            item.text = name
            item.setOnClickListener { pay() }
            list.addView(item)
        }
    }

    fun setOnPaySuccess(onPaySuccess: PChargeResult) {
        this.onPaySuccess = onPaySuccess
    }

    fun setChargeParam(bundle: ChargeParam) {
        chargeParam = bundle
        show()
    }

    /** Starts the store, makes the order, and buys the store's product of that amount for it. */
    private fun payByGoogle() {
        val activity = getFActivity() as? AppCompatActivity ?: return
        val bundle = chargeParam?.bundle ?: return
        done = false
        disposables.clear()
        GooglePayModel.getInstance().addCallback(this)
        GooglePayModel.getInstance().startBilling(activity)
        val order = XOk.postForm(UrlConstants.rechargeOrder)
            .addXiu(
                XiuMap.login()
                    .add("rmb", bundle.getDouble("money").toString())
                    .add("type", bundle.getString("orderType", ""))
                    .add("extra", bundle.getString("extra", ""))
                    .add("reffer", bundle.getString("from", ""))
                    .add("payType", "google")
            )
            .asCusResultParser(String::class.java, "orderId")
        val product = GoogleBillingModel().fetchPriceList()
            .map { list -> list.firstOrNull { it.money.toDouble() == bundle.getDouble("money") }?.googlePayId ?: "" }
        disposables.add(Observable.zip(order, product, BiFunction<String, String, Pair<String, String>> { o, p -> o to p })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (orderId, productId) ->
                GooglePayModel.getInstance().setAccountInfo(productId, orderId)
            }, { onError(0, it.message ?: "下单失败") }))
    }

    override fun onPaySuccess(googlePayBean: GooglePayBean?, order: BillingOrder?) {
        finishWith { it.onChargeSuccess(null) }
    }

    override fun onError(code: Int, message: String?) {
        if (!done) ToastUtils.showIgnoringTokenError(message)
        finishWith { it.onChargeFailed(code, message.orEmpty()) }
    }

    private fun finishWith(report: (PChargeResult) -> Unit) {
        if (done) return
        done = true
        disposables.clear()
        // Posted: the store's callbacks are being walked when this runs.
        XScheduler.getMainScheduler().post { GooglePayModel.getInstance().removeCallback(this) }
        onPaySuccess?.let(report)
    }
}
