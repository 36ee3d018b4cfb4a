/*
 * Shows a room's noble members: the first three in a head view of seats and the rest in a list
 * below it. It also reports the member count through countCallback and sets the text of the open
 * button. Every change (upsertUser, addIfAbsent, removeByUserId, setData, updateRole) edits the
 * shared data list and then calls resortData. resortData removes duplicate users, sorts by weight
 * and calls refreshViews, which splits the list between the head view and the adapter. When the
 * view is attached to a window, NobleListPresenter loads the list.
 */
package com.galnotec.live.room.noble.noblelist.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.loginbasic.UserModel
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.wobo.noble.NobleLevel
import com.cq2.room.lib.ann.RoomHSAnn
import com.cq2.user.lib.FUser
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.market.vip2.view.VipActivityV2
import com.galnotec.live.room.archives.view.ArchivesDialog
import com.galnotec.live.room.noble.noblelist.bean.NobleListBean
import com.galnotec.live.room.noble.noblelist.presenter.NobleListPresenter
import com.galnotec.live.room.userbean.UserRoomInfo
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.NobleListHeadViewBinding
import com.rensano.android.activity.databinding.NobleListViewBinding
import java.util.TreeSet

@SuppressLint("ViewConstructor")
class NobleListView(context: Context, val countCallback: (Int) -> Unit) :
    ConstraintLayout(context), View.OnClickListener {

    /**
     * This block must run before binding is created: Kotlin runs initializers in declaration
     * order, and bind() needs the inflated child views to exist.
     */
    init {
        View.inflate(context, R.layout.noble_list_view, this)
    }

    val binding = NobleListViewBinding.bind(this)

    val adapter = Adapter()

    /**
     * setData swaps in the caller's own list, so later clear, addAll and sort calls change that
     * list too.
     */
    private var data: MutableList<NobleListBean> = mutableListOf()

    val headView = NobleListHeadView(context)

    init {
        binding.nobleList.adapter = adapter
        binding.nobleList.layoutManager = LinearLayoutManager(context)

        // The header takes the top three users, so adapter rows begin with the fourth.
        adapter.addHeaderView(headView)

        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            openArchivesForItem(this, context, baseQuickAdapter, view, i)
        }
        binding.nobleOpen.setSafeClickListener(this)
    }

    /**
     * Holds three seats, left, center and right, for ranks one to three; all three share the same
     * click callback.
     */
    class NobleListHeadView(context: Context) : ConstraintLayout(context) {
        private val binding =
            NobleListHeadViewBinding.inflate(LayoutInflater.from(context), this, true)

        fun bindTopThree(b1: NobleListBean?, b2: NobleListBean?, b3: NobleListBean?, call: (Long) -> Unit) {
            binding.headLeft.setSeatData(b1, call)
            binding.headCenter.setSeatData(b2, call)
            binding.headRight.setSeatData(b3, call)
        }
    }

    /**
     * Binds one list row from the fourth-ranked user onward. The badge's visibility follows
     * nobleLevel > 0, and a level-7 nickname is tinted instead of white.
     */
    class Adapter : BaseQuickAdapter<NobleListBean, BaseViewHolder>(R.layout.noble_list_item) {
        val items = mutableListOf<NobleListBean>()
        override fun convert(helper: BaseViewHolder, item: NobleListBean) {
            ImageLoader.getInstance()
                .load(ImageUrlConstants.getAvatarMediumUrl(item.avatar), helper.getView<ImageView>(R.id.cimv_avatar))
            helper.setText(R.id.nick, item.shortNickName)
            helper.setGone(R.id.vip, item.nobleLevel > 0)
            helper.setImageDrawable(R.id.vip, NobleLevel.getNobleLevelDrawable(item.nobleLevel, item.nobleMarkId))
            helper.setTextColor(
                R.id.nick,
                if (item.nobleLevel == 7) Color.parseColor("#FF4E67") else Color.WHITE
            )
        }
    }

    // Drops entries of the same user, then orders the list by weight, highest first.
    fun resortData() {

        // Entries are matched by user id, so a later entry with an id already seen is dropped and
        // the first one kept. Insertion order is preserved.
        val distinct = data.distinctBy { it.userId }
        // The list is refilled in place, so the data reference stays the same.
        data.clear()
        data.addAll(ArrayList(distinct))

        // This sorts in descending order. With lhs.weight 5 and rhs.weight 9, the difference is 4
        // > 0, so the comparator returns 1 and lhs moves after rhs. Equal weights return 0, and
        // the stable sort keeps their first-seen order.
        data.sortWith { lhs, rhs ->
            return@sortWith if (rhs.weight - lhs.weight > 0L) {
                1
            } else if (rhs.weight == lhs.weight) {
                0
            } else {
                -1
            }
        }

        refreshViews()
    }

    /**
     * An id of 0 is ignored. An entry that matches by the bean's equals is replaced; otherwise it
     * is appended. When FUser.isTargetUser accepts the id, the cached user's nobleLevel is also
     * updated.
     */
    fun upsertUser(userRoomInfo: NobleListBean) {
        if (userRoomInfo.userId == 0L) return
        if (FUser.isTargetUser(userRoomInfo.userId)) {
            UserModel.getCachedUser()?.let {
                it.nobleLevel = userRoomInfo.nobleLevel
            }
        }

        val indexOf = data.indexOf(userRoomInfo)
        if (indexOf >= 0) {
            data[indexOf] = userRoomInfo
        } else {
            data.add(userRoomInfo)
        }
        resortData()
    }

    /**
     * Unlike upsertUser, this leaves an equal entry unchanged, but it still re-sorts and
     * refreshes.
     */
    fun addIfAbsent(userRoomInfo: NobleListBean) {
        if (userRoomInfo.userId == 0L) return

        val indexOf = data.contains(userRoomInfo)
        if (!indexOf) {
            data.add(userRoomInfo)
        }
        resortData()
    }

    fun removeByUserId(userId: Long) {
        // Only the first entry with that id is removed. If none matches, the views are still
        // refreshed.
        data.find { it.userId == userId }?.let { data.remove(it) }
        resortData()
    }

    fun setData(data: MutableList<NobleListBean>) {
        this.data = data
        resortData()
    }

    // The first three users sit in the head view, the rest go to the list.
    fun refreshViews() {
        // Example: with 5 users, seats get indexes 0 to 2, the list shows 2 rows and countCallback
        // receives 5. With 2 users, the right seat gets null and shows as empty.
        headView.bindTopThree(data.getOrNull(0), data.getOrNull(1), data.getOrNull(2)) { userId ->
            openArchivesByUserId(this, userId)
        }
        if (data.size > 3) {
            adapter.setNewData(data.subList(3, data.size))
        } else {
            adapter.setNewData(emptyList())
        }
        countCallback(data.size)

        updateOpenButton()
    }

    private fun updateOpenButton() {
        // The renewal label shows when the current user is in the list; otherwise the open label
        // shows.
        val myUser = data.find { FUser.isTargetUser(it.userId) }
        binding.nobleOpen.text = if (myUser != null) "续费贵族" else "开通贵族"
    }

    val presenter = NobleListPresenter(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The list is reloaded on every attach, not only the first.
        presenter.onAttachedToWindow()
        presenter.loadNobleList()
    }

    override fun onClick(v: View) {
        RoomHSAnn.reportRoomClick("直播间贵族列表开通点击")

        // A guest is stopped here, after the click has already been reported, and the VIP screen
        // is not opened.
        if (GuestModel.checkGuestLogin(context)) return
        VipActivityV2.start(context, "nobleList")
    }

    /**
     * Only the roles are copied onto the matching entry. Nothing happens for an unknown id except
     * a refresh.
     */
    fun updateRole(bean: UserRoomInfo) {
        for (dataBean in data) {
            if (dataBean.userId == bean.userId) {
                dataBean.roomRole = bean.roomRole
                dataBean.role = bean.role
                // Stops at the first match.
                break
            }
        }
        resortData()
    }

    companion object {
        private fun compareUserId(bean: NobleListBean, bean1: NobleListBean): Int {
            return if (bean.userId == bean1.userId) 0 else 2
        }

        /**
         * Does nothing when FRoomManager finds no activity for the view's context.
         */
        private fun openArchivesByUserId(view: NobleListView, userId: Long) {
            val activity = FRoomManager.getActivity(view.context) ?: return
            ArchivesDialog.show(activity, "", userId, activity.roomId)
        }

        private fun openArchivesForItem(
            view: NobleListView,
            context: Context,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view1: View,
            i: Int
        ) {
            // i is used as an index into the adapter's data, which is the tail of data starting at
            // rank four.
            val bean = view.adapter.data[i]
            val activity = FRoomManager.getActivity(context) ?: return
            ArchivesDialog.show(activity, "", bean.userId, activity.roomId)
        }
    }
}
