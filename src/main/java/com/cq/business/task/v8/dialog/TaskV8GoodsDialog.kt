/*
 * Shows a dialog of task awards and routes its action button. Callers use refresh, which lays out
 * the award list through updateContent and then shows the dialog. The state argument picks either
 * the state-0 art, the optBtn1 button and shortLink1, or the remote title, optBtn2 and shortLink2.
 * Pressing the right button calls deal, which may queue one delayed socket send per pack award
 * through SendBagTask.
 */
package com.cq.business.task.v8.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.task.v8.R
import com.cq.business.task.v8.databinding.DialogTaskV8GoodsBinding
import com.cq.business.task.v8.model.TaskV8Award
import com.cq.business.task.v8.model.TaskV8IconInfo
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.room.lib.FRoom
import com.galnotec.router.VLRouter
import com.galnotec.router.isMhtLink
import java.util.concurrent.TimeUnit

@SuppressLint("ViewConstructor")
class TaskV8GoodsDialog(container: ViewDialogContainer) : ViewDialog(container) {

    private val binding = DialogTaskV8GoodsBinding.inflate(LayoutInflater.from(context))
    private val adapter: BaseQuickAdapter<TaskV8Award, BaseViewHolder>

    init {
        setContentView(binding.root)

        // Both margin spacers are hidden when the list has two or four items, which is when
        // updateContent sets a two-column grid. Every other count keeps them.
        adapter = object : BaseQuickAdapter<TaskV8Award, BaseViewHolder>(R.layout.item_task_v8_award) {
            override fun convert(helper: BaseViewHolder, item: TaskV8Award) {
                ImageLoader.getInstance().load(item.awardImg, helper.getView(R.id.iv_icon))
                helper.setText(R.id.tv_content, item.awardRemark)
                helper.setGone(R.id.left_margin, data.size == 4 || data.size == 2)
                helper.setGone(R.id.right_margin, data.size == 4 || data.size == 2)
            }
        }
        binding.mRv.setAdapter(adapter)

        setDimAmount(0.5f)
    }


    fun updateContent(awards: List<TaskV8Award>, iconInfo: TaskV8IconInfo, state: Int) {
        if (state == 0) {
            binding.ivTitle.setImageResource(R.drawable.task_v8_pic_48)
        } else {
            ImageLoader.getInstance().load(
                ImageConfig.create(
                    binding.ivTitle,
                    iconInfo.awardTitle,
                    ImageOptions.create(0)
                )
            )
        }

        val size = awards.size
        // Two or four awards lay out as two columns (a 2x1 or 2x2 grid); any other count puts
        // every award in one row, with at least one column when the list is empty.
        binding.mRv.setLayoutManager(GridLayoutManager(context, if (size == 4 || size == 2) 2 else size.coerceAtLeast(1)))
        // Four awards show the 12 variants of the bottom line and bottom margin. Every other count
        // shows the 24 and 22 variants instead.
        binding.bottomLine12.visibility = if (size == 4) View.VISIBLE else View.GONE
        binding.bottomLine24.visibility = if (size == 4) View.GONE else View.VISIBLE
        binding.rvBottomMargin12.visibility = if (size == 4) View.VISIBLE else View.GONE
        binding.rvBottomMargin22.visibility = if (size == 4) View.GONE else View.VISIBLE
        adapter.setNewData(awards)

        binding.btnLeft.setImageResource(
            if (state == 0) R.drawable.task_v8_pic_54 else R.drawable.task_v8_pic_66
        )
        binding.btnLeft.setSafeClickListener { dismiss() }
        // The right button is hidden when the chosen image link is null or empty, so deal can only
        // run when the button has an image.
        val option = if (state == 0) iconInfo.optBtn1 else iconInfo.optBtn2
        binding.btnRight.apply {
            loadImage(option, 0)
            visibility = if (option.isNullOrEmpty()) View.GONE else View.VISIBLE
            setSafeClickListener { deal(state == 0, iconInfo, awards) }
        }
    }

    private fun deal(notReady: Boolean, iconInfo: TaskV8IconInfo, awards: List<TaskV8Award>) {
        // This fixed route starts on every press, before either branch below runs.
        VLRouter.start("JHSS://MHT/RoomHdX?businessCode=RoomTask", context)
        if (notReady) {
            VLRouter.start(iconInfo.shortLink1, context)
        } else {
            // If shortLink2 is an MHT link named TaskSendGift, pack awards are sent directly over
            // the socket and shortLink2 is not opened.
            if (iconInfo.shortLink2.isMhtLink("TaskSendGift")) {
                sendBagPacks(awards)
            } else {
                VLRouter.start(iconInfo.shortLink2, context)
            }
        }
    }

    /**
     * Only awards with isPack == 1 are scheduled on the main scheduler, and other awards do not
     * move the delay. The first send is at 500 ms and each later one is 150 ms after the previous,
     * so three packs go out at 500, 650 and 800 ms.
     */
    fun sendBagPacks(awards: List<TaskV8Award>) {
        var delayMillis: Long = 500
        awards.forEach {
            if (it.isPack == 1) {
                val task =  SendBagTask(it)
                XScheduler.getMainScheduler().postDelayed(task, delayMillis, TimeUnit.MILLISECONDS)
                delayMillis += 150 // 每次休息150毫秒
            }
        }
    }

    /**
     * updateContent runs before show, so the grid, buttons and click handlers are ready before the
     * dialog appears.
     */
    fun refresh(award: List<TaskV8Award>, iconInfo: TaskV8IconInfo, state: Int) {
        updateContent(award, iconInfo, state)
        show()
    }

    /**
     * The receiver comes from FRoom.getBroadId() when run executes, not when the task is posted.
     * The count and goods id come from the award captured at construction.
     */
    class SendBagTask(val award: TaskV8Award) : Runnable {
        override fun run() {
            FRoom.sendToSocket(
                mapOf(
                    "fc" to "UsePackGoods",
                    "receiverId" to FRoom.getBroadId(),
                    "goodsId" to award.awardId,
                    "number" to award.awardCount,
                    "sendType" to 0,
                )
            )
        }
    }

}
