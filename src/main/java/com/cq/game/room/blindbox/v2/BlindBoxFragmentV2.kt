/*
 * Drives a blind-box opening screen: on attach it requests init data, and once the view exists it
 * registers its child views with the stage and data controllers. An init result with exactly three
 * box entries reveals the controls and checks the first radio button, which pushes that entry to
 * the data observers. Picking a bottom-view item advances the stage and posts a draw. A non-empty
 * draw result is stored, the stage advanced and a gift animation started. Reaching DRAW_OPEN or
 * DRAW_OPEN_ONCE shows the stored awards and resets the stage 800 ms later.
 */
package com.cq.game.room.blindbox.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.cq.game.room.blindbox.v2.ann.BlindV2HSAnn
import com.cq.game.room.blindbox.v2.award.AwardItemBeanV2
import com.cq.game.room.blindbox.v2.databinding.BlindBoxDialogOpenV2Binding
import com.cq.game.room.blindbox.v2.open.BoxNumItem
import com.cq.game.room.blindbox.v2.open.InitData
import com.cq.game.room.blindbox.v2.open.NewsItem
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2
import com.cq.game.room.blindbox.v2.open.hide
import com.cq.game.room.blindbox.v2.open.hideAll
import com.cq.game.room.blindbox.v2.open.setBoxIndices
import com.cq.game.room.blindbox.v2.open.setNewsAdapter
import com.cq.game.room.blindbox.v2.open.show
import com.cq.game.room.blindbox.v2.open.showAll
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.observer.XOKObserver
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.room.lib.FRoom
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.rensano.base.errorprocess.ErrorUtils
import org.json.JSONObject

@NBSInstrumented
class BlindBoxFragmentV2 : Fragment(), BlindBoxStageControllerV2.StageObserver {
    /**
     * Assigned in onCreateView; every view access goes through it, so it must not be read before
     * that.
     */
    lateinit var binding: BlindBoxDialogOpenV2Binding
    var dialogBg: View? = null

    /**
     * Set only in onInitLoaded after the size-three check, so onBoxTypeChecked can index info[0]
     * to info[2].
     */
    lateinit var mData: InitData
    /**
     * Holds the last non-empty draw result; showEmptyState clears it, after which showAwardDialog
     * does nothing.
     */
    private var awardItems: List<AwardItemBeanV2>? = null

