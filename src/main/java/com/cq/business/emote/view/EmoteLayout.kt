/*
 * A panel that inflates an emote grid and a delete button and wires both to one EditText given
 * through setData. Picking an emote puts that emote's spanned code in place of the field's current
 * selection. The delete button sends a backspace press and release, and is enabled only while the
 * field holds text. Until setData runs, the grid has no click handler, and a delete handler, if
 * one was set, finds no field and does nothing.
 */
package com.cq.business.emote.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.cq.business.emote.R
import com.cq.lib.appcompat.ext.view.setSafeClickListenerWithInterval
import com.cq.library.logger.XLog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class EmoteLayout(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private var editText: EditText? = null

    /**
     * Inflation has to come before the property initializers below, because Kotlin runs init
     * blocks and initializers in declaration order and findViewById needs the inflated views.
     */
    init {
        View.inflate(context, R.layout.emote_layout_view, this)
    }

    val delButton: View = findViewById(R.id.mBtnDel)
    private val emoteListView: EmoteListView = findViewById(R.id.mEmoteListView)

    /**
     * Each call adds a new TextWatcher without removing earlier ones and keeps only the latest
     * field for the click handlers.
     */
    private fun setCanDelClickLister(editText: EditText) {
        this.editText = editText
        // Sets the starting state, because the watcher reacts only to later changes.
        delButton.isEnabled = editText.text.isNullOrEmpty().not()
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                delButton.isEnabled = s.isNullOrEmpty().not()
                XLog.logInfo("afterTextChanged $s")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        setDelClickListener()
        setEmoteClickListener()
    }

    fun setDelClickListener() {
        // The handler reads editText at click time, so it acts on whichever field setData stored
        // last.
        delButton.setSafeClickListenerWithInterval(100) {
            editText?.deleteChar()
        }
    }

    private fun setEmoteClickListener() {
        emoteListView.setItemClickLister { emoteBean ->
            editText?.apply {
                // The selection may run backwards, so min and max put the range in order. With a
                // caret at 5, both ends are 5 and the emote is inserted there, sized from the
                // field's own textSize.
                text.replace(
                    minOf(selectionStart, selectionEnd),
                    maxOf(selectionStart, selectionEnd),
                    emoteBean.emoji(textSize)
                )
            }
        }
    }

    fun setData(data: List<EmoteBean>, editText: EditText) {
        emoteListView.setData(data)
        setCanDelClickLister(editText)
    }

    // Simulates a backspace key press and release
    private fun EditText.deleteChar() {
        // Going through the field's key handling makes deletion follow the same rules as a real
        // backspace key.
        dispatchKeyEvent(
            KeyEvent(
                KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL
            )
        )
        dispatchKeyEvent(
            KeyEvent(
                KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DEL
            )
        )
    }

}
