/*
 * Gson model of one reward record, where createTime (epoch milliseconds) maps to time and
 * formattedTime renders it as "MM.dd HH:mm".
 */
package com.cq.game.room.ws.more

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
data class WsRecordBean(

        @SerializedName("createTime")
        val time: Long,

        val levelName: String,

        val goodsCount: Long,

        val goodsName: String
) {

        /**
         * Creates a new formatter on each read.
         */
        val formattedTime: String
                get() = SimpleDateFormat("MM.dd HH:mm", Locale.CHINA).format(time)

}
