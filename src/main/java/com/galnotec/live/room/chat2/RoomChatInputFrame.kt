/*
 * Hosts the live-room public chat input: the text box, two emote panels, an option bar, quick-chat
 * chips and a mud entry. The frame shows or hides the input by scrolling itself, where a scrollY
 * of 0 means open. Keyboard height changes arrive through an observer registered on attach. They
 * move the scroll, size the emote panel and pass the height to chatContainer. The option bar's
 * checked icon picks the emote set or the chat type, and the chat type sets the hint and length
 * limit used by the send path, which sends as barrage or chat.
 */
package com.galnotec.live.room.chat2

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import com.cq.business.emote.EmoteResUtils
import com.cq.business.emote.view.EmoteLayout
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.keyboard.observeKeyboardView
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.fActivity
import com.cq.res.lib.widget.HorizontalView
import com.cq2.room.lib.ann.RoomHSAnn
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorraro.base.bottom.chat.input.ChatTypeConfig
import com.dorraro.base.bottom.chat.input.ChatTypeItem
import com.dorraro.base.bottom.container.parent.RoomPublicChatContainer
import com.galnotec.live.guide3.v2509.Guide2509
import com.galnotec.live.guide3.v2509.view.PubChatSendGuideView
import com.galnotec.live.room.chat2.view.RoomChatInputLayout
import com.galnotec.live.room.chat2.view.RoomChatOptLayout
import com.galnotec.live.room.mud.view.MudDialog
import com.galnotec.live.room.optimization.NobleRight
import com.galnotec.room.zt.base.model.SocketSender
import com.rensano.android.activity.R
import com.rensano.component.filter.DangerousCharacterFilter

