/*
 * Keeps in-memory LRU caches of each feed's locally added root comments and replies, per-comment
 * reply and like counters, and each feed's version. Comment and reply lists are keyed with the
 * constant VERSION, while counters are keyed with the version from putVersion, so a counter is
 * found again only under the same recorded version. Lists and counters come back as JSON copies,
 * and sendComment, sendReply and saveReplyCount store copies, so callers never hold the cached
 * objects. Each like change is mirrored into the shared Laud's top-three count when Laud already
 * has one for that comment.
 */
package com.rensano.dynamic.module.feed.cache;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.cq.library.json.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.feed.bean.FeedReplyNumberBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Feed缓存类
 * */
@SuppressWarnings("unchecked")
public class Comment {

    /**
     * 版本号
     * */
    public final static String VERSION = "v";
    /**
     * feed最大缓存数
     * */
    static int MAX_SIZE = 50;
    /**
     * feed版本号
     * */
    private LruCache<String, String> mFeedVersion = new LruCache<>(MAX_SIZE);
    /**
     * Feed评论点赞量
     * */
    private LruCache<String, FeedReplyNumberBean> mCommentCountCache = new LruCache<>(MAX_SIZE * 3);

    /**
     * 根评论列表
     * Key: FeedId-> version -> list
     * */
    private LruCache<String, List<CommentInfoBean>> mCommentInfoListCache = new LruCache<>(MAX_SIZE);
    /**
     * 子评论
     * feedId / commentId / version
     * */
    private LruCache<String, List<ReplyInfoBean>> mReplyInfoListCache = new LruCache<>(MAX_SIZE);
    /**
     * The same Laud instance that FeedCacheModel gives to Story; used here for top-three like
     * counts and comment-like checks.
     */
    private Laud mLaud;

    public Comment(Laud laud) {
        mLaud = laud;
    }

    /**
     * Matches by comparing the numeric id as a decimal string, and returns null when no comment
     * matches.
     */
    private CommentInfoBean getInfo(List<CommentInfoBean> list, String commentId) {
        for (CommentInfoBean infoBean : list) {
            if (String.valueOf(infoBean.getCommentId()).equals(commentId))
                return infoBean;
        }
        return null;
    }

    private ReplyInfoBean getReply(List<ReplyInfoBean> list, String replyId) {
        for (ReplyInfoBean replyInfoBean : list) {
            if (String.valueOf(replyInfoBean.getCommentId()).equals(replyId))
                return replyInfoBean;
        }
        return null;
    }

    /**
     * Looks the counter up under the feed's current version; if no version was put, the key ends
     * in "null" and matches only counters saved while the version was also absent.
     */
    private FeedReplyNumberBean getReplyBean(String feedId, String commentId) {
        String key = getVersion(feedId);
        return mCommentCountCache.get(key(feedId, commentId, key));
    }

    /**
     * Finds an entry with the same numeric id so sendComment can replace it rather than add a
     * duplicate.
     */
    private CommentInfoBean isReplyComment(List<CommentInfoBean> list, long commentId) {
        if (list == null) return null;
        for (CommentInfoBean info : list) {
            if (info.getCommentId() == commentId)
                return info;
        }
        return null;
    }

    /**
     * For feed "12" with VERSION this gives "12/v".
     */
    private String key(String feedId, String version) {
        return feedId + "/" + version;
    }

    /**
     * For story "12", comment "34" and version "3" this gives "12/34/3".
     */
    private String key(String storyId, String commentId, String version) {
        return storyId + "/" + commentId + "/" + version;
    }

    /**
     * 增加评论回复数
     * */
    public void addAnsNumber(String feedId, long commentId) {
        // An existing counter gets its index raised to 1 if unset and one reply added in place;
        // otherwise a new counter with one reply and index 1 is stored as a copy.
        final FeedReplyNumberBean replyBean = getReplyBean(feedId, String.valueOf(commentId));
        if (replyBean != null) {
            if (replyBean.getIndex() <= 0) replyBean.setHaveDataIndex();
            replyBean.addAnsNumber();
        } else {

            FeedReplyNumberBean bean = new FeedReplyNumberBean();
            bean.addAnsNumber();
            if (bean.getIndex() <= 0)bean.setHaveDataIndex();
            // Saved even when the feed has no version yet, under a key ending in "null".
            saveReplyCount(feedId, commentId, bean);

        }
    }

