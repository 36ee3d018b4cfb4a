/*
 * Base presenter for a live room screen that joins the room's chat socket, routes incoming socket
 * messages to the room's handlers and releases both when the live session ends. loadRoomInfo
 * fetches the room, and FRoomObserver stores the result in the view and then calls connectSocket.
 * connectSocket hands msgReceiver to the socket model. Each message then goes from FcMsgReceiver
 * to dispatchFcMsg, which passes it to the activity action, the egg game or a parsed action
 * handler, and then to the shared UI handlers. The lazy helpers all hold this presenter, so they
 * read the view that is attached in init.
 */
package com.galnotec.live.room.chat.parse

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.frame.utils.NetworkChangeCallback
import com.android.frame.utils.isMobileConnected
import com.cq.business.loginauth.LoginAuth
import com.cq.framework.v3.xok.V3Observer
import com.cq.framework.v3.xok.V3Presenter
import com.cq.gemstone.GemstoneController
import com.cq.lib.appcompat.getActivity
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.mlive.agora.AgoraEngine
import com.cq.lib.toast.ToastUtils
import com.cq.library.bus.post
import com.cq.library.json.JsonUtils
import com.cq.library.logger.XLog
import com.cq2.app.FApp
import com.cq2.user.lib.FUser
import com.dorraro.base.bottom.chat.list2.context.UIMsgContext
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.activities.ActProvider
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.gift2.model.GiftModel
import com.galnotec.room.fossamic.model.MicListModel
import com.galnotec.room.fossamic.model.MicQueueBean
import com.galnotec.room.fossamic.model.MicQueueInfoBean
import com.galnotec.room.model.ChatTypeConfigV2Model
import com.galnotec.room.zt.live.RoomLiveActivity
import com.galnotec.room.zt.base.IFRoomView
import com.galnotec.room.zt.base.model.FRoomInfo
import com.galnotec.room.zt.base.model.FRoomModel
import com.galnotec.room.zt.live2.model.AgoraEngineParamsImpl
import com.galnotec.room.zt.live2.model.BroadMicAudio
import com.galnotec.room.zt.live2.model.MicVoiceContext
import com.galnotec.room.zt.u.RoomWatchActivity
import com.galnotec.socket.ISocket
import com.galnotec.socket.MsgFilter
import com.galnotec.socket.SocketModel
import com.galnotec.socket.action.IBaseMsgAction
import com.galnotec.socket.action.parser.ActionParser
import com.rensano.android.activity.R
import com.rensano.egg2.Egg2Controller
import com.rensano.egg2.IEgg2Provider
import com.rensano.egg2.dialogs.Egg2DialogProvider
import com.rensano.egg2.dialogs.FlyImpl2
import com.rensano.egg2.dialogs.Flyable
import com.rensano.egg2.game.Egg2Fragment
import com.rensano.guojiel.appactivity.action.ActAction
import com.rensano.logger.library.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor attaches the given view at once, so mView is set before any lazily built helper
 * reads roomView.
 */
abstract class SocketIOPresenter<Vv : IFRoomView>(view: IFRoomView) : V3Presenter<Vv>() {

    val roomView: IFRoomView
        get() = mView as IFRoomView

    /**
     * The attached view with its own type, for the room-specific presenters.
     */
    val view: Vv
        get() = mView
    
    /**
     * Looked up from the room activity on each read instead of being cached in this presenter.
     */
    val micListModel: MicListModel
        get() = MicListModel.get(roomView.activity)
    
    val actAction by lazy { ActAction(ActProvider.fromPresenter(this)) }
    val socketModel by lazy { SocketModelImpl(this) }
    val msgReceiver by lazy { FcMsgReceiver(this) }
    val egg2Controller by lazy { Egg2Controller(Egg2Provider(this)) }
    val roomModel = FRoomModel()
    val agoraEngine by lazy { AgoraEngine(AgoraEngineParamsImpl) }

