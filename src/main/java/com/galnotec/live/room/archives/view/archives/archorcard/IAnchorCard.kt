/*
 * Supplies the room and user ids for presenter requests and displays the fetched card.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import com.cq.framework.v3.xok.IV3BaseView
import com.galnotec.live.room.archives.bean.CardUserBen

interface IAnchorCard:IV3BaseView {
    val roomId:Long
    val userId:Long
    fun showUserCard(userData:CardUserBen)
}
