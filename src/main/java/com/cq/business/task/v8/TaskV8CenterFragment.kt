/*
 * Shows the task list in a RecyclerView and decides what a tap on a task's button does. loadData
 * fetches the tasks together with the user's bind and type flags and stores those flags for
 * onItemClick and the help button. It runs again after a receive request or a room event.
 * onItemClick either routes away when hosted by TaskV8CenterActivity or runs ClickRunnable,
 * directly or after the phone-bind flow, and ClickRunnable picks a dialog, a request or a link
 * from the item's states. The hand-guide flag is cached in memory and persisted in MMKV.
 */
package com.cq.business.task.v8

import android.content.Context
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.frame.ui.NBDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.task.v8.databinding.FragmentTaskV8CenterBinding
import com.cq.business.task.v8.dialog.TaskV8GoodsDialog
import com.cq.business.task.v8.dialog.TaskV8HelpDialog
import com.cq.business.task.v8.model.TaskV8Award
import com.cq.business.task.v8.model.TaskV8Item
import com.cq.business.task.v8.model.TaskV8ItemList
import com.cq.business.task.v8.model.TaskV8Model
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.Image
import com.cq.library.utils.appendText
import com.cq.library.utils.urlEncode
import com.cq.library.utils.buildSpannable
import com.cq.wobo.level.LvSVGADrawable
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.tencent.mmkv.MMKV
import com.galnotec.router.VLRouter

class TaskV8CenterFragment : Fragment(R.layout.fragment_task_v8_center) {

    /**
     * Bound in onViewCreated; loadData callbacks and click handlers read it, so they need the view
     * to exist.
     */
    private lateinit var mBinding: FragmentTaskV8CenterBinding

    /**
     * Copied from the last successful load and passed to the help dialog; stays 0 until the first
     * fetch succeeds.
     */
    private var userType: Int = 0
    /**
     * False until a fetch says otherwise, so taps before the first load go through the phone-bind
     * flow.
     */
    private var isBindMobile: Boolean = false

