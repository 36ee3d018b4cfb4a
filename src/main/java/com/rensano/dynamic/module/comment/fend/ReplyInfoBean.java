/*
 * Reply model that extends the comment model with the ids of its parent and of the comment it
 * answers, the author being answered, and a server toast message. Equality and hashing use
 * commentId, parentId and beforeId together, so replies with the same id under different parents
 * are distinct.
 */
package com.rensano.dynamic.module.comment.fend;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.rensano.dynamic.module.comment.CommentAuthor;
import com.rensano.dynamic.module.comment.CommentInfoBean;

@Keep
public class ReplyInfoBean extends CommentInfoBean{

    private static final long serialVersionUID = -8050268873373446789L;
    private long parentId;
    private long beforeId;
    private CommentAuthor author;
    private String toast;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReplyInfoBean) {
            ReplyInfoBean replyInfoBean = (ReplyInfoBean) obj;
            if (replyInfoBean.getCommentId() == getCommentId()
                    && replyInfoBean.getParentId() == getParentId()
                    && replyInfoBean.getBeforeId() == getBeforeId()) {
                return true;
            }
        }
        return false;
    }

    public long getBeforeId() {
        return beforeId;
    }

    public long getParentId() {
        return parentId;
    }

    public CommentAuthor getReplyTarget() {
        return author;
    }

    public String getToast() {
        return toast;
    }

    @Override
    public int hashCode() {
        // Joins the same three ids used by equals with slashes, for example "5/2/2", and hashes
        // that string.
        return (getCommentId() + "/" + getParentId() + "/" + getBeforeId()).hashCode();
    }

    public boolean isEmptyAuthor() {
        return author == null || author.isEmpty();
    }

    /**
     * True when beforeId equals parentId, for example 7 and 7; false for 7 and 9.
     */
    public boolean isReplyComment() {
        return getParentId() == getBeforeId();
    }

    /**
     * Trims the target author's content, then reports empty only when that text, the image URL and
     * callUsers are all empty. A null author counts as having no text.
     */
    public boolean isReplyEmpty() {
        String text = null;
        if (this.author != null) {
            text = author.getContent();
            if (text != null) {
                text = text.trim();
            }
        }
        return TextUtils.isEmpty(text) && TextUtils.isEmpty(getImgUrl()) && TextUtils.isEmpty(getCallUsers());
    }

    public void setReplyTarget(CommentAuthor commentAuthor) {
        this.author = commentAuthor;
    }
}