@NBSInstrumented
class RoomChatInputFrame(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private val inputLayout: RoomChatInputLayout
    private val emoteLayout: EmoteLayout
    private val optLayout: RoomChatOptLayout
    private val quickChatView: HorizontalView
    private val mudOptionView: TextView
    /**
     * Makes the barrage icon's visibility and default state be set only on the first setChatText
     * call, so later calls keep the user's toggle.
     */
    private var barrageInited = false
    /**
     * Receives the keyboard height, which is reset to 0 whenever the input collapses.
     */
    var chatContainer: RoomPublicChatContainer? = null
    private var chatType: ChatTypeItem? = null

    init {
        View.inflate(context, R.layout.room_chat_input_frame, this)
        inputLayout = findViewById(R.id.mChatInputLayout)
        emoteLayout = findViewById(R.id.mEmojiView)
        optLayout = findViewById(R.id.mChatOptLayout)
        quickChatView = findViewById(R.id.mQuickChatView)
        mudOptionView = findViewById(R.id.mMudOptionView)

        inputLayout.setOnSendClickListener { text ->
            val isBarrage =
                optLayout.danmuIcon.run { visibility == View.VISIBLE && isChecked() }
            RoomHSAnn.reportRoomClick("直播间公聊发送点击")
            val sendTask = Runnable {
                if (isBarrage) {
                    SocketSender.fromContext(context).sendBarrage(text)
                } else {
                    SocketSender.fromContext(context).sendChat(text)
                }
            }
            // The send task is stored on the context under this key before it runs, so other code
            // holding the context can get the last send action.
            context.putExtra("_bindNextSend20250829", sendTask)
            // Collapsing happens before sending, so the keyboard and guide view are gone by the
            // time the message goes out.
            collapseInput()
            sendTask.run()
        }
        quickChatView.setOnChildClickListener { text ->
            SocketSender.fromContext(context).sendChatWithType(text, 4)
            RoomHSAnn.reportRoomClick("直播间快捷发言点击")
        }
        mudOptionView.setSafeClickListener { view ->
            collapseInput()
            MudDialog.showDialog(context, null, FUser.getUserId())
        }
        optLayout.setOnCheckedChangeListener {
            // Branches are tried in order, so an emote icon wins over the keyboard icon, and the
            // keyboard icon wins over danmu; only one branch runs per change.
            when {
                it.emoji1Icon.isChecked() -> {
                    // The keyboard is hidden so the emote panel, already sized to the keyboard
                    // height, takes its place.
                    inputLayout.hideKeyboard()
                    emoteLayout.setData(EmoteResUtils.getFc1Emotes(), inputLayout.editText)
                    RoomHSAnn.reportRoomClick("直播间表情1点击")
                }

                it.emoji2Icon.isChecked() -> {
                    inputLayout.hideKeyboard()
                    emoteLayout.setData(EmoteResUtils.getFc2Emotes(), inputLayout.editText)
                    RoomHSAnn.reportRoomClick("直播间表情2点击")
                }

                it.keyboardIcon.isChecked() -> setChatText()
                it.danmuIcon.isChecked() -> setChatType(2)
                else -> if (!it.danmuIcon.isChecked()) setChatType(4)
            }
        }
        // Starts as chat type 2 until setChatType or setChatText picks a type.
        chatType = ChatTypeConfig.getInstance().getItem(2)
    }

    private fun getAttachedGuideView(): PubChatSendGuideView? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is PubChatSendGuideView) return child
        }
        return null
    }

    /**
     * A negative limit removes every filter, including the dangerous-character filter. Any other
     * value installs both a length filter and that filter.
     */
    private fun setEditMaxLength(maxLength: Int) {
        if (maxLength < 0) {
            inputLayout.editText.filters = arrayOf<InputFilter>()
        } else {
            inputLayout.editText.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(maxLength),
                DangerousCharacterFilter()
            )
        }
    }

    fun collapseInput() {
        inputLayout.hideKeyboard()
        // Scrolls to a fixed offset of 5428 px to move the input out of view, which makes
        // isScrolledToTop false.
        scrollTo(0, 5428)
        removeGuideView()
        chatContainer?.setKeyboardHeight(0)
    }

    fun addGuideView() {
        // Returns early if a guide is already present, so repeated calls never stack guide views.
        if (getAttachedGuideView() != null) return
        val guideView = PubChatSendGuideView(context, null)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            context.dipToPx(33f)
        ).also {
            it.endToEnd = R.id.mRootLayout
            it.topToTop = R.id.mRootLayout
            it.topMargin = context.dipToPx(68f)
            it.marginEnd = context.dipToPx(20f)
        }
        addView(guideView, params)
    }

    fun isScrolledToTop(): Boolean {
        return scrollY == 0
    }

    /**
     * Handles keyboard height changes from the observer.
     */
    private fun keyboardHeightChange(keyboardHeight: Int) {
        val activity = context.fActivity
        if (activity != null) {
            // If the activity's view stored under "mIMInputLayout" is visible, that view owns the
            // keyboard and this frame ignores the change.
            val optionFragment = (activity.getExtra("mIMInputLayout") as? View)
            if (optionFragment != null && optionFragment.visibility == VISIBLE) {
                return
            }
        }
        if (keyboardHeight == 0) {
            // When the keyboard closes because an emote panel was picked, the frame stays open; it
            // collapses only if the keyboard icon was still checked.
            if (optLayout.emoji1Icon.isChecked() || optLayout.emoji2Icon.isChecked()) {
                scrollTo(0, 0)
            } else if (optLayout.keyboardIcon.isChecked()) {
                scrollTo(0, 5428)
                removeGuideView()
                chatContainer?.setKeyboardHeight(keyboardHeight)
            }
        } else {
            scrollTo(0, 0)
            // The emote panel is sized to the keyboard height, so switching to emotes leaves the
            // layout the same height.
            setEmoteHeight(keyboardHeight)
            chatContainer?.setKeyboardHeight(keyboardHeight)
            optLayout.keyboardIcon.setChecked(true)
        }
    }

    fun setChatText(txt: CharSequence? = null) {
        quickChatView.data = ChatTypeConfig.getInstance().secondaryItems
        if (!barrageInited) {
            optLayout.danmuIcon.visibility =
                if (NobleRight.Barrage.isActive()) VISIBLE else GONE
            optLayout.danmuIcon.setChecked(NobleRight.Barrage.isOnByDefault())
            barrageInited = true
        }
        // A text such as "::guide::hi" has its 9-character prefix removed, so "hi" is shown, and
        // the send guide is attached.
        if (txt != null && txt.startsWith("::guide::")) {
            inputLayout.showInput(txt.substring(9..txt.lastIndex))
            addGuideView()
        } else {
            inputLayout.showInput(txt)
        }
        // The chat type is re-derived from the danmu toggle only when barrage is active; otherwise
        // the current type is kept.
        if (NobleRight.Barrage.isActive()) {
            setChatType(if (optLayout.danmuIcon.isChecked()) 2 else 4)
        }
        Guide2509.setChatGuideNeededValue(false)
    }

    /**
     * Reports horizontal scrollability only while the input is open.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return isScrolledToTop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // While the input is open, a down-press above the first child's top collapses the
            // input and consumes the event, so the views below never get that tap.
            if (ev.y < this[0].top && isScrolledToTop()) {
                collapseInput()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun clearChatText() {
        setChatText()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback runs only after the frame is attached, so keyboard changes before attach
        // are not seen.
        observeKeyboardView(::keyboardHeightChange)
    }

    fun removeGuideView() {
        getAttachedGuideView()?.let {
            it.removeFromParent()
        }
    }

    fun setChatType(chatType: Int) {
        this.chatType = ChatTypeConfig.getInstance().getItem(chatType)
        // A missing config item clears the hint and gives a limit of 0.
        inputLayout.editText.hint = this.chatType?.remark
        val limit = this.chatType?.wordLimit ?: 0
        setEditMaxLength(
            if (chatType == 2) ChatTypeConfig.getInstance().getItem(4).wordLimit else limit
        )
    }

    fun setEmoteHeight(height: Int) {
        // Writes new layout params only when the height differs, which avoids a needless relayout.
        // The cast requires the emote layout's parent to be a LinearLayout.
        if (emoteLayout.layoutParams.height != height) {
            val lp = emoteLayout.layoutParams as LinearLayout.LayoutParams
            lp.height = height
            emoteLayout.layoutParams = lp
        }
    }
}
