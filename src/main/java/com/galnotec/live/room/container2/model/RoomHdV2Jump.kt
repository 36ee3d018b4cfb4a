/*
 * Routes a tap on a container item. A non-empty short URL wins and goes straight to the router.
 * Otherwise the Noble code opens the noble center, a click map whose type is 1 opens its url as a
 * web page, and anything else opens the container dialog for the item's code.
 */
package com.galnotec.live.room.container2.model

import androidx.fragment.app.FragmentActivity
import com.cq.library.utils.urlEncode
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog
import com.galnotec.router.VLRouter

object RoomHdV2Jump {
    fun openItem(activity:FragmentActivity,item:RoomHdV2Item){
        if(item.clickInfo.shortUrl.isNotEmpty()){
            VLRouter.start(item.clickInfo.shortUrl,activity)
        }else{
            when{
                item.businessCode == "Noble"->{
                    VLRouter.start("JHSS://MHT/NobleCenter?from=room_container",activity)
                }
                // The type is compared as text against both "1" and "1.0" because it may be stored
                // as a decimal number. The url is URL-encoded so it stays one query value; a
                // missing url becomes the text "null".
                item.clickInfo.m.isNotEmpty()&&(item.clickInfo.m["type"].toString() =="1"||item.clickInfo.m["type"].toString() =="1.0")->{
                    VLRouter.start("JHSS://MHT/Web?url=${item.clickInfo.m["url"].toString().urlEncode()}",activity)
                }
                else->RoomHdV2ContainerDialog.showDialog(activity,item.businessCode,null)
            }
        }
    }
}
