/*
 * Represents a mentioned user inside editable text as a span object. It renders as @name followed
 * by endFlag, colours that text, and attaches itself as a span over the same range. isBreak later
 * compares the text under the span with the expected display text to detect whether the user
 * edited the mention, and removes the colour when they did.
 */
package com.rensano.dynamic.module.info;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;

import com.rensano.dynamic.bundle.publisher.view.aiteView.BreakableSpan;
import com.rensano.dynamic.bundle.publisher.view.aiteView.DataSpan;
import com.rensano.dynamic.bundle.publisher.view.aiteView.IntegratedSpan;

import java.io.Serializable;

@Keep
public class RemindBean implements IntegratedSpan, BreakableSpan, DataSpan, Serializable {
    private String name;
    private String avatarUrl;
    private String userID;


    /**
     * 判断内容是否合格的关键语句
     * 被选中的用户默认在末尾添加一个小空格，用于字符串的分割
     * 默认结束字符
     */
    private char endFlag = '\u2005';

    /**
     * 用于添加选中的用户，对文字进行上色
     */
    private transient Object styleSpan;

    public CharSequence getDisplayText() {
        return "@" + name.trim() + endFlag;
    }


    public Spannable getSpanableString() {
        // Each call creates a new colour span and keeps it in styleSpan, so isBreak can remove
        // that exact object; a second call replaces the reference to the first.
        styleSpan = new ForegroundColorSpan(Color.parseColor("#FFFF3C6B"));
        SpannableString spannableString = new SpannableString(getDisplayText());
        spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Attaching this object as a span lets getSpanStart and getSpanEnd in isBreak find the
        // mention inside the edited text.
        spannableString.setSpan(this, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableStringBuilder().append(spannableString);
    }


    @Override
    public boolean isBreak(Spannable spannable) {
        // Both values are -1 when this span is not attached to the given spannable, and in that
        // case the mention is not treated as broken.
        int start = spannable.getSpanStart(this);
        int end = spannable.getSpanEnd(this);
        boolean isBreak = false;
        //删除头前头后问题
        if (start >= 0 && end >= 0) {
            String patchText = spannable.subSequence(start, end).toString();
            // getDisplayText returns a String, so equals compares text content; deleting a letter,
            // as when "@Ann" becomes "@An", makes the two differ.
            if (!patchText.equals(getDisplayText())) {
                isBreak = true;
            }
        }
        // Only the colour span is removed and this span stays attached; clearing styleSpan stops a
        // later call from removing it again.
        if (isBreak && styleSpan != null) {
            spannable.removeSpan(styleSpan);
            styleSpan = null;
        }
        return isBreak;
    }

    public RemindBean() {

    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
