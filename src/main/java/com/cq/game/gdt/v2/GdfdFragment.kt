/*
 * Runs a libGDX game from GdfdPresenter inside a fragment. onAttach reads the arguments, casts the
 * host to IGdfdControlView and builds the presenter, and onCreateView then embeds the game view
 * and registers a listener that starts the game on each resume. onPause stops the socket and
 * records whether the fragment is leaving for good. onDestroy reads that flag: when not finishing,
 * it clears managed caches, draws one more frame on the shared pool and destroys the graphics by
 * reflection.
 */
package com.cq.game.gdt.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.cq.game.gdt.v2.views.GdfdRankView
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getStatusBarHeight
import com.cq.libs.view.dialog.ViewDialogContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rensano.android.activity.R
import java.util.concurrent.Executors

@NBSInstrumented
class GdfdFragment : AndroidFragmentApplication(), IGdfdView {
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mControlView: IGdfdControlView

    private lateinit var mResDir: String

    private lateinit var mFromType: String

    private lateinit var mSource: String

    private lateinit var mPresenter: GdfdPresenter

    override lateinit var gameViewDialog: ViewDialogContainer

    private lateinit var mRankView: GdfdRankView

    override val controlView: IGdfdControlView
        get() = mControlView

    override val resDir: String
        get() = mResDir

    override val fromType: String
        get() = mFromType

    override val source: String
        get() = mSource

    override val rankView: GdfdRankView
        get() = mRankView

    override fun onJsonMessage(json: String) {

    }

    private fun updateRankViewMargin() {
        val layoutParams = mRankView.layoutParams as FrameLayout.LayoutParams
        // The margin is the status bar height plus 45dp, e.g. a 72px bar at density 3 gives 72 +
        // 135 = 207px.
        val topMargin = mRankView.context.getStatusBarHeight() + mRankView.context.dipToPx(45f)
        layoutParams.topMargin = topMargin
        mRankView.layoutParams = layoutParams
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host activity implements IGdfdControlView.
        mControlView = context as IGdfdControlView
        // Missing arguments become empty strings rather than null.
        mResDir = arguments?.getString("resDir") ?: ""
        mFromType = arguments?.getString("fromType") ?: ""
        mSource = arguments?.getString("source") ?: ""
        mPresenter = GdfdPresenter(this)
    }

    companion object {
        /**
         * One cached pool is shared by every instance; it creates threads on demand and reuses
         * idle ones.
         */
        val executor = Executors.newCachedThreadPool()

        /**
         * Values go in the arguments bundle so they survive recreation and are read back in
         * onAttach.
         */
        fun newInstance(dir: String, fromType: String, source: String): GdfdFragment {
            val fragment = GdfdFragment()
            val args = Bundle().apply {
                putString("resDir", dir)
                putString("fromType", fromType)
                putString("source", source)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.gdfd_fragment, container, false)
        gameViewDialog = view.findViewById(R.id.gameViewDialog)
        mRankView = view.findViewById(R.id.rankView)
        updateRankViewMargin()
        val gdxGameContainer = view.findViewById<FrameLayout>(R.id.gdxGameContainer)
        val config = AndroidApplicationConfiguration().apply {
            useImmersiveMode = false
        }
        // mPresenter already exists here, because onAttach runs before onCreateView.
        gdxGameContainer.addView(initializeForView(mPresenter.game, config))
        addLifecycleListener(object : LifecycleListener {
            // Called on every backend resume, so startGame runs again after each pause, not only
            // at launch.
            override fun resume() {
                mPresenter.startGame()
            }

            override fun pause() {
            }

            override fun dispose() {
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // finishing comes from onPause; when the fragment or its activity is going away, the
        // manual teardown below is skipped.
        if (finishing) return

        graphics.clearManagedCaches()
        // On a pool thread, waits about 20ms and then renders one frame.
        executor.execute {
            // 稍等片刻后再绘制一帧
            try {
                Thread.sleep(20)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            graphics.onDrawFrame(null)
        }
        // 通过反射调用 graphics 的 destroy 方法
        val destroy = graphics.javaClass.getDeclaredMethod("destroy")
        destroy.isAccessible = true
        destroy.invoke(graphics)
    }

    override fun onPause() {
        mPresenter.stopSocket()
        val parentFragment = parentFragment
        // Only when a parent exists but is no longer added: a frame is drawn every 100ms for as
        // long as this fragment stays added.
        if (parentFragment != null && !parentFragment.isAdded) {
            executor.execute {
                while (isAdded) {
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    graphics.onDrawFrame(null)
                }
            }
        }
        super.onPause()
        // Set after super.onPause so the states are current; onDestroy reads it later.
        finishing = isRemoving || isAnyParentFragmentRemoving || requireActivity().isFinishing
    }

    private var finishing = false

    /**
     * Walks up the ancestors and returns true at the first one being removed, or false when there
     * is no parent.
     */
    val isAnyParentFragmentRemoving: Boolean
        get() {
            var fragment = parentFragment
            while (fragment != null) {
                if (fragment.isRemoving) return true
                fragment = fragment.parentFragment
            }
            return false
        }
}
