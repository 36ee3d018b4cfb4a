/*
 * Requests the description text for businessName JoyEgg with XiuMap.login() parameters, parses the
 * response into strings via the content key, and joins them with newlines into one string.
 */
package com.rensano.egg2.dialogs.model

import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rensano.egg2.Egg2UrlConstants
import io.reactivex.Observable

object ActiveDescriptionModel {

    @JvmStatic
    fun fetchActiveDescription(): Observable<String> {
        return XOk.get(Egg2UrlConstants.descriptionQueryUrl)
            .addXiu(XiuMap.login().add("businessName", "JoyEgg"))
            .asCusListParser(String::class.java, "content")
            .map { it.joinToString("\n") }
    }
}
