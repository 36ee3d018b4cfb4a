/*
 * Enables the layout's inputView only while the text is non-empty; layout must be set before any
 * text change.
 */
package com.galnotec.live.room.optimization;

import android.text.Editable;

import com.galnotec.live.view.TextWatcherWrap;

class InputTextWatcher extends TextWatcherWrap {
    public RoomChatInputLayoutV2 layout;

    @Override
    public void afterTextChanged(Editable s) {
        RoomChatInputLayoutV2.getInputView(layout).setEnabled(!(s == null || s.length() == 0));
    }
}
