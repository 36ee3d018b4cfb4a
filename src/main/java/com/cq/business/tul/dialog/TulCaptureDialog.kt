/*
 * Shows a non-cancelable dialog that lists a Stage3AwardBean's awards in a three-column grid under
 * a title image. Callers go through the companion show, which keeps one dialog per container in
 * the container's extras, so later calls refill and reshow that same instance rather than
 * inflating a new one. showAward replaces the title and grid data before calling show(), and both
 * buttons only dismiss.
 */
package com.cq.business.tul.dialog

import android.annotation.SuppressLint
import com.cq.lib.appcompat.ext.extra.getExtraValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulDialogCaptureBinding
import com.cq.business.tul.model.Stage3AwardBean
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class TulCaptureDialog(
    container: ViewDialogContainer
) : ViewDialog(container) {

    private val binding = TulDialogCaptureBinding.inflate(LayoutInflater.from(context))
    private val adapter = TulCaptureAdapter(R.layout.tul_dialog_capture_item)

    init {
        setContentView(binding.root)
        setClipChildren(false)
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 3)
            // Inside apply, a bare adapter means the RecyclerView's own property, so the label is
            // needed to reach the dialog's field.
            adapter = this@TulCaptureDialog.adapter
        }
        binding.sureButton.setSafeClickListener(DismissClick())
        binding.closeButton.setSafeClickListener(DismissClick())
        // Neither back nor an outside tap closes it; only the two buttons or the companion dismiss
        // do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    inner class DismissClick : View.OnClickListener {

        override fun onClick(v: View) {
            dismiss()
        }
    }

    fun showAward(award: Stage3AwardBean) {
        binding.title.setImageResource(award.icon)
        adapter.replaceData(award.awardList)
        show()
    }

    companion object {

        // Reuses the dialog stored on the container under this tag, creating it on first use.
        fun show(container: ViewDialogContainer, award: Stage3AwardBean) {
            (container.getExtraValue("TulCaptureDialog") as TulCaptureDialog?
                ?: TulCaptureDialog(container).apply {
                    // The instance is stored before showAward runs, so the next show call finds
                    // it; until then the companion dismiss finds nothing and does nothing.
                    container.putExtraValue("TulCaptureDialog", this)
                }).showAward(award)
        }

        fun dismiss(container: ViewDialogContainer) {
            (container.getExtraValue("TulCaptureDialog") as TulCaptureDialog?)?.dismiss()
        }
    }
}
