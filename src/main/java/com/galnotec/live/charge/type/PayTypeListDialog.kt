package com.galnotec.live.charge.type

import android.content.Context
import com.galnotec.live.charge.base.ChargeParam
import com.galnotec.live.charge.base.PChargeResult
import com.galnotec.live.dialog.WboDialogParent

/**
 * fromVip defaults to false, so callers that don't pass it still compile.
 */
class PayTypeListDialog(context: Context, fromVip: Boolean = false) : WboDialogParent(context) {
    fun setOnPaySuccess(onPaySuccess: PChargeResult) {
    }

    fun setChargeParam(bundle: ChargeParam) {

    }

}