    /**
     * Mutes or unmutes the local mic in the RTC channel.
     */
    val audioController by lazy { AudioController(this) }

    /**
     * Holds the presenter and not the engine, so the engine is only built on the first setMuted
     * call.
     */
    class AudioController(private val presenter: SocketIOPresenter<*>) {
        fun setMuted(muted: Boolean) {
            presenter.agoraEngine.muteLocalAudio(muted)
        }
    }
    val gemstoneController by lazy {
        GemstoneController.create(
            roomView.activity
        )
    }

    init {
        onAttach(view as Vv)
    }

    /**
     * Each stop removes every observer of the mic list model before the onDestroy hook is called.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        micListModel.deleteObservers()
        onDestroy()
    }

    /**
     * Runs once when the room screen is destroyed.
     */
    open fun onDestroy() {
    }

    /**
     * Ends the live session on this side: the room's activities and socket are released.
     */
    open fun stopLive() {
        releaseResources()
    }

    /**
     * Seven entries about the room and the slide socket are encrypted together before being sent.
     * connectSocket passes this method as a lambda, so the map is built whenever the socket model
     * calls that lambda, not when connect is called.
     */
    fun buildRoomParams(): Map<String, String?> {
        val map = mapOf(
            "roomId" to roomView.roomId.toString(),
            "roomType" to roomView.roomType2.toString(),
            "liveType" to roomView.liveType2.toString(),
            "sceneType" to roomView.getFromType().toString(),
            "fromSocket" to roomView.getSlideSocket().getTitle(),
            "fromRoomId" to roomView.getSlideSocket().getSeq(),
            "flowUid" to roomView.getSlideSocket().getSubtitle()
        )
        return FUser.encryptToSocketPub(map)
    }


    fun getSocketSession(): String {
        // An empty string stands for "no session yet", so callers never get null.
        return socketModel.getSessionId() ?: ""
    }

    fun isSocketConnected(): Boolean {
        return socketModel.isConnected
    }

    abstract fun onRoomTick(roomId: Long, userId: Long, time: Int)

    /**
     * Activities are destroyed and the egg fragment is removed before the socket is closed.
     */
    open fun releaseResources() {
        actAction.destroyAll()
        egg2Controller.removeEggFragment()
        closeSocket()
    }

    /**
     * A liveType2 of 1 selects the audio socket address; any other value, for example 0 or 2,
     * selects the chat socket address.
     */
    val socketIpPort: String
        get() {
            return if (roomView.liveType2 == 1) {
                UrlDomainConstants.ROOM_AUDIO_SOCKET_IP_PORT
            } else {
                UrlDomainConstants.ROOM_CHATSOCKET_IP_PORT
            }
        }

    open fun connectSocket() {
        // The receiver is set before connect so that messages arriving right after the connection
        // are not missed.
        socketModel.setReceiver(msgReceiver)
        socketModel.connect(socketIpPort) { buildRoomParams() }
        roomView.bottomHolder.resetChatInput()
        roomView.topHolder.refreshTopLayout()
        roomView.topHolder.scheduleBroadFrame()
        // Only room type 4 has a mic list view, which matches the first mic queue page loaded for
        // that type in loadRoomInfo.
        if (roomView.roomType2 == 4) {
            roomView.topHolder.initMicListView()
        }
        val broad = roomView.roomInfo.broad
        // A joinMicBroadId of 0 or less means no one is on the joint mic, so the view is hidden
        // and a mute switch is sent.
        if (broad.joinMicBroadId > 0) {
            showJoinMicUser(broad.pushUrl)
        } else {
            hideJoinMicUser(broad.pushUrl)
        }
    }

    fun sendSocketMsg(params: Map<*, *>) {
        Logger.withTag("SocketMsg-sendSocketMsg").d(params.toString())
        // When isEnabledForUser returns true nothing is emitted, although the parameters are still
        // logged above.
        if (FUser.isEnabledForUser()) return
        socketModel.emit(params)
    }