    lateinit var dialogContainer: ViewDialogContainer
    /**
     * Read once from the "fromType" argument, empty when absent; sent with both the init and the
     * draw request.
     */
    private val fromType: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("fromType") ?: ""
    }
    /**
     * Replaced by every successful init response and sent with each draw.
     */
    var fromUuid: String = ""

    /**
     * Shows the same six views that hideStateViews hides, so the two calls toggle the whole
     * control set.
     */
    fun applyStageViews() {
        showAll(
            binding.moreHelpImage,
            binding.radioGroup,
            binding.bottomView,
            binding.tipsView,
            binding.giftContainer,
            binding.moreHelpText
        )
    }

    /**
     * onSuccess returns early on an empty list, so first() has an item here; only the first item's
     * goodsId reaches the drawing, and its completion advances the stage.
     */
    private fun showAwardAnimation(isOnce: Boolean, list: List<AwardItemBeanV2>) {
        binding.giftContainer.startDraw(isOnce, list.first().goodsId) {
            onAwardRevealed()
        }
    }

    /**
     * Resets the stage before each request; lifeOnMain delivers the result on the main thread
     * while this fragment's lifecycle allows, routing it to onInitLoaded or onInitError.
     */
    private fun fetchInitData() {
        BlindBoxStageControllerV2.reset()
        XOk.get(UrlDomainConstants.getApi("activity/blindbox/v2/init"))
            .addXiu(
                XiuMap.login()
                    .add("fromType", fromType)
                    .add("roomId", FRoom.getRoomId().toString())
            )
            .asResponse(InitData::class.java)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<InitData>().apply {
                    setSuccessAction {
                        this@BlindBoxFragmentV2.onInitLoaded(it)
                    }
                    setErrorAction { code, msg ->
                        this@BlindBoxFragmentV2.onInitError(code, msg)
                    }
                }
            )
    }

    fun showNews(news: List<NewsItem>) {
        binding.loopView.setNewsAdapter(news)
    }

    private fun setAwardItems(list: List<AwardItemBeanV2>) {
        this.awardItems = list
    }

    fun showAwardDialog() {
        awardItems?.let {
            BlindBoxAwardViewDialogV2.show(dialogContainer, it)
        }
    }

    /**
     * Besides hiding controls, it drops stored awards; tapping the empty view calls onRetryClick,
     * which refetches init data.
     */
    fun showEmptyState(msg: String = "加载失败,点击重试") {
        hideStateViews()
        awardItems = null
        binding.stateView.show()
        binding.stateView.showEmpty(R.drawable.bg_nonedata, msg) {
            onRetryClick(it)
        }
    }

    fun hideStateViews() {
        hideAll(
            binding.moreHelpImage,
            binding.radioGroup,
            binding.bottomView,
            binding.tipsView,
            binding.giftContainer,
            binding.moreHelpText
        )
    }

    /**
     * boxType is the item id passed from onBoxSelected, and boxNum decides single mode: 1 gives
     * isOnce true in showAwardAnimation.
     */
    fun drawBox(boxType: Int, boxNum: Int, boxId: Int) {
        XOk.get(UrlDomainConstants.getApi("activity/blindbox/v2/draw"))
            .addXiu(
                XiuMap.login()
                    .add("boxType", boxType.toString())
                    .add("boxNum", boxNum.toString())
                    .add("boxId", boxId.toString())
                    .add("fromType", fromType)
                    .add("fromUuid", fromUuid)
                    .add("roomId", FRoom.getRoomId().toString())
            )
            .asResponseList(AwardItemBeanV2::class.java)
            .lifeOnMain(this)
            .subscribe(object : XOKObserver<List<AwardItemBeanV2>>() {
                // Every error reports result 0. Code 661049 resets the stage, toasts and reloads
                // init data. Code 552020 is dispatched with the draw path and resets the stage.
                // Both return true; other codes fall to the default handling.
                override fun onErrorEvent(errorCode: Int, message: String): Boolean {
                    BlindV2HSAnn.reportBoxOpenResult(0)
                    if (errorCode == 661049) {
                        BlindBoxStageControllerV2.reset()
                        ToastUtils.showIgnoringTokenError(message)
                        fetchInitData()
                        return true
                    }
                    if (errorCode == 552020) {
                        ErrorUtils.dispatchError(552020, message, "/proxy/activity/blindbox/v2/draw")
                        BlindBoxStageControllerV2.reset()
                        return true
                    }
                    return super.onErrorEvent(errorCode, message)
                }

                override fun onSuccess(list: List<AwardItemBeanV2>) {
                    // An empty list stores nothing, leaves the stage where it is and reports no
                    // result.
                    if (list.isEmpty()) {
                        return
                    }
                    // Awards are stored before the stage moves on, so the dialog shown on a later
                    // DRAW_OPEN stage finds them.
                    setAwardItems(list)
                    BlindBoxStageControllerV2.advance()
                    showAwardAnimation(boxNum == 1, list)
                    BlindV2HSAnn.reportBoxOpenResult(1)
                }
            })
    }

    private fun onInitLoaded(initData: InitData) {
        fromUuid = initData.fromUuid
        // One info entry per radio button is expected; two or four entries, for example, leave the
        // controls hidden behind the retry view.
        if (initData.info.size != 3) {
            showEmptyState()
        } else {
            applyStageViews()
            binding.stateView.hide()
            mData = initData.setBoxIndices()
            // clearCheck first fires the listener with -1, which matches no button, so the
            // following check of radio_box_1 always fires again and pushes info[0] even if it was
            // already checked.
            binding.radioGroup.clearCheck()
            binding.radioGroup.check(R.id.radio_box_1)
            showNews(mData.news)
        }
    }

    private fun onInitError(code: Int, msg: String?) {
        showEmptyState()
    }

    private fun onAwardRevealed() {
        BlindBoxStageControllerV2.advance()
    }

    private fun onRedrawTimeout() {
        BlindBoxStageControllerV2.reset()
    }

    private fun onRetryClick(v: View?) {
        fetchInitData()
    }

    private fun onMoreHelpClick(v: View?) {
        MoreServiceFragmentV2.show(childFragmentManager)
        BlindV2HSAnn.reportBoxVisit("更多服务")
    }

    /**
     * Ignored until the stage controller reports initialized; a num of 1 also enables single-draw
     * mode before the request is sent.
     */
    private fun onBoxSelected(boxData: BoxNumItem, id: Int) {
        if (!BlindBoxStageControllerV2.isInitialized()) {
            return
        }
        BlindBoxStageControllerV2.advance()
        if (boxData.num==1){
            //单抽按钮点击,开启单抽
            BlindBoxStageControllerV2.enableDrawOnce()
        }
        drawBox(id, boxData.num, boxData.boxId)
        BlindV2HSAnn.reportBoxVisit("拆彩盒按钮")
        BlindV2HSAnn.reportBoxVisit("选择拆彩盒档位按钮")
        BlindV2HSAnn.reportBoxOpen(id,boxData.num)
    }

    private fun onGiftFlyEnd() {
        BlindBoxStageControllerV2.advance()
    }

    private fun onSvgaEnd() {
        BlindBoxStageControllerV2.advance()
    }

    /**
     * Each radio id maps to the info entry at the same index; any other id, such as -1 from
     * clearCheck, notifies nothing.
     */
    private fun onBoxTypeChecked(group: RadioGroup, checkedId: Int) {
        if (!BlindBoxStageControllerV2.isInitialized()){
            return
        }
        val props=JSONObject().put("Box_index_container","点击彩盒类型按钮")
        HsSDK.trackEvent("Boxvisit_click",props)
        if (checkedId == R.id.radio_box_1) {
            BlindBoxDataControllerV2.notifyObservers(mData.info[0])
        } else if (checkedId == R.id.radio_box_2) {
            BlindBoxDataControllerV2.notifyObservers(mData.info[1])
        } else if (checkedId == R.id.radio_box_3) {
            BlindBoxDataControllerV2.notifyObservers(mData.info[2])
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The init request starts before the view exists; its success path touches binding.
        fetchInitData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BlindBoxDialogOpenV2Binding.inflate(inflater)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The stage reset and all listeners are set here, after binding exists; this fragment is
     * itself registered as a stage observer to receive onStageChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogBg = view.findViewById(R.id.dialog_bg)
        dialogContainer = view.findViewById(R.id.dialog_container)
        binding.moreHelpImage.setSafeClickListener { onMoreHelpClick(it) }

        BlindBoxStageControllerV2.reset()
        binding.bottomView.setItemClickCall { boxData, id ->
            onBoxSelected(boxData, id)
        }
        // The fly container receives the gift container's views as a list; the end of its flight
        // advances the stage.
        binding.flyContainer.setFlyData(binding.giftContainer.giftViews.toList()) {
            onGiftFlyEnd()
        }
        // The end of the transition animation advances the stage.
        binding.transitionContainer.setEndCall {
            onSvgaEnd()
        }
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onBoxTypeChecked(group, checkedId)
        }
        BlindBoxStageControllerV2.setObservers(
            binding.transitionContainer,
            binding.giftContainer,
            binding.flyContainer,
            binding.bottomView,
            binding.radioBox1,
            binding.radioBox2,
            binding.radioBox3,
            binding.blindBoxSvgaView,
            this
        )
        BlindBoxDataControllerV2.setObservers(
            binding.bottomView,
            binding.transitionContainer,
            binding.giftContainer,
            binding.tipsView,
            binding.backGroundView,
            binding.blindBoxSvgaView
        )
    }

    /**
     * Both open stages show the award dialog, then a main-thread post on the radio group resets
     * the stage after 800 ms.
     */
    override fun onStageChanged(stage: StageV2) {
        if (stage == StageV2.DRAW_OPEN || stage == StageV2.DRAW_OPEN_ONCE) {
            showAwardDialog()
            binding.radioGroup.postDelayed({
                onRedrawTimeout()
            }, 800)
        }
    }
}
