/*
 * Shows help text that is fetched for a role. setUserType stores the role and shows the dialog,
 * and attaching to the window then calls loadHelp with that stored role. The request is tied to
 * this view through lifeOnMain, and the dialog switches between the text view and the empty view
 * depending on the result.
 */
package com.cq.business.task.v8.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import com.cq.business.task.v8.databinding.DialogTaskV8HelpBinding
import com.cq.business.task.v8.model.TaskV8Model
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.rxjava.rxlife.lifeOnMain

@SuppressLint("ViewConstructor")
class TaskV8HelpDialog(container: ViewDialogContainer) : ViewDialog(container) {
    private var userType: Int = 0
    private val binding = DialogTaskV8HelpBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)

        binding.btnDismiss.setSafeClickListener { dismiss() }

        setDimAmount(0.5f)
    }

    fun loadHelp(role: Int) {
        TaskV8Model
            .fetchDescription(role)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<List<String>>().apply {
                    // An empty list and any error both end in showEmpty, so the user never sees
                    // stale or blank content.
                    setSuccessAction { list ->
                        if (list.isEmpty()) {
                            showEmpty()
                        } else {
                            // Each line gets a trailing newline, so ["a", "b"] becomes "a\nb\n",
                            // including a final newline.
                            var content = ""
                            for (text in list) {
                                content += text + "\n"
                            }
                            binding.tvContent.text = content
                            showContent()
                        }
                    }
                    setErrorAction { _, _ -> showEmpty() }
                }
            )
    }

    /**
     * The role must be stored before show, because onAttachedToWindow reads userType to start the
     * fetch.
     */
    fun setUserType(role: Int) {
        userType = role
        show()
    }

    fun showContent() {
        binding.tvEmpty.visibility = View.GONE
        binding.tvContent.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        binding.tvEmpty.visibility = View.VISIBLE
        binding.tvContent.visibility = View.GONE
    }


    /**
     * The fetch runs again each time the dialog is attached, so each show reloads the text for the
     * current userType.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadHelp(userType)
    }
}
