package com.dorraro.base.bottom.chat.input;

import android.text.TextUtils;

public class ChatTextFilter {

    // Swaps markup characters for their full-width forms and line breaks for spaces.
    public static String toFullWidthSymbols(String srcRawValue) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(srcRawValue)) {
            return srcRawValue;
        }
        // The Windows line break is replaced before the bare one so that a CRLF pair becomes one
        // space, not two.
        return srcRawValue.replace("<", "＜")
                .replace(">", "＞")
                .replace("{", "｛")
                .replace("}", "｝")
                .replace("&", "＆")
                .replace("#", "＃")
                .replace("\r\n", " ")
                .replace("\n", " ");
    }

}
