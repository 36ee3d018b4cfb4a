/*
 * Hosts the game screen: onCreate binds the layout's views, starts the resource check and shows
 * the mini room in the root container. GdfdResModel.loadResources runs first, and only when it
 * succeeds is a GdfdFragment swapped into gameContainer with the resource directory and the
 * intent's extras. A load error opens a tips dialog whose confirm button finishes the activity.
 * The activity implements IGdfdControlView, so the fragment can cast its context and ask it for
 * loading and error UI, and finish undoes the mini room shown in onCreate.
 */
package com.cq.game.gdt.v2

import android.os.Bundle
import android.view.View
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.game.gdt.v2.loading.GdfdLoadingView
import com.cq.game.natives.gdt2.tips.GdfdTipsDialog
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.libs.view.dialog.ViewDialogContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.constants.AppFile
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.room.zt.u.mini2.RoomMini2
import com.galnotec.room.zt.u.mini2.RoomMini2Container
import com.rensano.android.activity.R
import org.json.JSONObject

@NBSInstrumented
class GdfdActivity : Xiu8Activity(), IGdfdControlView {
    lateinit var mRootContainer: RoomMini2Container

    lateinit var loadingView: GdfdLoadingView

    lateinit var appViewDialog: ViewDialogContainer

    /**
     * NONE skips locking, so the first access should come from one thread. The dialog wraps
     * appViewDialog, so it must not be read before onCreate assigns that view.
     */
    private val tipsDialogLazy = lazy(LazyThreadSafetyMode.NONE) {
        GdfdTipsDialog(appViewDialog).also {
            it.setCanceledOnTouchOutside(false)
            it.hideCloseButton()
        }
    }

    private val tipsDialog: GdfdTipsDialog by tipsDialogLazy

    override fun showErrorDialog(errorCode: Int, errorMsg: String?) {
        // Int.MAX_VALUE or a null or empty message gives the generic "network failed, retry later"
        // text; code 500 with "busy" shows "busy" as is.
        val msg = if (errorCode == Int.MAX_VALUE || errorMsg.isNullOrEmpty()) {
            "网络连接失败, 请稍后重试~"
        } else {
            errorMsg
        }
        // The dialog hides its close button and ignores outside touches, so confirming is its way
        // out, and that ends the screen.
        val callback = View.OnClickListener {
            exit()
        }
        tipsDialog.setMessageAndConfirm(msg, callback).show()
    }

    private fun addGdfdFragment(resDir: String) {
        val fromType = intent.getStringExtra("fromType") ?: ""
        val source = intent.getStringExtra("source") ?: ""
        supportFragmentManager.beginTransaction()
            .replace(R.id.gameContainer, GdfdFragment.newInstance(resDir, fromType, source))
            .commitAllowingStateLoss()
        // Running pending transactions attaches the fragment at once, while
        // commitAllowingStateLoss keeps a late async result from throwing once state is saved.
        supportFragmentManager.executePendingTransactions()
    }

    private fun checkRes() {
        val gameRootFile = AppFile.getGameV2Dir(this)
        // The `!!` throws if no game directory is returned; lifeOnMain delivers results on the
        // main thread and ties the subscription to this activity's lifecycle.
        GdfdResModel.loadResources(gameRootFile!!)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<String>().apply {
                    setSuccessAction { resDir -> addGdfdFragment(resDir) }
                    setCodesAndErrorAction(Codes.empty) { errorCode, errorMsg ->
                        showErrorDialog(errorCode, errorMsg)
                    }
                }
            )
    }

    override fun showLoading() {
        // Posting to the main scheduler lets the fragment or the game thread call this from any
        // thread.
        XScheduler.getMainScheduler().post { loadingView.show() }
    }

    override fun hideLoading() {
        XScheduler.getMainScheduler().post { loadingView.hide() }
    }

    override fun exit() {
        finish()
    }

    override fun finish() {
        // Removes the mini room added in onCreate before the normal finish.
        RoomMini2.removeMini(mRootContainer)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gdfd_activity)
        mRootContainer = findViewById(R.id.mRootContainer)
        loadingView = findViewById(R.id.loadingView)
        appViewDialog = findViewById(R.id.appViewDialog)
        checkRes()
        RoomMini2.showMini(mRootContainer)
    }

    override fun onResume() {
        super.onResume()
        // Sends an analytics event with an empty payload on every resume, not just the first.
        HsSDK.trackEvent("MonsterGodVisit", JSONObject())
    }

    override fun dark() = false
}
