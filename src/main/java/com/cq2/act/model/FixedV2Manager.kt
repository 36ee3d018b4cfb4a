/*
 * Routes incoming act messages: "HourFlash" plays an SVGA animation in the "big" container, while
 * any other type fetches the config for the named act and, if it is a stack, builds a dialog in
 * "act0" and fills it with the message.
 */
package com.cq2.act.model

import android.widget.FrameLayout
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.json.JsonUtils
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.act.ActConfig
import com.cq2.act.svga.HourFlashSvga
import com.rxjava.rxlife.lifeOnMain
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActProvider
import org.json.JSONObject

class FixedV2Manager : IActManager {

    override fun onMessage(provider: IActProvider, msgType: String, resultObj: JSONObject) {
        val message = JsonUtils.getJSONObject(resultObj, "message")
        // A missing "message" throws at the first !! on either path; a missing "name" throws only
        // on the config path.
        val name = JsonUtils.getString(resultObj, "name")

        if (msgType == "HourFlash") {
            val container = provider.getViewGroup("big") as FrameLayout
            val hourFlashSvga = HourFlashSvga(container)
            hourFlashSvga.play(message!!)
            return
        }

        val container = provider.getViewGroup("act0") as ViewDialogContainer?

        val config = ActConfig.getOrCreate(name!!).getConf(msgType)

        // The config arrives asynchronously, bound to the container's lifecycle; non-stack configs
        // are dropped, and each stack config creates a new VDActContext and dialog.
        config.lifeOnMain(container!!).subscribe(
            CallObserverImpl<JSONObject>().apply {
                setSuccessAction { config ->
                    if (config.isStackType) {
                        VDActContext(container, name, config).updateMessage(message!!)
                    }
                }
            }
        )

    }

    override fun destroy() {
    }

}
