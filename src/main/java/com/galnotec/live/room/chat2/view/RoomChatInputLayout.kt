/*
 * A horizontal input row, inflated from a layout resource, with an EditText and a send button.
 * Text reaches the registered listener only through sendCurrentText, which runs on the keyboard's
 * send action or on a button click. The field is cleared after each non-blank send. A text watcher
 * keeps the button enabled only while the field holds text. showInput opens the keyboard and can
 * prefill the field, putting the cursor at the end.
 */
package com.galnotec.live.room.chat2.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cq.lib.appcompat.ext.keyboard.hideKeyboard
import com.cq.lib.appcompat.ext.keyboard.showKeyboard
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.rensano.android.activity.R

/**
 * 聊天区域的输入框
 */
internal class RoomChatInputLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val editText: EditText
    private lateinit var sendButton: TextView

    fun interface OnSendClickListener {
        fun onSend(txt: String)
    }

    private var sendListener: OnSendClickListener? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.room_chat_input_layout_view, this)

        editText = findViewById<EditText>(R.id.mEditText).apply {
            // Only IME_ACTION_SEND is consumed; other actions return false so the default editor
            // handling still applies.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendCurrentText()
                } else false
            }

            // sendButton is assigned after this watcher is added, but the watcher reads it only
            // when the text changes, and the init block changes no text.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    sendButton.isEnabled = !s.isNullOrEmpty()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
        sendButton = findViewById<TextView>(R.id.mSendBtn).apply {
            isEnabled = false
            setSafeClickListener {
                sendCurrentText()
            }
        }
    }

    fun hideKeyboard() {
        editText.hideKeyboard()
    }

    /**
     * Returns true in every case, so the send action counts as handled even when nothing is sent;
     * for example "  " enables the button but is neither sent nor cleared.
     */
    private fun sendCurrentText(): Boolean {
        val txt = editText.text.toString()
        if (txt.isNotBlank()) {
            sendListener?.onSend(txt)

            editText.setText("")
        }
        return true
    }

    fun showInput(txt: CharSequence?) {
        editText.showKeyboard()
        if (txt != null) {
            editText.setText(txt)
            editText.setSelection(txt.length)
        }
    }

    fun setOnSendClickListener(listener: OnSendClickListener) {
        sendListener = listener
    }
}
