/*
 * Holds one context's mic-link and PK state and decides which dialog to show for it.
 * applyInitEntries seeds typeId, state and pkList, and updateEntry applies later changes.
 * showCurrentDialog then picks a dialog from typeId and state. User choices go out through
 * trackEvent as maps tagged with an "fc" key and passed to FRoom.sendToSocket. The four invite and
 * request methods each reconfigure the single lazily built stateDialog and show it through
 * showStateDialog, which first dismisses the other dialogs.
 */
package com.cq.room.pk.play

import android.content.Context
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.fActivity
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.truncateWithSuffix
import com.cq.room.pk.play.model.PkEntry
import com.cq.room.pk.play.model.PkInitEntries
import com.cq.room.pk.play.ui.dialog.Mic2PkDialog
import com.cq.room.pk.play.ui.dialog.MicPKStateDialog
import com.cq.room.pk.play.ui.dialog.PkPlayInDialog
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import kotlin.LazyThreadSafetyMode

class PkPlayController(val context: Context) {
    companion object {
        /**
         * Returns the controller stored on the context under a fixed key, creating and storing it
         * on the first call, so every caller with the same context shares one instance until
         * release.
         */
        @JvmStatic fun get(context: Context): PkPlayController {
            var controller = context.getExtra("#PkPlayController")
            if (controller == null) {
                controller = PkPlayController(context)
                context.putExtra("#PkPlayController", controller)
            }
            return controller as PkPlayController
        }

        /**
         * After release, the next get builds a fresh controller whose typeId starts again at -2.
         */
        @JvmStatic fun release(context: Context) {
            context.removeExtra("#PkPlayController")
        }
    }

    /**
     * Set to true when the init entries carry isReject == 1, or by setMicEnabled.
     * showConnectInvite clears it.
     */
    var micOpen = false
        private set
    /**
     * Both dialogs are built on first access without locking and reused afterwards, so listeners
     * set by one show method stay until another replaces them.
     */
    val stateDialog: MicPKStateDialog by lazy(LazyThreadSafetyMode.NONE) { MicPKStateDialog(context) }
    val mic2PkDialog: Mic2PkDialog by lazy(LazyThreadSafetyMode.NONE) { Mic2PkDialog(context) }

    val pkList = mutableListOf<PkEntry>()

    fun applyInitEntries(entries: PkInitEntries) {
        micOpen = entries.isReject == 1
        typeId = entries.typeId
        // Takes states from the entry whose typeId matches, or 0 if none does. For example, typeId
        // 3 with a listed type-3 entry of states 2 gives state 2.
        state = entries.pkList.find { it.typeId == entries.typeId }?.states ?: 0
        pkList.clear()
        pkList.addAll(entries.pkList)
        // entries of type 2 are not offered in the mic/PK selection dialog
        mic2PkDialog.setEntries(ArrayList(entries.pkList).apply {
            removeAll { it.typeId == 2 }
        })
    }

    fun updateEntry(entry: PkEntry) {
        // Any states above 0 counts as active. States 0 sets typeId to -1, so showCurrentDialog
        // then opens PkPlayInDialog. Only a pkList entry with the same typeId is patched, and
        // unknown types are ignored.
        typeId = if (entry.states > 0) entry.typeId else -1
        state = entry.states
        pkList.firstOrNull {
            it.typeId == entry.typeId
        }?.apply {
            objectId = entry.objectId
            msg = entry.msg
            states = entry.states
        }
    }

    fun outMic() {
        trackEvent("OutMic")
    }

    fun trackEvent(fc: String, vararg pair: Pair<String, Any>) {
        // The pairs are copied in first and "fc" is written last, so a caller pair named "fc" is
        // overwritten.
        val map = mutableMapOf(*pair)
        map["fc"] = fc
        FRoom.sendToSocket(map)
    }

    fun startPkMatch() {
        trackEvent("PlayPKMatch", "type" to 1)
    }

    fun startPkBroadcast(targetId: Long, pkType: Int, startType: Int) {
        trackEvent("PlayPkBroadStart", "pkBroadId" to targetId, "pkType" to pkType, "startType" to startType)
    }

    fun joinMic(targetId: Long) {
        trackEvent("JoinMic", "broadId" to targetId)
    }

    fun setMicEnabled(checked: Boolean) {
        // micOpen changes locally right after sending, without waiting for any reply.
        trackEvent("SetMic", "type" to if (checked) "1" else "0")
        micOpen = checked
    }

    // -2: not initialized yet, -1: no active mic/PK
    var typeId = -2
    var state = -1
    /**
     * The branches are checked in order. With typeId -2 nothing happens. Type 2 with state 2 opens
     * mic2PkDialog, another type with state 2 shows a toast, and type 3 with state 1 falls through
     * to stateDialog.
     */
    fun showCurrentDialog() {
        when {
            typeId == -2 -> {
                // nothing known yet
            }
            typeId == -1 -> PkPlayInDialog.show(context.fActivity)
            typeId == 2 && state == 2 -> {
                mic2PkDialog.show()
            }
            typeId != 2 && state == 2 -> {
                ToastUtils.showIgnoringTokenError("连麦/PK中请稍后再试")
            }
            else -> stateDialog.show()
        }
    }

