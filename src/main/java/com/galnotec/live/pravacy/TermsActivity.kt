/*
 * Shows a list of five legal and policy titles; tapping a row opens WebActivity with that title
 * and the matching page address from UrlHtmlConstants. The listener maps rows by position, and the
 * titles are filled in through replaceData after the listener is attached, so the list order and
 * the when branches must stay aligned. The lifecycle and input methods only wrap the default
 * behaviour with NBS instrumentation calls.
 */
package com.galnotec.live.pravacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.cq.res.lib.widget.DividerItemDecorationWrap
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.constants.UrlHtmlConstants
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.web.WebActivity
import com.rensano.android.activity.databinding.TermsActivityBinding

@NBSInstrumented
class TermsActivity : Xiu8Activity() {
    private lateinit var binding: TermsActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
            NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = TermsActivityBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        binding.recyclerView.layoutManager = (LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(
            DividerItemDecorationWrap.Builder().setDividerSize(2)
                .setDividerColor(0xFFDDDDDD.toInt()).build()
        )
        // Kept as a local because this screen never rebinds or changes the list after onCreate.
        val adapter = PrivacyAdapter()
        // Each branch passes the same title string that the row displays, so the web page header
        // matches the tapped row.
        adapter.setOnItemClickListener { _, view, position ->
            when (position) {
                0 -> {
                    WebActivity.launchWithTitle(
                        view.context,
                        "用户协议",
                        UrlHtmlConstants.accountMobile
                    )
                }
                1 -> {
                    WebActivity.launchWithTitle(
                        view.context,
                        "隐私权政策",
                        UrlHtmlConstants.helpPrivacyPolicy
                    )
                }
                // Rows 2 to 4 pass the activity as context, while rows 0 and 1 pass the row view's
                // context; both paths start the same WebActivity.
                2 -> {
                    WebActivity.launchWithTitle(
                        this@TermsActivity,
                        "个人信息收集公示",
                        UrlHtmlConstants.helpPrivacyUse
                    )
                }
                3 -> {
                    WebActivity.launchWithTitle(
                        this@TermsActivity,
                        "第三方 SDK 列表",
                        UrlHtmlConstants.helpPrivacySdk
                    )
                }
                4 -> {
                    WebActivity.launchWithTitle(
                        this@TermsActivity,
                        "版权保护投诉指引",
                        UrlHtmlConstants.copyrightMobile
                    )
                }
                else -> null
            }
        }
        binding.recyclerView.adapter = adapter
        adapter.replaceData(
            mutableListOf(
                "用户协议",
                "隐私权政策",
                "个人信息收集公示",
                "第三方 SDK 列表",
                "版权保护投诉指引"
            )
        )
            // Closes the NBS create span that was opened before super.onCreate.
            NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {

        /**
         * Starts this screen from any Context through ActivityPromoter with an explicit intent.
         */
        fun start(context: Context) {
            ActivityPromoter.start(context, Intent(context, TermsActivity::class.java))
        }
    }

    /**
     * Reports each touch to the NBS gesture instrument, then leaves dispatch and its result to the
     * framework.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, keyEvent);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Only a single stop event is reported, before super.onStop, with no matching end call.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
