/*
 * Shows a bottom-anchored dialog for choosing a PK opponent, with random matching, a recommended
 * list and a search by anchor ID or nickname. On open it fetches recommendations into the shared
 * `results` list, which is the fallback the adapter shows whenever a search is cleared, comes back
 * empty or fails. When `results` is still empty at that point, recommendations are fetched again.
 * Search results only replace the adapter data and are never stored in `results`. Tapping a row's
 * mic button passes that row's user ID to PkPlayController.joinMic. The companion's show and
 * dismiss find the dialog through the fixed tag "#PkPlayInDialog".
 */
package com.cq.room.pk.play.ui.dialog

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.keyboard.hideKeyboard
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.Helper
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.isNullOrBlank
import com.cq.library.utils.truncateWithSuffix
import com.cq.room.pk.play.PkPlayController
import com.cq.room.pk.play.R
import com.cq.room.pk.play.databinding.LayoutPkPlayInBinding
import com.cq.room.pk.play.ui.data.MicItem
import com.cq.room.pk.play.ui.data.MicModel
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.FWboDialogParent

/**
 * PK 玩法输入弹窗
 */
@NBSInstrumented
class PkPlayInDialog : FWboDialogParent() {

    /**
     * Assigned in onCreateView, so every view access below depends on that having run first.
     */
    lateinit var binding: LayoutPkPlayInBinding
    /**
     * Holds the last non-empty recommendation list. Only a successful loadRecommend clears and
     * refills it, and search and text clearing fall back to it.
     */
    val results = ArrayList<MicItem>()
    val adapter = RVAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutPkPlayInBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    /**
     * The incoming transparent flag is ignored and true is always passed up. The window then spans
     * the full width, is fixed at 420dp high and is pinned to the bottom.
     */
    override fun setWindowBackground(params: WindowManager.LayoutParams, window: Window?, transparent: Boolean) {
        super.setWindowBackground(params, window, true)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = appContext.dipToPx(420f)
        params.gravity = Gravity.BOTTOM
    }

    /**
     * The recycler view and its adapter are set up before loadRecommend runs, so the first result
     * has an attached adapter to land in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHintText()
        initRandomMicButton()
        initSearchInput()
        initSearchButton()
        initRecyclerView()
        setupDecorTouchListener()
        loadRecommend()
        binding.viewEmpty.setIcon(0)
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(FRoom.getBroadAvatar()), binding.imgAvatarLeft)
    }

    private fun initHintText() {
        binding.tvTitle.text = buildSpannable {
            buildRandomMicSpannable(this)
        }
    }

    private fun buildRandomMicSpannable(helper: Helper) {
        val title = Text("随机连麦   ")
        title.size(14)
        helper.text.append(title.toSpannable())
        val desc = Text("寻找实力相近的对手")
        desc.size(12)
        helper.text.append(desc.toSpannable())
    }

    /**
     * Starts a controller-side random match instead of picking a row, and reports it without a
     * user ID.
     */
    private fun initRandomMicButton() {
        binding.tvRandomMic.setSafeClickListener {
            PkPlayController.get(requireContext()).startPkMatch()
            RoomHSAnn.reportConnectionSend()
        }
    }