    /**
     * 增加点赞数量
     * */
    public void addLaudNumber(String feedId, long commentId) {
        final FeedReplyNumberBean replyBean = getReplyBean(feedId, String.valueOf(commentId));
        // Mirrors the like into Laud only when a top-three count already exists for this comment,
        // so 7 becomes 8; an absent count stays absent.
        final Integer top3Count = mLaud.getTop3LaudCount(feedId, String.valueOf(commentId));
        if(top3Count != null) {
            mLaud.addTop3LaudCount(feedId, String.valueOf(commentId), top3Count + 1);
        }
        if (replyBean != null) {
            replyBean.addLaudNumber();
        } else {
            FeedReplyNumberBean bean = new FeedReplyNumberBean();
            bean.addLaudNumber();
            String version = getVersion(feedId);
            // Unlike addAnsNumber, a new counter is stored only once the feed has a version;
            // otherwise nothing is stored here.
            if (version != null) {
                saveReplyCount(feedId, commentId, bean);
            }

        }
    }

    /**
     * 减少子评论回复数量
     * */
    public void delAnsNumber(String feedId, String commentId) {
        FeedReplyNumberBean replyBean = getReplyBean(feedId, commentId);
        if (replyBean != null) {
            // Clamped at zero by FeedReplyNumberBean; when there is no counter, nothing changes.
            replyBean.delAnsNumber();
        }
    }

    /**
     * 删除评论
     * */
    public void delComment(String feedId, String commentId, String commentReplyId) {
                // Removes one reply: lowers the parent comment's reply count, lowers its like
                // count when Laud reports commentReplyId as liked, then drops the reply from the
                // cached reply list.
                delAnsNumber(feedId, commentId);
                // 减少赞总数
                if (mLaud.isCommentLaud(feedId, commentReplyId)) {
                    delLaudNumber(feedId, commentId);
                }
                // 子评论评论总缓存删除
                List<ReplyInfoBean> replyInfoBeans = mReplyInfoListCache.get(key(feedId, commentId, VERSION));
                // removeReply ignores a missing or empty list.
                removeReply(replyInfoBeans, commentReplyId);
    }

    /**
     * 删除评论
     * */
    public void delCommentReply(String feedId, String commentId) {
        // Removes the root comment from the cached list, empties its cached replies and zeroes its
        // counter; the counter entry itself stays in the cache.
        List<CommentInfoBean> list = mCommentInfoListCache.get(key(feedId,VERSION));
        removeComment(list, commentId);
        List<ReplyInfoBean> replys = mReplyInfoListCache.get(key(feedId, commentId, VERSION));
        // 子评论列表清空
        if (replys != null && !replys.isEmpty())
            replys.clear();
        // 评论总数缓存清空
        final FeedReplyNumberBean reply = getReplyBean(feedId, commentId);
        if(reply != null) {
            reply.reset();
        }
    }

    /**
     * 删除赞数量
     * */
    public void delLaudNumber(String feedId, String commentId) {
        // The top-three count drops by one but never below zero: 5 becomes 4, and 0 stays 0.
        Integer top3Count = mLaud.getTop3LaudCount(feedId, String.valueOf(commentId));
        if(top3Count != null) {
            top3Count--;
            if(top3Count < 0) top3Count = 0;
            mLaud.addTop3LaudCount(feedId, String.valueOf(commentId), top3Count);
        }

        FeedReplyNumberBean replyBean = getReplyBean(feedId, commentId);
        if (replyBean != null) {
            replyBean.delLaudNumber();
        }
    }

