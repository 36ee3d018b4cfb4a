/*
 * Fetches the welfare config and shows a WelfareDialog built from its image, link and remark
 * whenever type is not 0, reporting true on dismiss. Type 0 and the error path report true at
 * once.
 */
package com.galnotec.live.main.homedialogs.v8.children

import android.app.Dialog
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.app.ann.HomeHSAnnV2
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.main.homedialogs.v8.dialog.WelfareDialog
import io.reactivex.Observable

/**
 * 福利中心
 */
internal class WelfareChild(activity: FragmentActivity) : Child<Dialog>(activity) {

    fun requestConfig(): Observable<WelfareConfigBean> =
        XOk.get(UrlDomainConstants.getApi("system/home/icon/rec"))
            .addXiu(XiuMap.login())
            .asResponse(WelfareConfigBean::class.java)

    override fun check(run: Run) {
        requestConfig().let {
            it.lifeOnMain(activity)
        }.subscribe(CallObserverImpl<WelfareConfigBean>().apply {
            // Reporting true on error keeps a failed request from holding up the dialog queue.
            setCodesAndErrorAction(Codes.empty) { _, _ -> run.onResult(true) }
            setSuccessAction { configBean ->
                if (configBean.type == 0) {
                    run.onResult(true)
                } else {
                    // Kept in the child's dialog field; the dismiss listener is set before show(),
                    // so every close reports back.
                    dialog = WelfareDialog(
                        activity,
                        configBean.imgUrl,
                        configBean.shortUrl,
                        configBean.remark
                    ).apply {
                        setOnDismissListener() {
                            run.onResult(true)
                        }
                        show()
                    }

                    // Sent only on the branch that shows the dialog, with the remark as its detail
                    // and an empty first argument.
                    HomeHSAnnV2.sendIndexShow("", configBean.remark)
                }
            } })
    }

    @Keep
    class WelfareConfigBean(
        val type: Int = 0,
        val imgUrl: String = "",
        val shortUrl: String = "",
        val remark: String = "",
    )
}