    // 点击搜索框以外的区域时收起键盘
    private fun setupDecorTouchListener() {
        // When the dialog has no window, this returns without installing the keyboard-dismiss
        // listener.
        val decorView = dialog!!.window?.decorView ?: return
        // Returning false lets the touch keep dispatching normally, so taps outside the search box
        // still reach their targets after the keyboard closes.
        decorView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val x = event.rawX
                val y = event.rawY
                if (!isTouchInsideView(x, y, binding.editSearch)) {
                    binding.editSearch.hideKeyboard()
                }
            }
            false
        }
    }

    /**
     * Compares raw screen coordinates against the view's on-screen bounds. For example, a view at
     * (40,100) sized 200x60 gives the rect 40..240 by 100..160. A touch at (250,120) is outside
     * it, and Rect.contains also excludes the right and bottom edges.
     */
    private fun isTouchInsideView(x: Float, y: Float, view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect(
            location[0], location[1],
            location[0] + view.width, location[1] + view.height
        )
        return rect.contains(x.toInt(), y.toInt())
    }

    private fun initRecyclerView() {
        val rv = binding.recyclerView
        // Any touch on the list hides the keyboard. Returning false keeps scrolling and item
        // clicks working.
        rv.setOnTouchListener { _, _ ->
            binding.editSearch.hideKeyboard()
            false
        }
        rv.layoutManager = LinearLayoutManager(rv.context)
        // This fires only for the tv_mic child that convert registers. The position indexes
        // whatever data is currently shown, which is either the recommendations or the latest
        // search result.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position]
            PkPlayController.get(rv.context).joinMic(item.userId)
            RoomHSAnn.reportConnectionSend(item.userId.toString())
        }
        rv.adapter = adapter
        rv.addItemOffsetDecoration(top = rv.context.dipToPx(5f), bottom = rv.context.dipToPx(5f))
    }

    private fun initSearchButton() {
        binding.tvSearch.setSafeClickListener {
            // Because of the trim, whitespace-only input shows the toast and sends no request.
            if (binding.editSearch.text.toString().trim().isNullOrBlank()) {
                ToastUtils.showIgnoringTokenError("请输入您要搜索的主播ID或昵称")
                return@setSafeClickListener
            }
            binding.editSearch.hideKeyboard()
            binding.editSearch.clearFocus()
            search(binding.editSearch.text.toString().trim())
        }
    }

    private fun loadRecommend() {
        // lifeOnMain ties the call to this dialog's lifecycle and delivers callbacks on the main
        // thread.
        MicModel.fetchRecommendMics().lifeOnMain(this)
            .subscribe(
                CallObserverImpl<List<MicItem>>().apply {
                    setSuccessAction { items ->
                        binding.tvDes.visibility = View.VISIBLE
                        binding.tvDes.text = "为你推荐"
                        // An empty success shows the empty state and leaves both `results` and the
                        // adapter data untouched.
                        if (items.isNotEmpty()) {
                            binding.viewEmpty.hide()
                            results.clear()
                            results.addAll(items)
                            adapter.setNewData(results)
                        } else {
                            binding.viewEmpty.showEmpty()
                        }
                    }
                    // On failure the empty view becomes a retry button that refetches and switches
                    // to the loading state. The click listener is set again on each failure.
                    setErrorAction { code, msg ->
                        binding.viewEmpty.showError()
                        binding.viewEmpty.setSafeClickListener {
                            loadRecommend()
                            binding.viewEmpty.showLoading()
                        }
                    }
                }
            )
    }

    private fun initSearchInput() {
        binding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only an emptied box does anything here: it restores the recommendation header and
            // data. Typing never triggers a search by itself.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.tvDes.visibility = View.VISIBLE
                    binding.tvDes.text = "为你推荐"
                    adapter.setNewData(results)
                }
            }
        })
        // The keyboard's search key goes through the search button, so it gets the same
        // blank-input check and keyboard hiding.
        binding.editSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.tvSearch.performClick()
                return@OnEditorActionListener false
            }
            false
        })
    }

    /**
     * A search that returns rows shows them without touching `results`, so clearing the query
     * brings the recommendations back.
     */
    private fun search(content: String) {
        MicModel.searchMics(content).lifeOnMain(this)
            .subscribe(
                CallObserverImpl<List<MicItem>>().apply {
                    setSuccessAction { items ->
                        binding.viewEmpty.hide()
                        // When nothing is found, a pink no-result hint is shown over the
                        // recommendations. If none are cached, loadRecommend runs, and its success
                        // replaces this hint with "为你推荐".
                        if (items.isEmpty()) {
                            binding.tvDes.visibility = View.VISIBLE
                            binding.tvDes.text = buildSpannable {
                                buildNoResultSpannable(this)
                            }
                            if (results.isNotEmpty()) {
                                adapter.setNewData(results)
                            } else {
                                loadRecommend()
                            }
                        } else {
                            binding.tvDes.visibility = View.GONE
                            adapter.setNewData(items)
                        }
                    }
                    // Follows the same fallback as an empty result, but the empty view is left in
                    // its current state.
                    setErrorAction { code, msg ->
                        binding.tvDes.visibility = View.VISIBLE
                        binding.tvDes.text = buildSpannable { buildNoResultHintSpannable(this) }
                        if (results.isNotEmpty()) {
                            adapter.setNewData(results)
                        } else {
                            loadRecommend()
                        }
                    }
                }
            )
    }

    /**
     * Builds a pink "没有搜索到结果" segment followed by an uncolored suffix.
     */
    private fun buildNoResultSpannable(helper: Helper) {
        val text = Text("没有搜索到结果")
        text.setColor("#FA407E")
        helper.text.append(text.toSpannable())
        helper.appendText("，为您推荐")
    }

    private fun buildNoResultHintSpannable(helper: Helper) {
        val text = Text("没有搜索到结果")
        text.setColor("#FA407E")
        helper.text.append(text.toSpannable())
        helper.appendText("，为您推荐")
    }

    /**
     * Binds one candidate row: the nickname is cut to 6 characters with a suffix, the ID gets an
     * "ID:" prefix, and canMic() sets both the button's enabled state and its background.
     */
    inner class RVAdapter : BaseQuickAdapter<MicItem, BaseViewHolder>(R.layout.item_pk_play_search_result) {
        override fun convert(holder: BaseViewHolder, item: MicItem) {
            holder.addOnClickListener(R.id.tv_mic)
            holder.setText(R.id.tv_name, item.nickName.truncateWithSuffix(6))
            holder.setText(R.id.tv_id, "ID:" + item.userId)
            val bg = if (item.canMic()) R.drawable.shape_dialog_pk_play_item_btn_can_mic
                     else R.drawable.shape_dialog_pk_play_item_btn_can_not_mic
            holder.setEnabled(R.id.tv_mic, item.canMic())
            holder.setBackgroundRes(R.id.tv_mic, bg)
            holder.setText(R.id.tv_mic, item.micTv())
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.avatar), holder.getView<ImageView>(R.id.img_avatar))
        }
    }

    companion object {
        /**
         * Does nothing when the activity is null or no fragment has the tag.
         * executePendingTransactions makes the removal take effect before this returns.
         */
        fun dismiss(activity: FragmentActivity?) {
            if (activity != null) {
                val fm = activity.supportFragmentManager
                if (fm != null) {
                    val fragment = fm.findFragmentByTag("#PkPlayInDialog") ?: return
                    if (fragment is PkPlayInDialog) {
                        fragment.dismissAllowingStateLoss()
                        fm.executePendingTransactions()
                    }
                }
            }
        }

        /**
         * Creates a new instance each call. Committing immediately means a dismiss right
         * afterwards can already find it by tag.
         */
        fun show(activity: FragmentActivity?) {
            if (activity != null) {
                val fm = activity.supportFragmentManager
                if (fm != null) {
                    PkPlayInDialog().show(fm, "#PkPlayInDialog")
                    fm.executePendingTransactions()
                }
            }
        }
    }
}
