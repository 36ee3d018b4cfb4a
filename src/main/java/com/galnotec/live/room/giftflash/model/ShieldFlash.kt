package com.galnotec.live.room.giftflash.model

import android.view.View
import com.cq.library.mmap.XMMap
import com.cq2.user.lib.FUser
import java.lang.ref.WeakReference

/**
 * The big-gift / entry effect shield switch. Only whitelisted users can turn it on; the state is
 * kept in the local key-value store, and bound views are told when it is switched on.
 */
object ShieldFlash {
    private val store = XMMap.open("ShieldFlash")

    private val bindings = ArrayList<Pair<WeakReference<View>, () -> Unit>>()

    /** The app's special users (FUser.specialUserIds) may shield the effects. */
    @JvmStatic
    fun isWhitelisted(): Boolean = FUser.isSpecialUser(FUser.getUserId())

    @JvmStatic
    fun isShielded(): Boolean = isWhitelisted() && store.getBool("KeyShielded", false)

    @JvmStatic
    fun setShielded(shielded: Boolean) {
        store.putBool("KeyShielded", shielded)
        if (!isShielded()) return
        synchronized(bindings) {
            bindings.removeAll { it.first.get() == null }
            bindings.toList()
        }.forEach { (ref, action) ->
            if (ref.get()?.isAttachedToWindow == true) action()
        }
    }

    /**
     * onShield runs each time the shield is switched on while the view is attached.
     */
    @JvmStatic
    fun bindShield(view: View, onShield: () -> Unit) {
        synchronized(bindings) {
            bindings.removeAll { it.first.get() == null || it.first.get() === view }
            bindings.add(WeakReference(view) to onShield)
        }
    }
}
