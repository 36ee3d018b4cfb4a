/*
 * A bottom-anchored dialog where the user picks solved or unsolved, types up to 200 characters and
 * submits through CompCommentPresenter. open stores the complaint id and result callback before
 * showing. The presenter later calls hideLoading and deliverResult on this dialog. The two icons
 * keep their selection in their view tags, and solveState reads those tags.
 */
package com.cq.complaints.comment

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.cq.complaints.R
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.complaints.databinding.CompDialogCommentBinding
import com.cq.framework.v3.xok.IV3BaseView
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.component.filter.DangerousCharacterFilter

/**
 * 描述：投诉评论对话框
 */
class ComplaintsCommentDialog(context: Context) : WboDialogParent(context), IV3BaseView {

    val binding = CompDialogCommentBinding.inflate(layoutInflater)

    val presenter = CompCommentPresenter()

    private var prosecuteId: Long = 0

    init {
        setContentView(binding.root)

        // The presenter is attached once, at construction, not on each show.
        presenter.onAttach(this)

        binding.editInput.apply {
            // Android applies input filters in array order, so DangerousCharacterFilter runs
            // before the 200-character cap.
            filters = arrayOf(
                DangerousCharacterFilter(),
                InputFilter.LengthFilter(200)
            )
        }

        binding.editInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, 37 typed characters show as 37/200.
                binding.tvInputCount.text = "${s.toString().length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.btnSubmit.setSafeClickListener {
            val input = binding.editInput.text.toString()
            // Submitting is refused until one option is chosen; empty text is still allowed.
            val state = when {
                solveState == -1 -> {
                    ToastUtils.showIgnoringTokenError("请选择问题是否解决后再提交")
                    return@setSafeClickListener
                }
                else -> solveState
            }
            binding.progressLoad.visibility = View.VISIBLE
            // Making the button unclickable blocks repeat submits until hideLoading restores it.
            binding.btnSubmit.isClickable = false
            presenter.submit(prosecuteId, input, state)

        }

        binding.imgSolve.setOnClickListener {
            selectIcon(binding.imgSolve)
        }

        binding.imgUnSolve.setOnClickListener {
            selectIcon(binding.imgUnSolve)
        }

        binding.tvSolve.setOnClickListener {
            selectIcon(binding.imgSolve)
        }

        binding.tvUnSolve.setOnClickListener {
            selectIcon(binding.imgUnSolve)
        }

        // A tap that reaches the root view closes the dialog.
        binding.root.setOnClickListener { dismiss() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun hideLoading() {
        binding.progressLoad.visibility = View.GONE
        binding.btnSubmit.isClickable = true
    }

    /**
     * The trans argument is ignored and true is always passed to the parent.
     */
    override fun configAttrs(lp: WindowManager.LayoutParams, window: Window, trans: Boolean) {
        super.configAttrs(lp, window, true)
        window.setWindowAnimations(0)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 打开对话框
     * @param prosecuteId Long 投诉ID
     * @param success Function1<CompDetailItemBean, Unit>
     */
    fun open(prosecuteId: Long, success: (CompDetailItemBean) -> Unit) {
        this.prosecuteId = prosecuteId
        listener = success
        show()
    }

    /**
     * deliverResult needs open to have set this first; otherwise the lateinit access throws.
     */
    lateinit var listener: (CompDetailItemBean) -> Unit

    fun deliverResult(result: CompDetailItemBean) {
        listener.invoke(result)
        dismiss()
    }

    /**
     * Tapping an icon or its label selects that option and clears the other one. Tapping an option
     * that is already selected keeps it selected, so the choice can never return to none.
     */
    fun selectIcon(view: View) {
        when (view.id) {
            R.id.img_solve -> {
                if (binding.imgSolve.tag == null) {
                    selectSolveIcon()
                }
                resetUnSolveIcon()
            }

            else -> {
                if (binding.imgUnSolve.tag == null) {
                    selectUnSolveIcon()
                }
                resetSolveIcon()
            }
        }
    }

    /**
     * 获取解决状态
     * @return Int -1: 未选择 6: 已解决 5: 未解决
     */
    val solveState: Int
        get() {
            if (binding.imgSolve.tag == null && binding.imgUnSolve.tag == null) return -1
            // With both tags null the result is -1. Otherwise a true solve tag gives 6 and
            // anything else gives 5, which CompDetailItemBean renders as solved and unsolved.
            return if (binding.imgSolve.tag == true) 6 else 5
        }

    fun resetSolveIcon() {
        binding.imgSolve.setImageResource(R.drawable.comp_solve_un_select)
        binding.imgSolve.tag = null
    }

    fun resetUnSolveIcon() {
        binding.imgUnSolve.setImageResource(R.drawable.comp_no_solve_un_select)
        binding.imgUnSolve.tag = null
    }

    fun selectSolveIcon() {
        binding.imgSolve.tag = true
        binding.imgSolve.setImageResource(R.drawable.comp_solve_select)
    }

    fun selectUnSolveIcon() {
        binding.imgUnSolve.setImageResource(R.drawable.comp_no_solve_select)
        binding.imgUnSolve.tag = true
    }
}
