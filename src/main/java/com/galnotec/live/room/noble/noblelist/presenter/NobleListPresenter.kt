/*
 * Links room socket events and the noble list load to a NobleListView. onAttachedToWindow
 * registers four converters for joins, leaves, noble changes and role changes. Each one parses its
 * message into a bean or a user ID and passes it to one view method. loadNobleList fetches the
 * list for the current room ID and replaces the view's data.
 */
package com.galnotec.live.room.noble.noblelist.presenter

import com.cq.lib.xok.call.CallObserverImpl
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.noble.noblelist.bean.NobleListBean
import com.galnotec.live.room.noble.noblelist.model.NobleListModel
import com.galnotec.live.room.noble.noblelist.view.NobleListView
import com.galnotec.live.room.userbean.UserRoomInfo

class NobleListPresenter(private val view: NobleListView) {

    private val model = NobleListModel()


    // "添加用户到列表", "通知用户加入"
    fun onAttachedToWindow() {
        FRoom.createConverter("NobleJoin").parseBeanByKey(NobleListBean::class.java, "user")
            .setSuccessCallback(view::addIfAbsent).subscribeOn(view)

        //来自网络，根据用户ID，离开列表
        FRoom.createConverter("NobleLeave").parseLong("userId")
            .setSuccessCallback(view::removeByUserId)
            .subscribeOn(view)

        //来自网络，贵族信息变更通知
        FRoom.createConverter("NobleChange").parseBeanByKey(NobleListBean::class.java, "user")
            .setSuccessCallback(view::upsertUser).subscribeOn(view)

        //来自网络，通知用户身份转化
        FRoom.createConverter("ManagerChange").parseBeanByKey(UserRoomInfo::class.java, "user")
            .setSuccessCallback(view::updateRole).subscribeOn(view)
    }

    // "加载贵族列表"
    fun loadNobleList() {
        // lifeOnMain delivers the result on the main thread, tied to the view's lifecycle.
        model.loadNobleList(FRoom.getRoomId()).lifeOnMain(view, true)
            .subscribe(CallObserverImpl<List<NobleListBean>>().apply {
                // toMutableList gives the view its own copy of the list; a null success value
                // throws at it!!.
                setSuccessAction { view.setData(it!!.toMutableList()) }
            })
    }
}