    /**
     * 获取本地评论列表
     * */
    public List<CommentInfoBean> getLocalList(String feedId, boolean clear) {
        // With clear set, a new empty list is returned and the cache is left untouched.
        if(clear) {
            return new ArrayList<>();
        } else {
            List<CommentInfoBean> all = mCommentInfoListCache.get(key(feedId,VERSION));
            // The Gson round trip returns new objects, so a caller's edits never reach the cache.
            return all == null || all.isEmpty() ? new ArrayList<CommentInfoBean>() :
                    JsonUtils.getGson().<List<CommentInfoBean>>fromJson(JsonUtils.getGson().toJson(all),
                    new TypeToken<List<CommentInfoBean>>() {
                    }.getType());
        }
    }

    /**
     * 获取回复总数
     * */
    public FeedReplyNumberBean getReplyCount(String feedId, long root) {
        // Returns a copy or null; changes to the cached counter must go through the add and del
        // methods.
        FeedReplyNumberBean reply = getReplyBean(feedId, String.valueOf(root));
        if (reply == null) return null;
        return JsonUtils.jsonToObject(JsonUtils.toJsonOrDefault(reply, ""), FeedReplyNumberBean.class);
    }

    /**
     * 获取回复列表
     * */
    public List<ReplyInfoBean> getReplyList(String feedId, long root, boolean clear) {
        if (clear) {
            return new ArrayList<>();
        } else {
            // Keyed by the root comment id in decimal: feed "12" with root 34 gives "12/34/v".
            List<ReplyInfoBean> list = mReplyInfoListCache.get(key(feedId, root+"", VERSION));
            return list == null || list.isEmpty() ? new ArrayList<ReplyInfoBean>() :
                    JsonUtils.getGson().<List<ReplyInfoBean>>fromJson(
                    JsonUtils.getGson().toJson(list),
                    new TypeToken<List<ReplyInfoBean>>() {
                    }.getType());
        }
    }

    /**
     * 获取Feed的Version
     * */
    public String getVersion(String feedId) {
        // Returns null when no version was put for the feed or its entry was evicted from the
        // 50-entry cache.
        return mFeedVersion.get(feedId);
    }

    /**
     * 是否本地的评论
     * */
    public boolean isLocalComment(String id, long commentId) {
            //删除本地评论
            List<CommentInfoBean> commentCache = mCommentInfoListCache.get(key(id,VERSION));
            // Removes the first cached comment with this id and returns true, or returns false
            // when the feed has no cached comment with that id.
            if (commentCache != null && !commentCache.isEmpty()) {
                for (Iterator<CommentInfoBean> iterator = commentCache.iterator(); iterator.hasNext(); ) {
                    CommentInfoBean comment = iterator.next();
                    if (comment.getCommentId() == commentId) {
                        // Iterator.remove lets the loop delete an element without a
                        // ConcurrentModificationException.
                        iterator.remove();
                        return true;
                    }
                }
            }
        return false;
    }

