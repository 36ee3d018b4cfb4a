/*
 * Builds per-activity access to a remote skin folder under UrlDomainConstants.FIXED_ACT. Config
 * downloads a key-value map from conf_m.json and keeps it in memory, while Image builds URLs for
 * files under img_m. Each class keeps one instance per activity name in a companion map, so every
 * caller that asks for the same name shares one cached config or URL builder. Config.load must
 * succeed before getValue returns anything but an empty string.
 */
package com.cq.business.superpig2025

import androidx.lifecycle.LifecycleOwner
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.rxjava.rxlife.lifeOnMain

object FSuperPig2025 {

    class Config(private val activityName: String) {

        /**
         * Stays null until a load succeeds. A failed request leaves it null, so the next load call
         * retries the download.
         */
        private var confData: Map<String, String>? = null

        fun getValue(key: String): String {
            return confData?.get(key) ?: ""
        }

        fun load(owner: LifecycleOwner, success: Runnable?) {
            // Once the config is loaded, the callback runs synchronously and no request is made.
            confData?.let {
                success?.run()
                return
            }

            val url = UrlDomainConstants.FIXED_ACT + "/actSkin/${this.activityName}/conf_m.json"
            val request = XOk.get(url).asMap(String::class.java, String::class.java)

            val life = request.lifeOnMain(owner)
            val observer = CallObserverImpl<Map<String, String>>()
            observer.onSuccess {
                this@Config.confData = it
                success?.run()
            }
            observer.onError(Codes.all()) { _, _ -> }
            life.subscribe(observer)

        }

        companion object {
            private val configs = mutableMapOf<String, Config>()

            @JvmStatic
            fun getOrCreate(activityName: String): Config {
                return configs.getOrPut(activityName) { Config(activityName) }
            }
        }

    }


    class Image(private val activityName: String) {

        fun getImageUrl(key: String): String {
            return UrlDomainConstants.FIXED_ACT + "/actSkin/${this.activityName}/img_m/$key"
        }


        companion object {

            private val images = mutableMapOf<String, Image>()

            @JvmStatic
            fun getOrCreate(activityName: String): Image {
                return images.getOrPut(activityName) { Image(activityName) }
            }

        }

    }


}
