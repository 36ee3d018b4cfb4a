/*
 * Shows a bottom-anchored, undimmed dialog with two seek bars that set the live room's microphone
 * volume and in-ear monitoring volume. Both bars start from values held in an XMMap cache. Each
 * progress change goes straight to the engine returned by room.getAgoraEngine(), while the cache
 * is written only when a drag ends. getOrCreate keeps one dialog per activity, stored as an
 * activity extra.
 */
package com.galnotec.room.zt.b.creator.view

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.library.mmap.XMMap
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.room.zt.live.RoomLiveActivity
import com.rensano.android.activity.R

class ConnectMicSettingDialog(private val room: RoomLiveActivity) :
    WboDialogParent(room) {
    private val volumeCache: XMMap = XMMap.open("ConnectMicSettingVolumeCache")

    private val micVolumeBar: SeekBar
    private val earVolumeBar: SeekBar

    init {
        setContentView(R.layout.room_connect_mic_setting_dialog)

        micVolumeBar = findViewById(R.id.mMicVolume)
        // Falls back to 200 when nothing is stored; the layout's max decides whether that value is
        // reachable.
        micVolumeBar.progress = volumeCache.getInt("micVolume", 200)

        earVolumeBar = findViewById(R.id.mEarVolume)
        earVolumeBar.progress = volumeCache.getInt("earVolume", 0)

        // Listeners are attached only after the stored values are set, so opening the dialog sends
        // nothing to the engine until a bar next changes.
        micVolumeBar.setOnSeekBarChangeListener(SeekBarChangeListener())
        earVolumeBar.setOnSeekBarChangeListener(SeekBarChangeListener())
    }

    /**
     * The caller's isTransparent is ignored, and true is always passed to the parent.
     */
    override fun configAttrs(params: WindowManager.LayoutParams, window: Window, isTransparent: Boolean) {
        super.configAttrs(params, window, true)
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.dimAmount = 0.0f
    }

    private fun applyMicVolume(volume: Int) {
        room.getAgoraEngine().setMicVolume(volume)
    }

    private fun applyEarVolume(volume: Int) {
        room.getAgoraEngine().setInEarMonitoringVolume(volume)
    }

    fun getMicVolume() = micVolumeBar.progress
    fun getEarVolume() = earVolumeBar.progress

    /**
     * One listener type serves both bars and picks the action by view id; a bar with any other id
     * is ignored.
     */
    private inner class SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (seekBar.id == R.id.mMicVolume) { // 麦克风音量
                applyMicVolume(progress)
            } else if (seekBar.id == R.id.mEarVolume) { // 耳返音量
                applyEarVolume(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        /**
         * Saving only on release means a drag from 50 to 120 writes just 120, not every step in
         * between.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            Tracker.onStopTrackingTouch(seekBar)
            if (seekBar.id == R.id.mMicVolume) { // 麦克风音量
                volumeCache.putInt("micVolume", seekBar.progress)
            } else if (seekBar.id == R.id.mEarVolume) { // 耳返音量
                volumeCache.putInt("earVolume", seekBar.progress)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getOrCreate(room: RoomLiveActivity): ConnectMicSettingDialog {
            // The cast is nullable, so a missing extra yields null, and a new dialog is then built
            // and stored under the same key.
            var dialog: ConnectMicSettingDialog? = room.getExtra("ConnectMicSettingDialog20250804") as ConnectMicSettingDialog?
            if (dialog == null) {
                dialog = ConnectMicSettingDialog(room)
                room.putExtra("ConnectMicSettingDialog20250804", dialog)
            }
            return dialog
        }
    }
}
