/*
 * Shows a dialog docked to the bottom of the screen, where the user types a gift count and sends
 * it. A text watcher keeps the field to a positive number of at most four digits and enables the
 * send button only while text remains. The send button parses the text and passes it to the
 * OnViewActionListener. The keyboard is raised shortly after the dialog attaches.
 */
package com.galnotec.live.gift2.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.bytedance.applog.tracker.Tracker
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.keyboard.showKeyboard
import com.cq.lib.toast.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.activity.R
import java.util.concurrent.TimeUnit

@NBSInstrumented
class SelectGiftNumInputView(context: Context?) : WboDialogParent(context) {
    private val inputEdit: EditText
    private val sendButton: Button
    private var actionListener: OnViewActionListener? = null
    
    init {
        setContentView(R.layout.view_input_select_gift_num)
        inputEdit = findViewById(R.id.edittext_send_input_gift)
        sendButton = findViewById(R.id.btn_send_inuput_gift)
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                sendButton.isEnabled = s.isNotEmpty()
                
                if (s.isNotEmpty()) {
                    // Strip leading zeros
                    val length = s.length
                    var start = 0
                    // Finds the first non-zero digit; if every character is zero, start ends at
                    // the length, so "0012" gives 2 and "000" gives 3.
                    for (i in 0 until length) {
                        if (s[i] != '0') {
                            start = i
                            break
                        }
                        start = i + 1
                    }
                    if (start != 0) {
                        // Editing the Editable inside afterTextChanged calls the watcher again
                        // with the trimmed text, so the button's enabled state is reset to match
                        // the result.
                        s.delete(0, start)
                    }
                    if (s.isEmpty()) {
                        ToastUtils.showIgnoringTokenError("请输入不为0的整数")
                    } else if (s.length > 4) {
                        s.clear()
                        s.append("9999")
                        ToastUtils.showIgnoringTokenError("输入物品数量已达上限")
                    }
                }
                
            }
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            
        })
        sendButton.setOnClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // Text that does not parse as an Int falls back to 0 and is rejected with the same
            // toast.
            val gift = inputEdit.text.toString().toIntOrNull() ?: 0
            if (gift == 0) {
                ToastUtils.showIgnoringTokenError("请输入不为0的整数")
                // Every return path calls onClickEventExit to pair with the enter call above.
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }
            // The number is turned back into a string, so the listener receives plain digits with
            // no leading zeros.
            actionListener?.onInput(gift.toString())
            NBSActionInstrumentation.onClickEventExit()
        }
    }
    
    override fun configAttrs(
        params: WindowManager.LayoutParams,
        window: Window,
        isTransparent: Boolean
    ) {
        // Always passes true for isTransparent, whatever value the caller gave.
        super.configAttrs(params, window, true)
        params.gravity = Gravity.BOTTOM
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
    
    fun setOnViewActionListener(listener: OnViewActionListener?) {
        actionListener = listener
    }
    
    interface OnViewActionListener {
        fun onInput(msg: String)
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The keyboard opens 150 ms after attachment rather than at once.
        XScheduler.mainScheduler.postDelayed(
            { inputEdit.showKeyboard() },
            150,
            TimeUnit.MILLISECONDS
        )
    }
}