    /**
     * 是否本地的子评论
     * */
    public boolean isLocalReply(String storyId, long id, long commentId) {
        // Works like isLocalComment for replies: searches the list stored under the story and root
        // id, removes the first match and returns true.
        List<ReplyInfoBean> replyCache = mReplyInfoListCache.get(key(storyId, id+"", VERSION));
        if (replyCache != null && !replyCache.isEmpty()) {
            for (Iterator<ReplyInfoBean> iterator = replyCache.iterator(); iterator.hasNext(); ) {
                ReplyInfoBean replyInfoBean = iterator.next();
                if (replyInfoBean.getCommentId() == commentId) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否本地版本
     * */
    public boolean isLocalVersion(String feedId, String version) {

        // With local version "3", an incoming "0" or empty version matches, "3" matches and "4"
        // does not; with no local version, nothing matches.
        String localVersion = mFeedVersion.get(feedId);
       if(TextUtils.isEmpty(localVersion)) return false;
        else if(TextUtils.isEmpty(version) || version.equals("0")) return true;
        else if(localVersion.equals(version)) return true;
        else return false;

    }

    public void putVersion(String feedId, String version) {
        // Logs every version put at error level under the tag "Cache".
        Log.e("Cache", "Version:" + version);
        // A new version makes counters saved under the old one unreachable through getReplyBean.
        mFeedVersion.put(feedId, version);
    }
    /**
     * 移除子评论缓存
     * */
    public void removeReplyCache(String storyId, String replyId, List<ReplyInfoBean> list) {

        // replyId fills the root-comment slot of the key, the same slot sendReply fills with a
        // reply's parent id.
        String key = key(storyId, replyId, VERSION);
        List<ReplyInfoBean> cachedReplies = mReplyInfoListCache.get(key);
        if (cachedReplies != null && !cachedReplies.isEmpty()) {
            // Removes every cached reply that equals any reply in list, using
            // ReplyInfoBean.equals; list must not be null when the cache holds replies.
            for (ReplyInfoBean info : list) {
                for (Iterator<ReplyInfoBean> iterator = cachedReplies.iterator(); iterator.hasNext(); ) {
                    ReplyInfoBean cached = iterator.next();
                    if (cached.equals(info)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 存储回复的计数
     * */
    public void saveReplyCount(String storyId, long id, FeedReplyNumberBean replyCount) {
        // Stores a JSON copy under the feed's current version, so later edits to replyCount itself
        // do not change the cache.
        String key = key(storyId, String.valueOf(id), getVersion(storyId));
        mCommentCountCache.put(key, JsonUtils.jsonToObject(JsonUtils.toJsonOrDefault(replyCount, ""), FeedReplyNumberBean.class));
    }

    /**
     * 添加至缓存
     * */
    public void sendComment(String id, CommentInfoBean info) {
        // Works on a JSON copy so the caller's object never becomes the cached one.
        CommentInfoBean bean = JsonUtils.jsonToObject(JsonUtils.toJsonOrDefault(info, ""), CommentInfoBean.class);
        String key = key(id, VERSION);
        //评论列表
        List<CommentInfoBean> cache = mCommentInfoListCache.get(key);
        if (cache == null) {
            cache = new ArrayList<>();

        }
        // A comment with the same id is replaced in place, and a new one goes to the front, so the
        // newest local comment is listed first.
        CommentInfoBean infoBean = isReplyComment(cache, bean.getCommentId());
        if (infoBean == null) {
            cache.add(0, bean);
        } else {
            cache.set(cache.indexOf(infoBean), bean);
        }
        // Required when the list was just created; for an existing list it stores the same list
        // again.
        mCommentInfoListCache.put(key, cache);

    }

    /**
     * 添加子评论
     * */
    public void sendReply(String id, ReplyInfoBean replyInfo) {
        ReplyInfoBean bean = JsonUtils.jsonToObject(JsonUtils.toJsonOrDefault(replyInfo, ""), ReplyInfoBean.class);
        // Replies are grouped by parent id: parent 34 on feed "12" lands under "12/34/v".
        long commentId = bean.getParentId();
        String key = key(id, String.valueOf(commentId), VERSION);
        List<ReplyInfoBean> cache = mReplyInfoListCache.get(key);
        if (cache == null) cache = new ArrayList<>();
        // Inserted at the front without checking whether a reply with the same id is already
        // there.
        cache.add(0, bean);
        mReplyInfoListCache.put(key, cache);
        // Raising the parent's reply count keeps the counter in step with the cached list.
        addAnsNumber(id, commentId);
    }

    private void removeComment(List<CommentInfoBean> list, String commentId) {

        if(list == null)
        {
            return;
        }

        CommentInfoBean result = getInfo(list, commentId);
        // When no comment matches, result is null and the list is left unchanged unless it holds a
        // null element.
        list.remove(result);
    }

    private void removeReply(List<ReplyInfoBean> list, String replyCommentId) {

        if(DataUtil.isEmpty(list)) {
            return;
        }

        ReplyInfoBean reply = getReply(list, replyCommentId);
        list.remove(reply);
    }
}
