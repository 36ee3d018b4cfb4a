/*
 * Builds a privacy settings screen with a list of three permission rows (storage, camera,
 * recording), a push-broadcast entry and a notification switch. Each row checks its permission
 * live when bound and is labelled as on or as still to be set. Tapping a row opens a system
 * settings screen, and onResume rebinds the rows so the labels update after the user returns. The
 * push entry and the switch both go through GuestModel first: guests only reach its login check,
 * while other users toggle PushInit's notice flag, which requests notification permission and
 * starts push when turned on. NBS instrumentation calls wrap each lifecycle method and input hook.
 */
package com.galnotec.live.pravacy

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.cq.res.lib.widget.DividerItemDecorationWrap
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.setting.pushsetting.presenter.PushSettingPresenter
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.PrivacySettingsActivityBinding
import com.rensano.android.activity.push.PushInit

@NBSInstrumented
class PrivacySettingsActivity : Xiu8Activity() {
    /**
     * Assigned in onCreate before any view access; because it is lateinit, reading it earlier
     * throws.
     */
    private lateinit var binding: PrivacySettingsActivityBinding
    /**
     * Created with the activity so onCreate can fill it and onResume can rebind the same instance.
     */
    private var adapter: Adapter = Adapter()
    private fun requestNotificationPermission() {
        // The notification runtime permission only exists from Android 13 (TIRAMISU); on older
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PPermissions.create(this)
                .setNames(PName.notification("您能正常接收通知"))
                .setOnDenied { onPermissionDenied() }
                .setOnGranted { onPermissionGranted() }
                .retry()
        }
    }

    private fun onPermissionGranted() {
    }

    private fun onPermissionDenied() {
    }


    /**
     * Opens the system page for this app's notification settings; the app_package and app_uid
     * extras are added on every version, next to the standard extras that are set from O onward.
     */
    private fun openNotificationSettings() {
        val intent: Intent = Intent()
        try {
            // Below O no action is set, so the intent resolves to no activity and startActivity
            // throws; the catch branch then reuses the same intent, with its extras, under the
            // app-details action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName())
                intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid)
            }
            intent.putExtra("app_package", getPackageName())
            intent.putExtra("app_uid", getApplicationInfo().uid)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.putExtra("package", getPackageName())
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
            // The NBS begin call comes before super.onCreate and the end call closes the method,
            // so the measured span covers all view setup.
            NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = PrivacySettingsActivityBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
            binding.PrivacySettingRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.PrivacySettingRecyclerView.addItemDecoration(
            DividerItemDecorationWrap.Builder().setDividerSize(2)
                .setDividerColor(0xFFDDDDDD.toInt()).build()
        )
            // Tapping a permission row sends the user to a settings screen, because the rows
            // themselves request nothing; onResume then refreshes their status labels.
            adapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                3-> {
                    openNotificationSettings()
                }
                else -> {
                    PPermissions.create(this).openAppSettings() // 打开设置界面
                }
            }
        }
        binding.PrivacySettingRecyclerView.setAdapter(adapter)
        // The list order fixes the positions the click listener receives: storage at 0, camera at
        // 1, recording at 2.
        adapter.replaceData(mutableListOf(Privacy.SD, Privacy.Camera, Privacy.Record))
        // 推播廣播
        binding.mPrivacyPushBroad.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            val context = it.context
            // When checkGuestLogin returns true, the click stops here without opening push
            // settings; onClickEventExit runs on both paths so each NBS enter has a matching exit.
            if (GuestModel.checkGuestLogin(context)) {
                NBSActionInstrumentation.onClickEventExit()
                return@setSafeClickListener
            }
            PushSettingPresenter.launch(context)
            NBSActionInstrumentation.onClickEventExit()
        }

        // Guests get the switch forced off and disabled, and no change listener is ever attached
        // for them.
        if (GuestModel.isGuest()) {
            binding.isNoticeBtn.isChecked = false
            binding.isNoticeBtn.isEnabled = false

            // 游客：限制点击通知栏跳转
            binding.rlNoticeLayout.setSafeClickListener {
                Tracker.onClick(it)
                NBSActionInstrumentation.onClickEventEnter(it)
                GuestModel.checkGuestLogin(it.context)
                NBSActionInstrumentation.onClickEventExit()
            }
        } else {
            // The initial state is set before the listener is attached, so restoring it does not
            // call setNoticeEnabled or request permission again.
            binding.isNoticeBtn.isChecked = PushInit.isNoticeEnabled()
            binding.isNoticeBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                Tracker.onCheckedChanged(buttonView, isChecked)
                // The flag is saved before either branch runs, so it keeps the user's choice even
                // if the permission request is later denied.
                PushInit.setNoticeEnabled(isChecked)
                if (isChecked) {
                    requestNotificationPermission()
                    //初始化推播
                    PushInit.initPush(applicationContext)
                } else {
                    PushInit.registerChannel(null,  null)
                }
            }
        }

            NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Binds Privacy entries to permission rows: the title is formatted with the app name, the hint
     * is the entry's description, and the action text shows whether the permission is already
     * granted.
     */
    class Adapter : BaseQuickAdapter<Privacy, BaseViewHolder>(R.layout.item_privacy_setting_view) {


        override fun convert(helper: BaseViewHolder, item: Privacy) {
            helper.setText(R.id.mPrivacyItemName, item.formatTitle(mContext.getString(R.string.app_name)))
                .setText(R.id.mPrivacyItemHint, item.description)
                .setText(R.id.mPrivacyItemAction, if (isPermissionGranted(item)) "已开启" else "去设置")

        }

        /**
         * Checks the matching permission live on every bind, so a rebind picks up changes made in
         * system settings; any Privacy value without its own branch reads as not granted.
         */
        private fun isPermissionGranted(item: Privacy): Boolean {
            return when (item) {
                Privacy.SD -> {
                    PPermissions.create(this.mContext).isGranted(PName.storage(""))
                }

                Privacy.Camera -> {
                    PPermissions.create(this.mContext)
                        .isGranted(PName.camera(""))
                }

                Privacy.Record -> {
                    PPermissions.create(this.mContext)
                        .isGranted(PName.recording(""))
                }
                else -> {
                    false
                }
            }
        }

    }

    override fun onResume() {
            NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Rebinds the rows on every resume, including the return from a settings screen, so each
        // status label is checked again.
        adapter.notifyItemRangeChanged(0, 5)
            NBSAppInstrumentation.activityResumeEndIns()
    }

    companion object {

        /**
         * Starts this screen from any Context through ActivityPromoter with an explicit intent.
         */
        fun start(context: Context) {
            ActivityPromoter.start(
                context,
                Intent(context, PrivacySettingsActivity::class.java)
            )
        }
    }

    /**
     * Reports each touch to the NBS gesture instrument before normal dispatch, then returns the
     * framework's result unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Key presses are likewise reported before default handling, so back-key behaviour stays the
     * framework's.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, keyEvent);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        // Only a single stop event is reported, before super.onStop, unlike the begin and end
        // pairs in the other lifecycle hooks.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
