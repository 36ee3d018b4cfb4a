package com.rensano.dynamic.bundle.view.reply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rensano.dynamic.Utils;
import com.rensano.dynamic.module.info.CallUerBean;

import java.util.List;

/**
 * The replies under a comment in one text: each line is "nick：" or "nick 回复 target：" with
 * clickable nicks, the reply text with its @ spans, and a photo link; when the comment has more
 * replies than shown, a last line opens the whole list. Hidden while there is nothing to show.
 */
@SuppressLint("AppCompatCustomView")
public class ReplyTextView extends TextView {

    private static final int NICK_COLOR = 0xFFFF3C6B;
    private static final int LINK_COLOR = 0xFF5B8FD9;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int replyCount;

    private PhotoOnClickListener photoOnClickListener;
    private AuthorClickListener authorClickListener;
    private MoreClickListener moreClickListener;

    public ReplyTextView(Context context) {
        this(context, null);
    }

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.disposeAtListener(this);
    }

    public void setPhotoOnClickListener(PhotoOnClickListener photoOnClickListener) {
        this.photoOnClickListener = photoOnClickListener;
    }

    public void setAuthorClickListener(AuthorClickListener authorClickListener) {
        this.authorClickListener = authorClickListener;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * Drops the replies shown before, for a recycled row.
     */
    public void resetReply() {
        builder.clear();
        builder.clearSpans();
        replyCount = 0;
        setText("");
    }

    /**
     * @param title      "nick：" or "nick 回复 target："
     * @param content    reply text
     * @param imgUrl     attached photo, may be empty
     * @param atInfo     @ ranges inside content
     * @param titleUsers user ranges inside title
     */
    public void addReply(String title, String content, String imgUrl, List<CallUerBean> atInfo, CallUerBean[] titleUsers) {
        if (builder.length() > 0) {
            builder.append("\n");
        }
        SpannableString titleText = new SpannableString(title == null ? "" : title);
        if (titleUsers != null) {
            for (final CallUerBean user : titleUsers) {
                int start = user.getRange().getStart();
                int end = user.getRange().getEnd();
                if (start < 0 || end > titleText.length() || start >= end) {
                    continue;
                }
                titleText.setSpan(new NoUnderlineClickSpan() {
                    @Override
                    public void onClick(View view) {
                        if (authorClickListener != null) {
                            authorClickListener.onClick(view, user.getUserIdLongType());
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setSpan(new ForegroundColorSpan(NICK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(titleText);
        if (!TextUtils.isEmpty(content)) {
            builder.append(Utils.disposeAtText(content, atInfo, (widget, userID) -> {
                if (authorClickListener != null) {
                    authorClickListener.onClick(widget, userID);
                }
            }));
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            final int index = replyCount;
            SpannableString photo = new SpannableString("[图片]");
            photo.setSpan(new NoUnderlineClickSpan() {
                @Override
                public void onClick(View view) {
                    if (photoOnClickListener != null) {
                        photoOnClickListener.onClick(view, index, imgUrl);
                    }
                }
            }, 0, photo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            photo.setSpan(new ForegroundColorSpan(LINK_COLOR), 0, photo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(photo);
        }
        replyCount++;
    }

    /**
     * Shows the replies added since the last reset.
     *
     * @param count the comment's whole reply number; above the lines shown it adds the "more" line
     */
    public void notifyReply(int count) {
        if (replyCount == 0) {
            setText("");
            setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(builder);
        if (count > replyCount) {
            SpannableString more = new SpannableString("共" + count + "条回复 >");
            more.setSpan(new NoUnderlineClickSpan() {
                @Override
                public void onClick(View view) {
                    if (moreClickListener != null) {
                        moreClickListener.onClick(view);
                    }
                }
            }, 0, more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            more.setSpan(new ForegroundColorSpan(LINK_COLOR), 0, more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("\n").append(more);
        }
        setText(text);
        setVisibility(View.VISIBLE);
    }

    public interface PhotoOnClickListener {
        void onClick(View view, int tag, String url);
    }

    public interface AuthorClickListener {
        void onClick(View view, long userId);
    }

    public interface MoreClickListener {
        void onClick(View view);
    }
}
