/*
 * Shows the avatar, name and numeric ID of an official room and runs a one-time follow prompt.
 * setData fills the views and, on its first call when the data asks for it, gives AttentionHolder
 * a bean that reads the room data. The holder's listener leads to attentionRequest, which asks
 * RoomInfoPresenter to follow the room's id. The refreshAttention override marks the data followed
 * and cancels the prompt, and detaching from the window cancels it too. Tapping the view opens the
 * official half dialog on the activity that FRoomManager finds.
 */
package com.galnotec.social.room.fossa.view.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.galnotec.room.zt.FRoomManager
import com.galnotec.social.room.fossa.view.attention.AttentionHolder
import com.galnotec.social.room.fossa.view.attention.IAttentionBean
import com.galnotec.social.room.fossa.view.attention.IAttentionView
import com.rensano.android.activity.R
import java.util.Locale

/**官方房间头部信息*/
class OfficialTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IRoomInfoView {
    private var roomInfo: IRoomInfoView.Data? = null
    /**
     * The presenter gets this view as its IRoomInfoView.
     */
    private var presenter = RoomInfoPresenter(this)
    private val attentionListener = IAttentionView.Listener { attentionRequest() }
    private val attentionHolder = AttentionHolder(context, attentionListener)
    private val avatarView: ImageView
    private val nameView: TextView
    private val idView: TextView
    private val managerView: ImageView

    init {
        View.inflate(context, R.layout.new_top_official_info_view, this)
        avatarView = findViewById(R.id.officialHead)
        nameView = findViewById(R.id.officialNickName)
        idView = findViewById(R.id.officialId)
        managerView = findViewById(R.id.officialManager)
        this.setSafeClickListener {
            FRoomManager.getActivity(context)?.showOfficialHalfDialog()
        }
    }

    override fun refreshAttention() {
        // Does nothing until setData has run.
        val roomInfo = roomInfo ?: return
        roomInfo.setAttention(true)
        attentionHolder.cancel()
    }

    private fun startAttentionTime() {
        val roomInfo = roomInfo ?: return
        attentionHolder.start(object : IAttentionBean {
            // The bean holds the data object given when the countdown began, so a later setData
            // does not change what it reads; isFollowed is still read at each call.
            override fun shouldSuppress(): Boolean {
                return roomInfo.isFollowed
            }

            override fun getHint(): String {
                return roomInfo.sign
            }

            override fun getAvatarUrl(): String {
                return roomInfo.avatar
            }

            override fun getName(): String {
                return roomInfo.name
            }
        })
    }

    /**
     * Reached only through the AttentionHolder listener; without data no follow request is sent.
     */
    private fun attentionRequest() {
        val roomInfo = roomInfo ?: return
        presenter.followRoomUser(roomInfo.id)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attentionHolder.cancel()
    }

    fun setData(data: IRoomInfoView.Data) {
        // Checked before the field is replaced, so only the first setData can start the countdown.
        val hadData = roomInfo != null
        roomInfo = data
        ImageLoader.getInstance().load(ImageConfig.create(avatarView, data.avatar))
        nameView.text = data.name
        // An id of 1024 shows as "ID:1024".
        idView.text = String.format(Locale.CHINA, "ID:%d", data.id)
        // The attention countdown only starts on the first data set
        if (data.isAttentionVisible && !hadData) {
            startAttentionTime()
        }
    }
}
