/*
 * Loads the comment section of one story as RxJava streams: a comment index request gives the page
 * number, url and version, the page for that index is fetched and, when short, merged with the
 * page below it, and each comment is then emitted singly with its reply and like counts and its
 * reply list attached. Locally cached comments and replies are placed ahead of the server ones,
 * and the like flag is read from FeedCacheModel. funFeedComment stores the index bean in a field
 * that getNextCommentList and onPageCallback read later, so getCommentList must run first; until
 * then onPageCallback reports true and getNextCommentList emits nothing.
 */
package com.rensano.dynamic.module.feed;

import android.util.Log;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.bean.FeedCommentIndexBean;
import com.rensano.dynamic.module.feed.bean.FeedReplyNumberBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.feed.fun.String2JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class FeedCommentModel {

    /**
     * Merge threshold: a page after the first that holds between one and four entries is combined
     * with the page below it.
     */
    private static final int BUFFER_SIZE = 5;

    /**
     * Story that every request and cache key of this model refers to; set once by the constructor.
     */
    protected String storyId;

    public FeedCommentModel(String storyId) {
        this.storyId = storyId;
    }

    /**
     * Index bean from the latest funFeedComment reply; funNextCommentList reads it for the next
     * page and onPageCallback for the end-of-list flag.
     */
    private FeedCommentIndexBean mFeedCommentIndexBean;

    /**
     * Builds url + storyId + "/" + page + ".json?v=" + version, e.g. u/, s1, 3 and 7 give
     * u/s1/3.json?v=7, and parses the array under "list" into comments. Errors are not caught
     * here; each caller chooses its own fallback.
     */
    private Observable<List<CommentInfoBean>> funFeedList(String url, int page, String version) {
        return XOk.get(url + this.storyId + "/" + page + ".json?v=" + version)
                  .asString()
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(response -> {
                      JSONArray array = JsonUtils.getJSONArray(response, "list");
                      return (List<CommentInfoBean>) JsonUtils.jsonToList(array.toString(), CommentInfoBean[].class);
                  });
    }

    private Observable<List<CommentInfoBean>> funFeedCommentList() {
        return funFeedComment().flatMap(new FunRealCommentList(false));
    }

    private Observable<List<CommentInfoBean>> funNextCommentList(List<CommentInfoBean> firstPage) {
        // No index yet, or one that isSafety rejects, means there is no further page to load.
        if (mFeedCommentIndexBean == null || !mFeedCommentIndexBean.isSafety()) {
            return Observable.empty();
        }
        // The next page is one below the stored index, e.g. an index of 3 loads page 2; an index
        // of 1 or less leaves nothing to load.
        int index = mFeedCommentIndexBean.getIndex() - 1;
        String url = mFeedCommentIndexBean.getUrl();
        String version = mFeedCommentIndexBean.getVersion();
        if (index <= 0) {
            return Observable.empty();
        }
        // On error the caller's short page, or an empty list, is emitted in place of the failure.
        return funFeedList(url, index, version).map(onList -> {
            // endIndex is called on the shared bean only once a page has arrived, so a failed
            // request leaves the bean as it was.
            mFeedCommentIndexBean.endIndex();
            if (firstPage != null) {
                // The short page passed in goes first, so entries keep the order page N then page
                // N-1.
                onList.addAll(0, firstPage);
            }
            return onList;
        }).onErrorReturn(t -> firstPage != null ? firstPage : new ArrayList<CommentInfoBean>());
    }

    /**
     * First-page loader: errors become an empty list, so a failed page still emits once instead of
     * failing the chain.
     */
    private Observable<List<CommentInfoBean>> funRealCommentList(String url, int page, String version) {
        return funFeedList(url, page, version)
                .onErrorReturn(t -> new ArrayList<>())
                .flatMap(onList -> {
                    if (onList.isEmpty()) {
                        return Observable.just(onList);
                    }
                    // A short page past page 1 is topped up through funNextCommentList, which
                    // reads the stored index; e.g. page 4 with 2 comments yields those 2 followed
                    // by page 3.
                    if (onList.size() < BUFFER_SIZE && page > 1) {
                        return funNextCommentList(onList);
                    }
                    return Observable.just(onList);
                });
    }

    /**
     * 获取评论索引信息
     */
    public Observable<FeedCommentIndexBean> funFeedComment() {
        XiuMap params = new XiuMap();
        params.put("storyId", this.storyId);
        params.authType(2);

        return XOk.get(UrlDynamicConfig.STORY_COMMENT_INDEX)
                  .addXiu(params)
                  .asResponse(FeedCommentIndexBean.class)
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnNext(onBean -> {
                      // Stored before subscribers see the bean, so funNextCommentList, reached
                      // later in the same chain, already finds it.
                      mFeedCommentIndexBean = onBean;
                  });
    }

    /**
     * Gets reply and like counts for one comment, reconciles them with FeedCacheModel and saves
     * the result there; a failed request falls back to an empty FeedReplyNumberBean instead of an
     * error.
     */
    public Observable<FeedReplyNumberBean> funFeedCount(long commentId) {
        return XOk.get(UrlDynamicConfig.getStoryCommentCount(storyId, commentId))
                  .asString()
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(onString -> {
                      return JsonUtils.jsonToObject(onString, FeedReplyNumberBean.class);
                  })
                  .onErrorReturn(t -> new FeedReplyNumberBean())
                  .map(onBean -> {
                      FeedReplyNumberBean cacheReplyCount = FeedCacheModel.comment().getReplyCount(storyId, commentId);
                      Log.e("Cache", "评论Id " + commentId + " " + (cacheReplyCount == null) + " " + onBean.getAnsNumber() + " " + onBean.getLaudNumber() + " funFeedCount: Version:" + onBean.getVersion());
                      // No cached count yet: fill in from local data before the first save.
                      if (cacheReplyCount == null) {
                          List<ReplyInfoBean> localReplyList = FeedCacheModel.comment().getReplyList(storyId, commentId, false);
                          // With version "0" from the server and local replies present, the reply
                          // count becomes the number of local replies, e.g. three cached replies
                          // give 3.
                          if (!localReplyList.isEmpty() && onBean.getVersion().equals("0")) {
                              onBean.setAnsNumber(localReplyList.size());
                          }
                          // A like count stored for the top three comments replaces the server
                          // value and is then removed, so it is applied only once.
                          Integer top3Count = FeedCacheModel.laud().getTop3LaudCount(storyId, String.valueOf(commentId));
                          Log.e("Cache", "top3Count:" + top3Count);
                          if (top3Count != null) {
                              onBean.setLaudNumber(top3Count);
                              FeedCacheModel.laud().removeTop3LaudCount(storyId, commentId);
                          }
                          FeedCacheModel.comment().saveReplyCount(storyId, commentId, onBean);
                          Log.e("Cache", commentId + " " + onBean.toString());
                          return onBean;
                      }
                      String vNet = onBean.getVersion();
                      String VLocal = cacheReplyCount.getVersion();
                      Log.e("Cache", "评论 " + cacheReplyCount.getLaudNumber() + " " + vNet + " cache funFeedCount: Version:" + VLocal);
                      // Same non-zero version on both sides: the cached bean is returned and
                      // nothing is written. For example 5 against 5 returns the cache, while 6
                      // against 5, or 0 against 0, saves the server bean.
                      if (vNet.equals(VLocal) && !vNet.equals("0")) {
                          Log.e("Cache", cacheReplyCount.getAnsNumber() + " " + cacheReplyCount.getLaudNumber() + " bean funFeedCount: Version:" + cacheReplyCount.getVersion());
                          return cacheReplyCount;
                      }
                      // Versions differ or are "0": the same top-three override is applied, then
                      // the server bean replaces the cached one.
                      Integer top3Count = FeedCacheModel.laud().getTop3LaudCount(storyId, String.valueOf(commentId));
                      Log.e("Cache", "top3Count:" + top3Count);
                      if (top3Count != null) {
                          onBean.setLaudNumber(top3Count);
                          FeedCacheModel.laud().removeTop3LaudCount(storyId, commentId);
                      }
                      FeedCacheModel.comment().saveReplyCount(storyId, commentId, onBean);
                      Log.e("Cache", commentId + " " + onBean.toString());
                      return onBean;
                  });
    }

    /**
     * Fetches one reply page; an error becomes an empty list before firstPage is prepended, so a
     * failure still returns firstPage alone.
     */
    public Observable<List<ReplyInfoBean>> funFeedReplyList(long commentId, int page, String version, List<ReplyInfoBean> firstPage) {
        return XOk.get(UrlDynamicConfig.getCommentReplyList(storyId, commentId, page, version))
                  .asString()
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(onString -> {
                      JSONArray jsonArray = JsonUtils.getJSONArray(onString, "list");
                      return JsonUtils.jsonToList(jsonArray.toString(), ReplyInfoBean[].class);
                  })
                  .onErrorReturn(t -> new ArrayList<>())
                  .map(onList -> {
                      if (firstPage != null) {
                          onList.addAll(0, firstPage);
                      }
                      return onList;
                  });
    }

    /**
     * Like funRealCommentList but for replies: a short page past page 1 is merged once with page -
     * 1 directly, e.g. page 3 with 2 replies gives those 2 then page 2. No further page is added
     * even if page - 1 is short too.
     */
    public Observable<List<ReplyInfoBean>> funRealReplyList(long commentId, int page, String version) {
        return funFeedReplyList(commentId, page, version, null)
                .flatMap(onList -> {
                    if (onList.isEmpty()) {
                        return Observable.just(onList);
                    }
                    if (onList.size() < BUFFER_SIZE && page > 1) {
                        return funFeedReplyList(commentId, page - 1, version, onList);
                    }
                    return Observable.just(onList);
                });
    }

    public Observable<List<ReplyInfoBean>> funReplyList(long commentId, int page, String version) {
        return funRealReplyList(commentId, page, version)
                .doOnNext(onList -> {
                    for (CommentInfoBean replyInfoBean : onList) {
                        if (FeedCacheModel.comment().isLocalReply(storyId, commentId, replyInfoBean.getCommentId())) {
                            continue;
                        }
                    }
                })
                .map(onList -> {
                    // Cached local replies are placed ahead of the server list before it is
                    // emitted.
                    List<ReplyInfoBean> localReplyList = FeedCacheModel.comment().getReplyList(storyId, commentId, false);
                    onList.addAll(0, localReplyList);
                    return onList;
                });
    }

    /**
     * Liked comment ids: getCommentLaud refills it and laud and unlaud edit it, while isLaud reads
     * FeedCacheModel rather than this list.
     */
    private List<String> mCommentLaudList = new ArrayList<>();

    /**
     * Requests the liked comment ids of this story and stores them in the cache and in
     * mCommentLaudList; any failure along the chain yields an empty list instead of an error.
     */
    public Observable<List<String>> getCommentLaud() {
        XiuMap params = new XiuMap();
        params.put("storyIds", this.storyId);
        params.authType(2);

        return XOk.get(UrlDynamicConfig.STORY_LAUD_LIST)
                  .addXiu(params)
                  .asString()
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(new String2JSON())
                  .map(onJSON -> {
                      // The reply is an object keyed by storyId, e.g. key s1 holding the array
                      // "10", "11" gives a list of those two ids; a missing key gives an empty
                      // list.
                      if (onJSON.has(storyId)) {
                          JSONArray commentIds = onJSON.getJSONArray(storyId);
                          int length = commentIds.length();
                          List<String> list = new ArrayList<>();
                          for (int i = 0; i < length; i++) {
                              list.add(commentIds.getString(i));
                          }
                          return list;
                      }
                      return new ArrayList<String>();
                  })
                  .doOnNext(onList -> {
                      // The cache gets its own copy of the list, while mCommentLaudList is
                      // refilled in place; on error both are left as they were.
                      FeedCacheModel.laud().setCommentLaudList(storyId, new ArrayList<>(onList));
                      mCommentLaudList.clear();
                      mCommentLaudList.addAll(onList);
                  })
                  .onErrorReturn(t -> new ArrayList<>());
    }

    /**
     * zip waits for both streams, so the like ids are cached before FunLaud reads them, and the
     * like result itself is dropped. If the comment stream completes without a list, zip emits
     * nothing; an error from the index request reaches the subscriber.
     */
    public Observable<CommentInfoBean> getCommentList() {
        return Observable.zip(
                getCommentLaud(),
                funFeedCommentList(),
                (laudResult, commentList) -> commentList
        ).flatMap(new FunCommentList(false))
         .map(new FunLaud());
    }

    /**
     * Reads the cache filled by getCommentLaud, keyed by the id as a string.
     */
    public boolean isLaud(long commentId) {
        return FeedCacheModel.laud().isCommentLaud(storyId, String.valueOf(commentId));
    }

    public void laud(long commentId) {
        mCommentLaudList.add(String.valueOf(commentId));
    }

    public void unlaud(long commentId) {
        mCommentLaudList.remove(String.valueOf(commentId));
    }

    /**
     * Reports the index bean's isOver, or true while no index has been loaded; a null callback is
     * ignored.
     */
    public void onPageCallback(FeedPageCallback callback) {
        if (callback != null) {
            if (mFeedCommentIndexBean != null) {
                callback.onPage(mFeedCommentIndexBean.isOver());
            } else {
                callback.onPage(true);
            }
        }
    }

    /**
     * Loads the page below the stored index, drops entries the cache marks as local comments, and
     * emits the rest one by one with counts, replies and like flag, after the cache's local list
     * for the next page.
     */
    public Observable<CommentInfoBean> getNextCommentList() {
        return funNextCommentList(null)
                .doOnNext(onList -> {
                    // Removal goes through the iterator, since removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<CommentInfoBean> iterator = onList.iterator();
                    while (iterator.hasNext()) {
                        CommentInfoBean next = iterator.next();
                        if (FeedCacheModel.comment().isLocalComment(storyId, next.getCommentId())) {
                            iterator.remove();
                        }
                    }
                })
                .concatMap(new FunCommentList(true))
                .map(new FunLaud());
    }

    /**
     * Turns one page into single comments: cached local comments first, then the page, each passed
     * through FunFeedCountReply. concatMap keeps that order and waits for one comment's requests
     * before starting the next.
     */
    public class FunCommentList implements Function<List<CommentInfoBean>, Observable<CommentInfoBean>> {

        boolean isNext;

        public FunCommentList(boolean isNext) {
            this.isNext = isNext;
        }

        @Override
        public Observable<CommentInfoBean> apply(List<CommentInfoBean> onList) throws Exception {
            final List<CommentInfoBean> localList = FeedCacheModel.comment().getLocalList(storyId, isNext);
            return Observable
                    .fromIterable(onList)
                    .startWith(Observable.fromIterable(localList))
                    .concatMap(new FunFeedCountReply());
        }
    }

    /**
     * Chains the count request for a comment into FunReplyList.
     */
    public class FunFeedCountReply implements Function<CommentInfoBean, Observable<CommentInfoBean>> {
        @Override
        public Observable<CommentInfoBean> apply(CommentInfoBean info) {
            long commentId = info.getCommentId();
            return funFeedCount(commentId).flatMap(new FunReplyList(info));
        }
    }

    /**
     * Copies the counts onto the comment bean in place. When the count bean passes isSafety, it
     * loads reply page getIndex with its version and attaches the list; otherwise the comment is
     * emitted with counts only.
     */
    public class FunReplyList implements Function<FeedReplyNumberBean, Observable<CommentInfoBean>> {

        CommentInfoBean mCommentInfoBean;

        public FunReplyList(CommentInfoBean info) {
            mCommentInfoBean = info;
        }

        @Override
        public Observable<CommentInfoBean> apply(FeedReplyNumberBean onBean) throws Exception {
            mCommentInfoBean.setLikeCount(onBean.getLaudNumber());
            mCommentInfoBean.setCommentNumber(onBean.getAnsNumber());
            final long commentId = mCommentInfoBean.getCommentId();
            int page = onBean.getIndex();
            if (onBean.isSafety()) {
                String version = onBean.getVersion();
                return funReplyList(commentId, page, version)
                        .map(onList -> {
                            mCommentInfoBean.setReplyInfo(onList);
                            return mCommentInfoBean;
                        });
            } else {
                return Observable.just(mCommentInfoBean);
            }
        }
    }

    /**
     * Sets each comment's like flag from the cache at the moment the comment passes through.
     */
    public class FunLaud implements Function<CommentInfoBean, CommentInfoBean> {
        @Override
        public CommentInfoBean apply(CommentInfoBean info) {
            final long commentId = info.getCommentId();
            info.setLaud(isLaud(commentId));
            return info;
        }
    }

    /**
     * Maps the comment index bean to the first page list; funFeedCommentList uses it with isNext
     * false.
     */
    public class FunRealCommentList implements Function<FeedCommentIndexBean, Observable<List<CommentInfoBean>>> {

        private boolean isNext;

        public FunRealCommentList(boolean isNext) {
            this.isNext = isNext;
        }

        @Override
        public Observable<List<CommentInfoBean>> apply(FeedCommentIndexBean onBean) throws Exception {
            int page = onBean.getIndex();
            String version = onBean.getVersion();
            Log.e("Cache", page + " FunRealCommentList: Version:" + version);
            // The version is saved to the cache before the page request is made; when the index is
            // not safe, an empty page is emitted so the local comments are added once downstream,
            // or nothing at all if there are none.
            if (onBean.isSafety()) {
                String url = onBean.getUrl();
                FeedCacheModel.comment().putVersion(storyId, onBean.getVersion());
                return fetchRealCommentList(FeedCommentModel.this, url, page, version)
                        .doOnNext(onList -> {
                            for (CommentInfoBean comment : onList) {
                                if (FeedCacheModel.comment().isLocalComment(storyId, comment.getCommentId())) {
                                    continue;
                                }
                            }
                        });
            } else {
                List<CommentInfoBean> list = FeedCacheModel.comment().getLocalList(storyId, isNext);
                if (list.isEmpty()) {
                    return Observable.empty();
                }
                return Observable.just(new ArrayList<CommentInfoBean>());
            }
        }
    }

    /**
     * Delegates to the given model's private funRealCommentList.
     */
    public static Observable<List<CommentInfoBean>> fetchRealCommentList(FeedCommentModel model, String url, int page, String version) {
        return model.funRealCommentList(url,page,version);
    }
}
