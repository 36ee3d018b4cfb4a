/*
 * Presenter behind the user card. It attaches its view at construction and uses the view's roomId
 * and userId for every request. toggleAttention sends a follow (type 1) or unfollow (type 2)
 * request, updates PowerManager and posts bus events with the result. loadTalkRecommend fetches a
 * recommended story and passes it to a callback, and onViewCreate fetches the card user data and
 * hands it to the view. All subscriptions are bound to this presenter with lifeOnMain.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.bus.post
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.archives.bean.CardUserBen
import com.galnotec.live.room.archives.model.ArchivesV2Model
import com.galnotec.live.room.archives.power.PowerManager
import com.galnotec.room.zt.FRoomManager
import com.galnotec.social.story.talk.recommend.TalkRecommendBean
import com.galnotec.social.story.talk.recommend.TalkRecommendModle
import io.reactivex.Observable

class AnchorCardPresenter(view: IAnchorCard) : V3Presenter<IAnchorCard>() {

    init {
        // Attaching here makes mView available before any request method reads roomId or userId.
        onAttach(view)
    }
    val archivesModel = ArchivesV2Model()

    fun toggleAttention(type:Int,call:(Boolean)->Unit){
        val userId =  mView.userId
         val roomId = mView.roomId
        archivesModel.requestAttention(type,roomId,userId)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<String>().apply {
                    // call gets true only for type 1 and runs before the toast and the
                    // PowerManager switch. For types 1 and 2 the value posted on both bus events
                    // is what switchPower returns; any other type posts 0. The second event joins
                    // that value with the user id as 'code,userId'.
                    successAction = {
                        call.invoke(type==1)
                        val code = when(type){
                            1->{
                                ToastUtils.showIgnoringTokenError("关注成功")
                                PowerManager.switchPower(
                                    PowerManager.IPowerAction.ATTENTION.getCode(),
                                    PowerManager.IPowerAction.CANCEL_ATTENTION.getCode()
                                )
                            }
                            2->{
                                ToastUtils.showIgnoringTokenError("取消关注成功")
                                PowerManager.switchPower(
                                    PowerManager.IPowerAction.CANCEL_ATTENTION.getCode(),
                                    PowerManager.IPowerAction.ATTENTION.getCode()
                                )
                            }
                            else -> 0
                        }
                        post("0x102", code)
                        post("0x0000074", code.toString() + "," + userId)
                    }
                    // Codes 552033 and 552034 trigger the same switches as a successful follow and
                    // unfollow; other codes post 0. call is not invoked on error, so the caller's
                    // follow state stays as it was.
                    errorAction = { code, msg ->
                        val status = when (code) {
                            552033 -> {
                                PowerManager.switchPower(
                                    PowerManager.IPowerAction.ATTENTION.getCode(),
                                    PowerManager.IPowerAction.CANCEL_ATTENTION.getCode()
                                )
                            }
                            552034 -> {
                                PowerManager.switchPower(
                                    PowerManager.IPowerAction.CANCEL_ATTENTION.getCode(),
                                    PowerManager.IPowerAction.ATTENTION.getCode()
                                )
                            }
                            else -> 0
                        }
                        post("0x102", status)
                        post("0x0000074", status.toString() + "," + userId)
                    }
                })
    }

    fun loadTalkRecommend(call:(storyId:Int?,avatar:String,content:String,url:String)->Unit) {
        val talkModel = TalkRecommendModle()
        @Suppress("UNCHECKED_CAST")
        (talkModel.requestRecommendList(mView.userId.toString()) as Observable<TalkRecommendBean>)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<TalkRecommendBean>().apply {
                    successAction = {
                        if (it.storyId!=0) {
                            call.invoke(it.storyId, it.avatar, it.content, it.url)
                        }
                    }
                })
    }

    fun onViewCreate() {
        // place comes from the current room status code. The card is shown only if the view is
        // still attached when the response arrives.
        archivesModel.fetchCardUser(roomId = mView.roomId,targetId = mView.userId,place = FRoomManager.getRoomStatusCode()).lifeOnMain(this).subscribe(
            CallObserverImpl<CardUserBen>().apply {
                successAction = {
                    if (isViewAttached)
                        mView.showUserCard(it)
                }
            }
        )
    }
}