    fun dismissDialogs() {
        PkPlayInDialog.dismiss(context.fActivity)
        mic2PkDialog.dismiss()
        stateDialog.dismiss()
        // Also runs the stored progress canceller, if there is one.
        cancelRunnable?.run()
    }

    /**
     * Closes the picker and the mic-to-PK dialog so that only the given dialog stays visible.
     */
    fun showStateDialog(dialog: MicPKStateDialog) {
        PkPlayInDialog.dismiss(dialog.context.fActivity)
        mic2PkDialog.dismiss()
        dialog.show()
    }

    /**
     * Read from the context on every access, so it returns whatever canceller is stored at that
     * moment, or null.
     */
    val cancelRunnable: Runnable?
        get() = context.getExtra("#pkOptProgressCanceller") as Runnable?

    fun showConnectRequest(nickName: String, avatar: String, time: Long, userId: Long, type: String) {
        // Incoming connect request. It cannot be cancelled, so the user must either refuse (NoMic)
        // or agree (YesMic). Each button reports the choice, sends the event and closes the
        // dialog.
        PkPlayInDialog.dismiss(context.fActivity)
        stateDialog.apply {
            nickText = "连麦"
            setPkMode(false)
            setUserInfo("${nickName.truncateWithSuffix(6)}邀请你-连麦", avatar)
            setLeftTime(time)
            setTurnDownListener {
                RoomHSAnn.reportConnectionReject(type, userId.toString())
                trackEvent("NoMic")
                stateDialog.dismiss()
            }
            setAgreeListener {
                RoomHSAnn.reportConnectionReceive(type, userId.toString())
                trackEvent("YesMic")
                stateDialog.dismiss()
            }
            setCancelable(false)
        }
        showStateDialog(stateDialog)
    }

    /**
     * Outgoing invite that only offers cancel. Cancelling sends NoMic with type 1 and runs the
     * canceller.
     */
    fun showConnectInvite(nick: String, avatar: String, time: Long) {
        micOpen = false
        stateDialog.apply {
            nickText = "连麦"
            setPkMode(false)
            setUserInfo("邀请 ${nick.truncateWithSuffix(6)}-连麦", avatar, false)
            setLeftTime(time, false)
            setCancelListener {
                trackEvent("NoMic", "type" to 1)
                cancelRunnable?.run()
                stateDialog.dismiss()
            }
            setCancelable(true)
        }
        showStateDialog(stateDialog)
    }

    /**
     * The chose codes used here and in showPkIncoming are 1 for agree, 2 for reject and 3 for a
     * cancel by the sender.
     */
    fun showPkInviteDialog(nick: String, avatar: String, time: Long, pkId: String, pName: String) {
        stateDialog.apply {
            nickText = pName
            setPkMode(true)
            setUserInfo("向 ${nick.truncateWithSuffix(6)}发起-PK", avatar, false)
            setLeftTime(time, false)
            setCancelListener {
                trackEvent("PlayPkBroadChose", "chose" to 3, "pkId" to pkId)
                cancelRunnable?.run()
                stateDialog.dismiss()
            }
            setCancelable(true)
        }
        showStateDialog(stateDialog)
    }

    fun showPkIncoming(pkId: String, pkTime: Int, broadId: Long, nickName: String, avatar: String, time: Long, pName: String) {
        PkPlayInDialog.dismiss(context.fActivity)
        stateDialog.apply {
            nickText = pName
            setPkMode(true)
            setUserInfo("${nickName.truncateWithSuffix(6)}向你发起了-PK", avatar)
            setLeftTime(time)
            setTurnDownListener {
                RoomHSAnn.reportPkReject(pName, broadId.toString())
                trackEvent("PlayPkBroadChose", "chose" to 2, "pkId" to pkId)
                stateDialog.dismiss()
            }
            setAgreeListener {
                RoomHSAnn.reportPkReceive(pName, broadId.toString())
                trackEvent("PlayPkBroadChose", "chose" to 1, "pkId" to pkId)
                stateDialog.dismiss()
            }
            setCancelable(false)
        }
        showStateDialog(stateDialog)
    }

    /**
     * Stores the opponent on mic2PkDialog without showing it, then ends the pending operation and
     * closes the state dialog.
     */
    fun showPkUser(userId: Long, nickName: String) {
        mic2PkDialog.setRoomId(userId)
        mic2PkDialog.setOpponentNick(nickName)
        cancelRunnable?.run()
        stateDialog.dismiss()
    }
}
