/*
 * Shows a bottom sheet where a host in a mic link can pick a PK type to switch to, or disconnect
 * the link. The caller fills it through setOpponentNick, setRoomId and setEntries before showing
 * it. roomId is read only when an item or the cancel button is clicked, so it must be set by then.
 * Tapping an entry's tv_pk button either toasts the entry's msg, or reports the choice, starts the
 * PK broadcast and closes the dialog.
 */
package com.cq.room.pk.play.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.truncateWithSuffix
import com.cq.res.lib.widget.ConfirmDialog
import com.cq.room.pk.play.PkPlayController
import com.cq.room.pk.play.R
import com.cq.room.pk.play.databinding.LayoutMic2PkBinding
import com.cq.room.pk.play.model.PkEntry
import com.cq2.room.lib.ann.RoomHSAnn
import com.galnotec.live.dialog.WboDialogParent

@SuppressLint("SetTextI18n")
class Mic2PkDialog constructor(context: Context) : WboDialogParent(context) {
    private val binding = LayoutMic2PkBinding.inflate(LayoutInflater.from(context))

    /* 可选列表 */
    private val adapter: RVAdapter = RVAdapter()

    fun setOpponentNick(value: String) {
        opponentNick = value
        // The nick is cut to 6 characters with a suffix before it goes into the title.
        binding.tvPkName.text = "与 " + value.truncateWithSuffix(6) + " 转为PK";
    }

    private var roomId: Long = 0

    private var opponentNick: String = ""

    fun setRoomId(room: Long) {
        roomId = room
    }

    fun setEntries(entries: List<PkEntry>) {
        adapter.replaceData(entries)
    }

    override fun configAttrs(params: WindowManager.LayoutParams, window: Window?, isTransparent: Boolean) {
        // The isTransparent argument is replaced by true; the window is full width, 200dp tall and
        // anchored to the bottom.
        super.configAttrs(params, window, true)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = appContext.dipToPx(200f)
        params.gravity = Gravity.BOTTOM
    }

    init {
        val t = this
        binding.recyclerView.apply {
            animation = null
            adapter = t.adapter
            addItemOffsetDecoration(bottom = context.dipToPx(10f))
        }
        t.adapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            val entry = t.adapter.getItem(position) ?: return@OnItemChildClickListener
            // A non-empty msg marks the entry as unavailable, so its text is shown instead of
            // starting PK.
            if (entry.msg.isNotEmpty()) {
                ToastUtils.showIgnoringTokenError(entry.msg)
                return@OnItemChildClickListener
            }
            RoomHSAnn.reportPkSend(entry.pkName, roomId.toString())
            PkPlayController.get(context).startPkBroadcast(roomId, entry.typeId, 1)
            t.dismiss()
        })
        binding.recyclerView.adapter = t.adapter
        binding.tvMicCancel.setSafeClickListener {
            val dialog = ConfirmDialog(context)
            dialog.setContentText("您确认要断开连麦吗？")
            // Disconnecting happens only after confirmation; both outMic and dismissing this
            // dialog run from the sure button.
            dialog.setSureButton(click = {
                PkPlayController.get(context).outMic()
                t.dismiss()
            })
            dialog.show()
        }
        setContentView(binding.root)
    }


    inner class RVAdapter constructor() :
        BaseQuickAdapter<PkEntry, BaseViewHolder>(R.layout.item_pk_type) {
        override fun convert(helper: BaseViewHolder, item: PkEntry) {
            // Only tv_pk is registered for child clicks, so only that view reaches the listener
            // set in init.
            helper.addOnClickListener(R.id.tv_pk)
            helper.setText(R.id.tv_pk_name, item.pkName)
            helper.setText(R.id.tv_tips, item.tips)
        }
    }
}