    open fun showJoinMicUser(pushUrl: String?) {
        val broad = roomView.roomInfo.broad
        roomView.bottomHolder.setJoinMicState(true)
        roomView.topHolder.subUserView.bindUser(broad.joinMicBroadId, broad.joinMicNick)
    }

    open fun hideJoinMicUser(pushUrl: String?) {
        roomView.bottomHolder.setJoinMicState(false)
        roomView.topHolder.subUserView.visibility = View.GONE
        BroadMicAudio.sendMuteSwitch(roomView.activity)
    }

    fun showNetworkLostToast() {
        ToastUtils.showIgnoringTokenError("当前网络连接已断开~")
    }

    fun onNetworkRecovered() {
    }

    /**
     * Saves the mic voice state to the room, refreshes the gift version and warns the user when
     * the activity is on a mobile network.
     */
    open fun onPageChanged(slidePosition: Int) {
        MicVoiceContext.saveToRoom(roomView.activity)
        GiftModel.refreshGiftVersion()
        if (roomView.activity.isMobileConnected()) {
            ToastUtils.showResource(R.string.tips_mobile_net)
        }
    }

    fun registerNetChangeReceiver() {
        val connectivityManager =
            (roomView.activity.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?: return
        val callback = NetworkChangeCallback()
        // The flag ensures onNetworkRecovered only runs after a loss was seen; an available event
        // with no earlier loss does nothing.
        val lost = AtomicBoolean()
        callback.onLost {
            lost.set(true)
            showNetworkLostToast()
        }
        callback.onAvailable {
            if (lost.get()) {
                onNetworkRecovered()
                lost.set(false)
            }
        }
        // Walks down the ContextWrapper chain until an Activity is found, since the activity may
        // be wrapped in other contexts.
        var context: Context? = roomView.activity
        var activity: Activity? = null
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context
                break
            }
            context = context.baseContext
        }
        // The callback is unregistered on ON_DESTROY only when a FragmentActivity was found; in
        // that case the observer also removes itself.
        if (activity is FragmentActivity) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            source.lifecycle.removeObserver(this)
                            connectivityManager.unregisterNetworkCallback(callback)
                        }
                        else -> {}
                    }
                }

            })
        }
        // registerDefaultNetworkCallback exists from API 24 (N) on; older devices register for a
        // request with default capabilities instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        }
    }

    fun loadRoomInfo(slidePosition: Int) {
        // The result is delivered on the main thread and tied to this presenter's life, and the
        // observer treats it as a first load.
        roomModel.fetchFullRoomInfo(roomView.roomId)
            .flatMap { fRoomInfo: FRoomInfo ->
                // room type 4 loads the first mic queue page before the room info is passed on
                if (fRoomInfo.room.roomType == 4) {
                    // The first page is loaded and applied to the mic list model, and its
                    // MicQueueInfoBean is then replaced by the room info so that the stream type
                    // stays FRoomInfo.
                    return@flatMap micListModel.loadPageAndApply(
                        fRoomInfo.room.roomId, 1
                    )
                        .map { it: MicQueueInfoBean -> fRoomInfo }
                }
                Observable.just(fRoomInfo)
            }.lifeOnMain(this)
            .subscribe(FRoomObserver(true, slidePosition))
    }

    open fun onViewCreate() {
        FUser.refresh().subscribe()
        ChatTypeConfigV2Model.getInstance()
            .refresh()
        FApp.prefetch("PersonalStore")
        registerNetChangeReceiver()
    }

    /**
     * A fc of "Activity" goes only to the activity action. Any other fc goes to the egg controller
     * first and reaches ActionParser only when the egg controller returns false. Every message is
     * then passed to UIMsgContext and pushed to the activity's messageProcessor, whichever branch
     * ran.
     */
    fun dispatchFcMsg(fc: String, jsonObj: JSONObject) {
        if ("Activity" == fc) {
            actAction.handleResponse(jsonObj)
        } else {
            if (!egg2Controller.handleEggResponse(fc, jsonObj)) {
                ActionParser.getAction(fc).dispatch(this, jsonObj)
            }
        }
        UIMsgContext.getInstance().handleResponse(fc, jsonObj)

        roomView.activity.messageProcessor.onNext(jsonObj)
    }

    fun closeSocket() {
        socketModel.close()
    }

    class SocketModelImpl(presenter: SocketIOPresenter<*>?) : SocketModel() {
        var presenter: SocketIOPresenter<*>? = presenter
        /**
         * After detaching, this model no longer delivers to the presenter's receiver, and
         * onConnected and onDisconnected return early because presenter is null.
         */
        fun detachPresenter(): SocketModel {
            removeReceiver(presenter?.msgReceiver)
            presenter = null
            return this
        }

        @Throws(JSONException::class)
        override fun onConnected() {
            super.onConnected()
            val roomPresenter = presenter ?: return
            val jsonObject = JSONObject()
            // A connected event is reported as an "ASocket001" result with a state of 1, while
            // onDisconnected sends the same code with an empty object.
            jsonObject.putOpt("state", 1)
            roomPresenter.roomView.activity.messageProcessor.onNext(IBaseMsgAction.buildResult(1, "ASocket001", jsonObject))
        }

        override fun onDisconnected() {
            super.onDisconnected()
            val roomPresenter = presenter ?: return
            roomPresenter.roomView.activity.messageProcessor.onNext(IBaseMsgAction.buildResult(1, "ASocket001", JSONObject()))
        }
    }

    /**
     * Bridges the egg game to the room: its parameters go out as socket messages and its fragment
     * is placed in the room fragment's child manager.
     */
    class Egg2Provider(val presenter: SocketIOPresenter<*>) : IEgg2Provider,
        Egg2DialogProvider {

        override fun getDialogProvider(): Egg2DialogProvider = this


        override fun getFlyable(): Flyable = FlyImpl2(this)

        override fun setParams(core: MutableMap<*, *>) {
            presenter.sendSocketMsg(core)
        }

        override fun showFragment(eggFragment: Egg2Fragment, tag: String) {
            // Any Throwable from reading the room fragment makes the show request do nothing
            // instead of failing.
            val fragmentManager = try {
                presenter.roomView.fragment.childFragmentManager
            } catch (e: Throwable) {
                null
            } ?: return
            fragmentManager.beginTransaction()
                .replace(R.id.mEggGameContainer, eggFragment, tag)
                .commit()
            // The commit is executed at once, so findFragment can find the fragment by tag
            // straight after showFragment returns.
            fragmentManager.executePendingTransactions()
        }

        override fun createView(context: Context): View {
            return presenter.roomView.bottomHolder.findOptionView(324236)
        }

        /**
         * The egg game counts as enabled only while the socket is connected.
         */
        override fun isEnabled(): Boolean = presenter.isSocketConnected()

        override fun show(context: Context, awards: List<*>, objectId: String) {
            // Contexts that are not tied to an activity skip the phone binding step.
            val activity = context.getActivity() ?: return
            LoginAuth.bindPhone(activity, "1", objectId)
        }

        /**
         * Returns null both when no fragment has the tag and when the room fragment cannot be
         * read, or when the fragment found is not an Egg2Fragment.
         */
        override fun findFragment(tag: String): Egg2Fragment? {
            return try {
                presenter.roomView.fragment.childFragmentManager.findFragmentByTag(tag) as? Egg2Fragment
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * fromFirstIn decides whether the room part of the info is copied and the fragment attached;
     * the broad part is copied on every success.
     */
    inner class FRoomObserver(val fromFirstIn: Boolean, val slidePosition: Int) : V3Observer<FRoomInfo>() {
        override fun onSuccess(roomInfo: FRoomInfo) {
            // A result is dropped when the activity's isReady is true. onError calls markReady on
            // that same activity.
            if (roomView.activity.isReady) {
                return
            }
            // the user has slid away to another room in the meantime
            if (slidePosition != roomView.activity.getCurrentItem()) {
                return
            }
            // Incomplete info is routed through onError, so it is handled the same way as a failed
            // request.
            if (roomInfo.isIncomplete) {
                onError(0, "")
                return
            }
            if (fromFirstIn) {
                roomView.roomInfo.room = roomInfo.room
                roomView.activity.attachFragment()
            }
            roomView.roomInfo.broad = roomInfo.broad
            // The mic state is reset only while the room is live, before the socket is connected.
            if (roomView.isLive()) {
                MicVoiceContext.getOrCreate(roomView.activity).resetMicState()
            }
            // Connecting comes after the room info and broad have been stored, because
            // connectSocket reads roomInfo.broad and the room type and ids.
            connectSocket()
            roomView.refreshRoom()
            roomView.hideLoading()
        }

        override fun onError(code: Int, message: String?) {
            roomView.activity.markReady()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // On a first load the loading view is shown when the request is subscribed. A
            // successful result hides it again at the end of onSuccess.
            if (fromFirstIn) {
                roomView.showLoading()
            }
        }
    }

    /**
     * Socket messages are first filtered here and then handed to the presenter's dispatchFcMsg.
     */
    class FcMsgReceiver(presenter: SocketIOPresenter<*>) : ISocket.IReceiver {
        val presenter: SocketIOPresenter<*>

        init {
            this.presenter = presenter
        }

        fun addMicQueueMember(bean: MicQueueBean) {
            presenter.micListModel.addMember(bean)
        }

        fun removeMicQueueMember(bean: MicQueueBean) {
            presenter.micListModel.removeMember(bean)
        }

        override fun onReceive(jsonObj: JSONObject) {
            try {
                // Incoming messages are ignored completely when isEnabledForUser returns true,
                // just as sendSocketMsg skips sending.
                if (FUser.isEnabledForUser()) return
                val fc = JsonUtils.getString(jsonObj, "fc")
                XLog.logTagged("RECEIVE-fc____", fc + "________msg____" + jsonObj)
                // Once the activity's isReady is true, messages are logged but neither dispatched
                // nor posted to the bus.
                if (presenter.roomView.activity.isReady) {
                    return
                }
                if (MsgFilter.matchesLimit(jsonObj)) {
                    presenter.dispatchFcMsg(fc!!, jsonObj)
                }

                // The raw message is posted to the bus under this key even when MsgFilter did not
                // let it through to dispatchFcMsg.
                post("0x000100", jsonObj.toString())
            } catch (e: Exception) {
                // Any exception raised while parsing or dispatching is printed and dropped, so a
                // failing message does not stop the receiver.
                e.printStackTrace()
            }
        }
    }

    companion object {
        @JvmStatic
        fun startLiveRoom(context: Context, roomId: Long) {
            // The room id is put in the intent as a string, and SINGLE_TOP lets an existing live
            // room at the top receive the intent instead of a new instance being created.
            val intent = Intent(context, RoomLiveActivity::class.java)
            intent.putExtra("roomId", roomId.toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityPromoter.start(context, intent)
        }

        @JvmStatic
        fun startWatchRoom(context: Context, roomId: Long, operate: String?, fromType: Int) {
            // The watch screen also gets the operate string and the fromType value; unlike
            // startLiveRoom, no launch flags are set.
            val intent = Intent(context, RoomWatchActivity::class.java)
            intent.putExtra("roomId", roomId.toString())
            intent.putExtra("operate", operate)
            intent.putExtra("fromType", fromType)
            ActivityPromoter.start(context, intent)
        }
    }
}
