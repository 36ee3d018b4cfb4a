/*
 * Chat input bar for a live room: the user types into inputEdit and sends with either the send
 * view or the IME send action, both routed to onSendClick. Sending requires non-blank text and a
 * chosen ChatTypeItem. It then hands the type id and text to the registered listener, clears the
 * field and hides the keyboard. setChatText lets other code prefill the field.
 */
package com.galnotec.live.room.optimization;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.bottom.chat.input.ChatTypeItem;
import com.rensano.component.filter.DangerousCharacterFilter;

@NBSInstrumented
public class RoomChatInputLayoutV2 extends FrameLayout implements TextView.OnEditorActionListener {

    public interface OnSendBtnClickListener {
        void onSend(int chatType, String text);
    }

    public EditText inputEdit;
    public TextView inputView;
    public ChatTypeItem selectedItem;

    //region 观察者们

    //发送按钮点击监听
    public OnSendBtnClickListener sendBtnClickListener;

    public void setOnSendBtnClickListener(OnSendBtnClickListener sendListener) {
        this.sendBtnClickListener = sendListener;
    }

    //endregion

    protected RoomChatInputLayoutV2() {
        super(null);
    }

    public static TextView getInputView(RoomChatInputLayoutV2 layout) {
        return layout.inputView;
    }

    /**
     * A negative length removes every filter, including DangerousCharacterFilter; zero or more
     * caps the length and applies that filter.
     */
    private void setEditMaxLength(int length) {

        if (length < 0) {
            inputEdit.setFilters(new InputFilter[]{});
        } else {
            inputEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(length),
                    new DangerousCharacterFilter()
            });
        }
    }

    public void hideKeyboard() {
        KeyboardExtKt.hideKeyboard(inputEdit);
    }

    /**
     * The blank check uses trimmed text, but the listener gets the untrimmed text; e.g. "  hi " is
     * sent as is, while "   " is dropped.
     */
    public final void onSendClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        String text = inputEdit.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            XLog.logDebugTagged("RoomChatInputLayoutV2", "inputText is empty...");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Without a selected chat type there is no id to send, so the text stays in the field.
        if (selectedItem == null) {
            XLog.logDebugTagged("RoomChatInputLayoutV2", "selectedItem is null...");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (sendBtnClickListener != null) {
            int type = selectedItem.getId();
            sendBtnClickListener.onSend(selectedItem.getId(), text);
        }
        // The field is cleared and the keyboard hidden even when no listener is set.
        inputEdit.setText("");
        hideKeyboard();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Passes inputView as the clicked view so tracking sees the send view; returning true
        // consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSendClick(inputView);
            return true;
        }
        return false;
    }

    /**
     * Moves the cursor to the end so typing continues after the inserted text.
     */
    public void setChatText(String at) {
        inputEdit.setText(at);
        inputEdit.setSelection(inputEdit.length());
    }
}
