/*
 * Shows a non-cancellable settings dialog with two toggles, one for background music and one for
 * sound effects. Both toggles read their initial state from TulSoundControl, and each tap writes
 * the new state to it before flipping the view. Like the recharge dialog, one instance is cached
 * per container and reused.
 */
package com.cq.business.tul.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater

import com.cq.business.tul.databinding.TulDilaogSoundBinding
import com.cq.business.tul.model.TulSoundControl
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.setSafeClickListenerWithInterval
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class TulSoundDialog(container: ViewDialogContainer) :
    ViewDialog(container) {

    companion object {
        /**
         * The instance is cached in the container's extras under "TulSoundDialog", so repeated
         * calls reuse the same dialog.
         */
        fun show(container: ViewDialogContainer) {
            (container.getExtra("TulSoundDialog")
                ?: TulSoundDialog(container).also {
                    container.putExtra("TulSoundDialog", it)
                })
                .let { (it as ViewDialog).show() }
        }

    }

    private val binding = TulDilaogSoundBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.closeButton.setSafeClickListener {
            dismiss()
        }
        // Selected state mirrors the stored flags each time a new dialog is built.
        binding.soundBgCheck.isSelected =
            TulSoundControl.getInstance(context).isMusicEnabled()
        binding.soundEffectsCheck.isSelected =
            TulSoundControl.getInstance(context).isSoundEnabled()
        binding.soundBgCheck.setSafeClickListenerWithInterval(800) {
            // The new value is !isSelected, saved first; the view is then flipped to match, and
            // the 800 interval spaces out repeated toggles.
            TulSoundControl.getInstance(context).setMusicOpen(!it.isSelected)
            it.isSelected = !it.isSelected
        }
        binding.soundEffectsCheck.setSafeClickListenerWithInterval(800) {
            TulSoundControl.getInstance(context).setSoundOpen(!it.isSelected)
            it.isSelected = !it.isSelected
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

}
