/*
 * Mutable comment model used as a multi-type list item. It counts likes and replies, keeps a
 * lazily created list of ReplyInfoBean replies, and stores mentioned users as a JSON string
 * converted through Gson. Identity rests on commentId alone, so list lookups such as contains
 * match by that id. The adapter's item type comes from comentType. Callers change counters and the
 * reply list in place: addReply raises the reply count, while addReplyList and deleteReply leave
 * it unchanged.
 */
package com.rensano.dynamic.module.comment;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.library.json.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.info.CallUerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class CommentInfoBean implements MultiItemEntity, Serializable {
    public static final int DEFAULT = 1;
    public static final int EMPTY = 3;
    public static final int REPLY = 2;

    private int ansNumber; //been replied number
    private String avatar;
    private String callUsers;
    private int comentType;
    /**
     * comment id
     */
    private long commentId;
    private String content;
    private String imgUrl;
    /**
     * is attention this author
     */
    private boolean isAttention;
    /**
     * is laud
     * 1 laud
     * 0 or 2 unlaud
     */
    private int isLaud;
    private int itemType;
    /**
     * like count
     */
    private int likeCount;
    private String nick;
    private String regional;

    /**
     * reply's list
     */
    private List<ReplyInfoBean> replyInfo;
    private long time;
    /**
     * comment author's id
     */
    private long userId;

    public void addLikeCount() {
        setLikeCount(getLikeCount() + 1);
    }

    /**
     * Inserts only if no equal reply is present, using ReplyInfoBean equality over commentId,
     * parentId and beforeId, and raises ansNumber only on an actual insert. On the default
     * ArrayList, a position outside 0..size throws IndexOutOfBoundsException.
     */
    public void addReply(int position, ReplyInfoBean reply) {
        if (this.replyInfo == null) {
            this.replyInfo = new ArrayList<>();
        }
        if (!this.replyInfo.contains(reply)) {
            this.replyInfo.add(position, reply);
            addReplyNumber();
        }
    }

    /**
     * Prepends the incoming replies after dropping those already held, so existing [A,B] plus
     * incoming [B,C] gives [C,A,B]. Duplicates are removed from the caller's own list, which must
     * support Iterator.remove. The reply count is not changed.
     */
    public void addReplyList(List<ReplyInfoBean> replys) {
        List<ReplyInfoBean> list = getReplyList();
        if (DataUtil.isEmpty(replys)) {
            return;
        }
        for (Iterator<ReplyInfoBean> iterator = replys.iterator(); iterator.hasNext(); ) {
            ReplyInfoBean bean = iterator.next();
            if (list.contains(bean)) {
                iterator.remove();
            }
        }
        list.addAll(0, replys);
    }

    public void addReplyNumber() {
        ansNumber++;
    }

    /**
     * Flips the laud value: 1 becomes 2, and 0 or 2 become 1. likeCount is not touched.
     */
    public void changeLaud() {
        if (isLaud()) {
            this.isLaud = 2;
        } else {
            this.isLaud = 1;
        }
    }

    /**
     * Removes every reply whose commentId is in commentIds; the long is boxed to Long, so contains
     * matches by value. Any exception is printed and swallowed, possibly after some replies were
     * already removed. ansNumber is not reduced here.
     */
    public void deleteReply(List<Long> commentIds) {
        if (this.replyInfo == null || DataUtil.isEmpty(commentIds)) {
            return;
        }
        try {
            for (Iterator<ReplyInfoBean> iterator = replyInfo.iterator(); iterator.hasNext(); ) {
                ReplyInfoBean infoBean = iterator.next();
                long commentId = infoBean.getCommentId();
                if (commentIds.contains(commentId)) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two comments are equal when their commentId values match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CommentInfoBean) {
            if (((CommentInfoBean) o).getCommentId() == commentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both for an empty callUsers string and when Gson parsing throws, so callers
     * must check for null.
     */
    public List<CallUerBean> getAtInfo() {
        try {
            if (TextUtils.isEmpty(callUsers)) {
                return null;
            }
            return JsonUtils.getGson().fromJson(callUsers, new TypeToken<List<CallUerBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCallUsers() {
        return callUsers;
    }

    public long getCommentId() {
        return commentId;
    }

    /**
     * Reads the reply count kept in ansNumber.
     */
    public int getCommentNumber() {
        return ansNumber;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int getItemType() {
        return comentType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNick() {
        return nick;
    }

    public String getRegional() {
        return regional;
    }

    /**
     * Creates an empty list on first use so callers can add to it directly. The live field is
     * returned, not a copy.
     */
    public List<ReplyInfoBean> getReplyList() {
        if (replyInfo == null) {
            replyInfo = new ArrayList<>(3);
        }
        return replyInfo;
    }

    public long getTime() {
        return time;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Hashes the decimal string of commentId, so the hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return String.valueOf(commentId).hashCode();
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * Only the value 1 counts as lauded; 0 and 2 both read as not lauded.
     */
    public boolean isLaud() {
        return isLaud == 1;
    }

    /**
     * Does not check the current state, so calling it twice adds two likes.
     */
    public void like() {
        likeCount++;
        setLaud(true);
    }

    /**
     * Unlike unlike(), this does not clamp at zero.
     */
    public void reduceLikeCount(int count) {
        setLikeCount(getLikeCount() - count);
    }

    /**
     * Clamped so the count stays at zero or above; for example, 0 stays 0.
     */
    public void reduceReplyNumber() {
        ansNumber--;
        if (ansNumber < 0) {
            ansNumber = 0;
        }
    }

    /**
     * An empty list leaves the existing callUsers value as it was instead of clearing it.
     */
    public void setAtInfo(List<CallUerBean> atInfo) {
        if (DataUtil.isEmpty(atInfo)) {
            return;
        }
        this.callUsers = JsonUtils.getGson().toJson(atInfo, new TypeToken<List<CallUerBean>>() {
        }.getType());
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public void setCommentNumber(int ansNumber) {
        this.ansNumber = ansNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes 0 for false, so a 2 set by changeLaud is replaced by 0.
     */
    public void setLaud(boolean isLaud) {
        this.isLaud = isLaud ? 1 : 0;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyInfo(List<ReplyInfoBean> replyInfo) {
        this.replyInfo = replyInfo;
    }

    /**
     * Decrements and clamps at zero, then clears the laud flag.
     */
    public void unlike() {
        likeCount--;
        if (likeCount < 0) {
            likeCount = 0;
        }
        setLaud(false);
    }

    public void reduceLikeCount() {
        setLikeCount(getLikeCount() - 1);
    }
}
