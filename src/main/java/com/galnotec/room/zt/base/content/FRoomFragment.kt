package com.galnotec.room.zt.base.content

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.cq.im.app.session.SessionFragment
import com.cq.lib.appcompat.fActivity
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq.ttim.lib_imserver.cache.IMUnreadCache
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.dorraro.base.bottom.container.parent.CBContainer
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.floatlevel.v2.FloatV2Fragment
import com.galnotec.room.holder.bottom.BaseBottomHolder
import com.galnotec.room.holder.top.BaseTopHolder
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.VideoCenterFragmentBinding

/**
 * Base for room screens: the layout comes from the Fragment constructor, and subclasses supply the
 * top and bottom holder types.
 */
abstract class FRoomFragment<TH : BaseTopHolder, BH : BaseBottomHolder> :
    Fragment(R.layout.video_center_fragment) {

    lateinit var binding: VideoCenterFragmentBinding

    /**
     * These lazies are unsynchronized and read binding, so they are only valid from onViewCreated
     * on, on the main thread.
     */
    val roomActivity: FRoomActivity<*, *> by lazy(LazyThreadSafetyMode.NONE) {
        binding.root.context.fActivity as FRoomActivity<*, *>
    }

    val topHolder: TH by lazy(LazyThreadSafetyMode.NONE) {
        createTopHolder(binding.topArea)
    }

    val bottomHolder: BH by lazy(LazyThreadSafetyMode.NONE) {
        createBottomHolder(binding.bottomArea)
    }

    inner class HolderContentProvider(private val container: ViewGroup) : IHolderContentProvider {
        override fun getContainer(): ViewGroup = container

        override fun getActivity(): FRoomActivity<*, *> = this@FRoomFragment.roomActivity
    }

    abstract fun createTopHolder(container: ViewGroup): TH
    abstract fun createBottomHolder(container: ViewGroup): BH


    fun getActBigContainer(): FrameLayout {
        return binding.actBigContainer
    }

    fun getDialogContainer(): ViewDialogContainer {
        return binding.dialogContainer
    }

    fun getTopDialogContainer(): ViewDialogContainer {
        return binding.topDialogContainer
    }

    fun getCbContainer(): CBContainer {
        return binding.cbContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = VideoCenterFragmentBinding.bind(view)
        // Reading the lazies here builds the activity reference and both holders at once, while
        // the views exist, rather than on first use.
        roomActivity
        topHolder
        bottomHolder

        // replace rather than add, so a recreated view does not end up with a second
        // FloatV2Fragment in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.mFloatV2Container, FloatV2Fragment())
            .commit()

        // lifeOnMain(this) ends the subscription with this fragment; each unread count pushed by the
        // cache goes to the bottom holder.
        IMUnreadCache.listen()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<Int>().apply {
                onSuccess { result ->
                    onUnreadCountChanged(result)
                }
            })


        showImSession()
    }

    private fun onUnreadCountChanged(result: Int) {
        bottomHolder.setUnreadCount(result)
    }


    fun showImSession() {
        // The session list is skipped when FUser.islive() is true. It is put into the parent's
        // fragment manager, so im_container belongs to the parent's layout.
        if (FRoom.isLive()) return
        parentFragmentManager.beginTransaction()
            .replace(R.id.im_container, SessionFragment.newInstance(true), "IM-SessionFragment")
            .commit()
    }


}