    private fun loadData() {
        TaskV8Model.fetchBindAndTasks()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<TaskV8ItemList>().onSuccess {
                // Both flags are kept for later clicks, and the whole list is replaced rather than
                // diffed.
                isBindMobile = it.isBindMobile
                userType = it.userType
                mAdapter.replaceData(it.list)
                // Toggled on every load, so the empty view hides again once tasks appear.
                mBinding.viewEmpty.isVisible = it.list.isEmpty()
                // userType 1 picks one image; any other value, including the default 0, picks the
                // other.
                mBinding.ivNewRole.setImageResource(
                    when (it.userType) {
                        1 -> R.drawable.task_v8_pic_34
                        else -> R.drawable.task_v8_pic_35
                    }
                )
            })
    }

    /**
     * Null means MMKV has not been read yet, or the flag was set to null.
     */
    private var cachedShowHandGuide: Boolean? = null

    // Whether the hand animation is shown on the first item; persisted in MMKV.
    private var showHandGuide: Boolean?
        get() {
            // The first read goes to MMKV with a default of true, so a fresh install shows the
            // guide; later reads return the cached value without touching storage.
            var looked = cachedShowHandGuide
            if (looked != null) {
                return looked
            }
            looked = MMKV.defaultMMKV().decodeBool("TaskV8CenterFragment#20250919", true)
            cachedShowHandGuide = looked
            return looked
        }
        set(value) {
            // Only a non-null value that differs from the cache is written: setting false while
            // the cache holds true writes once, and a second false is skipped. Setting null writes
            // nothing and clears the cache, so the next read reloads from MMKV.
            if (value != null && value != cachedShowHandGuide) {
                MMKV.defaultMMKV().encode("TaskV8CenterFragment#20250919", value)
            }
            cachedShowHandGuide = value
        }

    private fun onItemClick(item: TaskV8Item) {
        if (showHandGuide == true) {
            // Outside TaskV8CenterActivity the first tap turns the guide off for good and redraws
            // row 0 so convert drops the animation; inside it the guide is never drawn, so it is
            // left as is.
            if (context?.let { it.fActivity } !is TaskV8CenterActivity) {
                showHandGuide = false
                mAdapter.notifyItemChanged(0)
            }
        }
        val activity = context?.let { it.fActivity }
        // Hosted in TaskV8CenterActivity, every tap opens the same router link and returns, so
        // ClickRunnable never runs there.
        if (activity is TaskV8CenterActivity) {
            VLRouter.start(
                "JHSS://MHT/RecommendRoom?operate=${"JHSS://MHT/TaskHalf".urlEncode()}&type=39",
                context
            )
            return
        }
        // With a bound phone the action runs at once; otherwise it is handed to FUser.bindPhone as
        // its callback.
        if (isBindMobile) {
            ClickRunnable(item).run()
        } else {
            val context = mBinding.root.context
            // For a bind task, states is forced to 1 before the bind flow, so when ClickRunnable
            // runs it takes the receive branch rather than the preview.
            if (item.iconInfo.isBindTask == 1) {
                item.states = 1
            }
            FUser.bindPhone(context, "13", null, ClickRunnable(item))
        }
    }

    /**
     * Binds each TaskV8Item row; the receive button is the only registered child click.
     */
    private val mAdapter = object : BaseQuickAdapter<TaskV8Item, BaseViewHolder>(R.layout.item_task_v8_view) {
        override fun convert(helper: BaseViewHolder, item: TaskV8Item) {
            val context = helper.itemView.context
            val iv = helper.getView<ImageView>(R.id.svgaView)
            // Holders are recycled, so every branch sets the drawable; without the null branches
            // the hand animation could reappear on rows other than 0.
            if (helper.layoutPosition == 0 && showHandGuide == true) {
                if (context.fActivity !is TaskV8CenterActivity) {
                    iv.setImageDrawable(
                        LvSVGADrawable(
                            "task/task_v8_hand.svga",
                            width = context.dipToPx(62f),
                            height = context.dipToPx(38f)
                        )
                    )
                } else {
                    iv.setImageDrawable(null)
                }
            } else {
                iv.setImageDrawable(null)
            }
            helper.loadImageInHolder(R.id.iv_task_v8_icon, item.iconInfo.icon, 0)
            helper.setText(R.id.tv_task_v8_name, item.titleFormat)
                .setText(R.id.tv_task_v8_content, item.content)
                .setText(
                    R.id.tv_task_v8_gift,
                    buildSpannable {
                        // Each award becomes a 20dp inline image followed by its remark and a
                        // space; two awards give image, remark, space, image, remark, space.
                        for (award in item.awardList) {
                            val image = Image(
                                NBDrawable(
                                    context,
                                    award.awardImg
                                )
                            )
                            image.setSize(context.dipToPx(20f))
                            text.append(image.buildSpannable())
                            appendText(award.awardRemark)
                            appendText(" ")
                        }
                    }
                )
                .setBackgroundRes(
                    R.id.item_bg,
                    when (item.iconInfo.backType) {
                        1 -> R.drawable.task_v8_item_bg_1
                        else -> R.drawable.task_v8_item_bg_2
                    }
                )
                .setBackgroundRes(
                    R.id.btn_receive,
                    when (item.states) {
                        // For states 2 an empty shortLink3 is checked before backType: with
                        // shortLink3 empty and backType 1 the result is bg_2, not bg_1.
                        2 -> when {
                            item.iconInfo.shortLink3.isEmpty() -> R.drawable.task_v8_btn_bg_2
                            item.iconInfo.backType == 1 -> R.drawable.task_v8_btn_bg_1
                            else -> R.drawable.task_v8_btn_bg_3
                        }

                        else -> when (item.iconInfo.backType) {
                            1 -> R.drawable.task_v8_btn_bg_1
                            else -> R.drawable.task_v8_btn_bg_3
                        }
                    }
                )
                .setText(
                    R.id.btn_receive,
                    when (item.states) {
                        // States 2 shows the item's button text, or a fixed fallback label when it
                        // is empty; every other state shows one fixed label.
                        2 -> item.iconInfo.button.ifEmpty { "已领取" }
                        else -> "领取"
                    }
                )
                .setTextColor(
                    R.id.btn_receive, when (item.states) {
                        // The grey color matches only the bg_2 case above (states 2 with no
                        // shortLink3); every other case is brown.
                        2 -> when {
                            item.iconInfo.shortLink3.isEmpty() -> Color.parseColor("#999999")
                            else -> Color.parseColor("#7F4A26")
                        }

                        else -> Color.parseColor("#7F4A26")
                    }
                )
            // Routes this button's taps to the listener set in initRecyclerView.
            helper.addOnClickListener(R.id.btn_receive)
        }
    }

    /**
     * Runs the action for an item's states; it may run later as the bind-phone callback, reading
     * whatever states onItemClick left on the item.
     */
    private inner class ClickRunnable(val item: TaskV8Item) : Runnable {
        override fun run() {
            // States other than 0, 1 and 2 do nothing.
            when (item.states) {
                // States 0 only previews the item's own award list with state 0 and makes no
                // request; the goods dialog is stored on dialogContainer under a fixed key, so one
                // instance is created and reused.
                0 -> {
                    ((mBinding.dialogContainer.getExtraValue("TaskV8GoodsDialog#20250918") as? TaskV8GoodsDialog)
                        ?: TaskV8GoodsDialog(mBinding.dialogContainer).also {
                            mBinding.dialogContainer.putExtraValue(
                                "TaskV8GoodsDialog#20250918",
                                it
                            )
                        }).refresh(item.awardList, item.iconInfo, 0)
                }

                1 -> {
                    // States 1 asks the server to grant the award for taskId and shows the
                    // returned awards in the same cached dialog.
                    TaskV8Model.receiveAward(item.taskId)
                        .lifeOnMain(this@TaskV8CenterFragment)
                        .subscribe(CallObserverImpl<List<TaskV8Award>>()
                            .onSuccess {
                                ((mBinding.dialogContainer.getExtraValue("TaskV8GoodsDialog#20250918") as? TaskV8GoodsDialog)
                                    ?: TaskV8GoodsDialog(mBinding.dialogContainer).also {
                                        mBinding.dialogContainer.putExtraValue(
                                            "TaskV8GoodsDialog#20250918",
                                            it
                                        )
                                    })
                                    .refresh(it, item.iconInfo, item.states)
                                // The list reloads on success and on error alike, so the row's new
                                // states comes from the server instead of being set locally.
                                loadData()
                            }
                            .onError { _, _ ->
                                loadData()
                            }
                        )
                }

                2 -> {
                    // States 2 follows shortLink3 through the router.
                    VLRouter.start(item.iconInfo.shortLink3, context)
                }
            }
        }
    }

    private fun initRecyclerView() {
        with(mBinding.mRv) {
            adapter = this@TaskV8CenterFragment.mAdapter
            layoutManager = LinearLayoutManager(this@TaskV8CenterFragment.context)
            // Without an item animator, notifyItemChanged(0) and replaceData redraw rows with no
            // change animation.
            itemAnimator = null
        }
        mAdapter.setOnItemChildClickListener { _, _, i ->
            mAdapter.data.getOrNull(i)?.let {
                onItemClick(it)
            }
        }
        // Clearing first keeps a single footer if this runs again.
        mAdapter.removeAllFooterView()
        mAdapter.addFooterView(
            View.inflate(context, R.layout.item_task_v8_footer, null)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Watches the room value PlayTaskV5AwardNum, parsed from its number field; only a value of
        // -1 reloads the list.
        FRoom.createConverter("PlayTaskV5AwardNum")
            .parseInt("number")
            .setSuccessCallback {
                if (it == -1) {
                    loadData()
                }
            }
            .subscribeOn(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = FragmentTaskV8CenterBinding.bind(view)
        mBinding.btnHelp.setSafeClickListener {

            // The help dialog is cached on the root view and built once over dialogContainer; each
            // tap passes it the userType from the last load.
            var helpDialog = (mBinding.root.getExtraValue("TaskV8HelpDialog#20250918") as? TaskV8HelpDialog)
                ?: TaskV8HelpDialog(mBinding.dialogContainer).also {
                    mBinding.root.putExtraValue(
                        "TaskV8HelpDialog#20250918",
                        it
                    )
                }
            helpDialog.setUserType(this.userType)
        }

        // The adapter is attached before the first loadData so the result has a list to fill.
        initRecyclerView()
        loadData()
    }
}
