/*
 * Loads one comment's replies: the main comment with its counts and follow state, then pages of
 * replies merged with locally cached ones and given laud state and counts. getReplyInfo has to run
 * first, since it stores the comment index bean and, through FunCommentCount on the main comment,
 * the reply-number bean; getNextReplyInfo emits nothing until both exist. Every request goes
 * through this model's own FeedCommentModel, and server lists are flattened back into single
 * replies for callers to regroup.
 */
package com.rensano.dynamic.module.feed;

import android.util.Log;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.bean.FeedCommentIndexBean;
import com.rensano.dynamic.module.feed.bean.FeedReplyNumberBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.feed.fun.FunCommentFollow;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public class FeedReplyModel {
    private static final int BUFFER_SIZE = 5;
    private final FeedCommentModel mCommentModel;

    public FeedReplyModel(String storyId, long commentId) {
        mCommentModel = new FeedCommentModel(storyId);
        this.commentId = commentId;
        this.storyId = storyId;
    }

    private final long commentId;


    private final String storyId;

    private FeedCommentIndexBean mFeedCommentIndexBean;


    /**
     * Reply paging state (index, version, over flag); only FunCommentCount with isMain true stores
     * it here.
     */
    private FeedReplyNumberBean mFeedReplyNumberBean;

    public static FeedCommentModel getCommentModel(FeedReplyModel model) {
        return model.mCommentModel;
    }

    public static FeedReplyNumberBean getReplyNumber(FeedReplyModel model) {
        return model.mFeedReplyNumberBean;
    }

    public static void setReplyNumber(FeedReplyModel model, FeedReplyNumberBean replyNumberBean) {
        model.mFeedReplyNumberBean = replyNumberBean;
    }

    private Observable<ReplyInfoBean> funCommentInfo() {
        XiuMap xiuMap = new XiuMap();
        xiuMap.put("storyId", storyId);
        xiuMap.put("commentId", String.valueOf(commentId));
        xiuMap.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_COMMENT_INFO)
                .addXiu(xiuMap)
                .asResponse(ReplyInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Requests index minus one, e.g. index 4 asks for page 3, using the comment index bean's
     * version, while the first-page path uses the reply-number bean's. endIndex runs after each
     * emitted list.
     */
    private Observable<List<ReplyInfoBean>> funRealReplyList() {
        if (mFeedReplyNumberBean == null) {
            return Observable.empty();
        }
        if (mFeedCommentIndexBean == null) {
            return Observable.empty();
        }
        if (mFeedReplyNumberBean.isOver()) {
            return Observable.empty();
        }
        int id = mFeedReplyNumberBean.getIndex() - 1;
        String version = mFeedCommentIndexBean.getVersion();
        return mCommentModel
                .funRealReplyList(commentId, id, version)
                .doOnNext(replyInfoBeans -> mFeedReplyNumberBean.endIndex());
    }

    /**
     * The reply-number bean is saved during the count step, before the follow step and before the
     * optional callback sees the main comment.
     */
    private Observable<ReplyInfoBean> funReplyMain(ReplyMainCallback callback) {
        return funCommentInfo()
                .flatMap(new FunCommentCount(true))
                .flatMap(new FunCommentFollow())
                .doOnNext(replyInfoBean -> {
                    if (callback != null)
                        callback.onResult(replyInfoBean);
                });
    }


    /**
     * 加载下一页回复
     *
     * @return ReplyInfoBean
     */
    public Observable<ReplyInfoBean> getNextReplyInfo() {
        // Drops server replies that the cache marks as local replies for this comment, then
        // FunLaud emits the rest one by one.
        return funRealReplyList()
                .doOnNext(replyInfoBeans -> {
                    //去除本地留存
                    Iterator<ReplyInfoBean> iterator = replyInfoBeans.iterator();
                    while (iterator.hasNext()) {
                        ReplyInfoBean next = iterator.next();
                        if (FeedCacheModel.comment().isLocalReply(storyId, commentId, next.getCommentId())) {
                            iterator.remove();
                        }
                    }
                })
                .flatMap(new FunLaud());

    }



    public Observable<ReplyInfoBean> getReplyInfo(ReplyMainCallback mCallback) {
        // Order: store the index bean and cache its version, load the main comment (which sets
        // mFeedReplyNumberBean), then load the first replies.
        return mCommentModel.funFeedComment()
                .doOnNext(feedCommentIndexBean -> {
                    mFeedCommentIndexBean = feedCommentIndexBean;
                    FeedCacheModel.comment().putVersion(storyId, feedCommentIndexBean.getVersion());
                    Log.e("Cache", feedCommentIndexBean.getIndex() + " getReplyInfo Version:" + feedCommentIndexBean.getVersion());
                })
                .flatMap(feedCommentIndexBean -> funReplyMain(mCallback))
                .flatMap(replyInfoBean -> {
                    // When isSafety is false only cached replies are shown and no page is fetched,
                    // and an empty cache gives an empty stream; otherwise the current index page
                    // is fetched with cached replies in front.
                    if (!mFeedReplyNumberBean.isSafety()) {
                        List<ReplyInfoBean> replyList = FeedCacheModel
                                .comment()
                                .getReplyList(storyId, commentId, false);
                        if (replyList.isEmpty()) {
                            return Observable.empty();
                        }
                        return Observable.just(replyList)
                                .flatMap(new FunLaud());
                    }
                    return funRealReplyList(mFeedReplyNumberBean.getIndex(), false)
                            .flatMap(new FunLaud());
                });
    }


    /**
     * funReplyMain passes true and FunLaud false, so counts fetched for single replies never
     * replace the paging state.
     */
    public class FunCommentCount implements Function<ReplyInfoBean, Observable<ReplyInfoBean>> {
        private boolean isMain;

        public FunCommentCount(boolean isMain) {
            this.isMain = isMain;
        }

        @Override
        public Observable<ReplyInfoBean> apply(ReplyInfoBean replyInfoBean) {
            // Uses the reply's own id rather than the model's commentId, so each reply gets its
            // own counts.
            long commentId = replyInfoBean.getCommentId();
            return FeedReplyModel.this.getCommentModel(FeedReplyModel.this)
                    .funFeedCount(commentId)
                    .doOnNext(feedReplyNumberBean -> {
                        //保存回复主评论数量对象
                        if (isMain)
                            FeedReplyModel.setReplyNumber(FeedReplyModel.this, feedReplyNumberBean);
                    })
                    .map(feedReplyNumberBean -> {
                        replyInfoBean.setLikeCount(feedReplyNumberBean.getLaudNumber());
                        replyInfoBean.setCommentNumber(feedReplyNumberBean.getAnsNumber());
                        return replyInfoBean;
                    });

        }
    }


    /**
     * 获取新的回复
     */
    private Observable<List<ReplyInfoBean>> funRealReplyList(int index, boolean isSafety) {
        String version = mFeedReplyNumberBean.getVersion();
        return funRealReplyList(commentId, index, version)
                .doOnNext(list -> {
                    Iterator<ReplyInfoBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ReplyInfoBean next = iterator.next();
                        boolean localReply = FeedCacheModel.comment().isLocalReply(storyId, commentId, next.getCommentId());
                    }
                })
                .map(replyInfoBeen -> {
                    List<ReplyInfoBean> replyList = FeedCacheModel.comment().getReplyList(storyId, commentId, isSafety);
                    // Inserting at index 0 puts cached replies above server ones; the server list
                    // is changed in place.
                    replyInfoBeen.addAll(0, replyList);
                    return replyInfoBeen;
                });
    }

    /**
     * 跟本地存留的缓存无关,获取新的主评论回复数据，处理不满 BUFFER_SIZE
     */
    public Observable<List<ReplyInfoBean>> funRealReplyList(long commentId, int index, String version) {
        // An empty page is returned as is. A page shorter than five with index above 1 triggers a
        // request for index minus one that receives the short list, then endIndex runs once more.
        // Example: index 3 returns 2 replies, so page 2 is requested with those 2 passed along.
        return mCommentModel
                .funFeedReplyList(commentId, index, version, null)
                .flatMap(new Function<List<ReplyInfoBean>, ObservableSource<List<ReplyInfoBean>>>() {
                    @Override
                    public ObservableSource<List<ReplyInfoBean>> apply(List<ReplyInfoBean> list) throws Exception {
                        if (list.isEmpty()) {
                            return Observable.just(list);
                        }
                        int size = list.size();
                        if (size < BUFFER_SIZE && index > 1) {
                            return FeedReplyModel.this.getCommentModel(FeedReplyModel.this).funFeedReplyList(commentId, index - 1, version, list)
                                    .doOnNext(new Consumer<List<ReplyInfoBean>>() {
                                        @Override
                                        public void accept(List<ReplyInfoBean> replyInfoBeans) throws Exception {
                                            FeedReplyModel.getReplyNumber(FeedReplyModel.this).endIndex();
                                        }
                                    });
                        }
                        return Observable.just(list);
                    }
                });

    }


    /**
     * 分页加载后的回调
     */
    public void onPageCallback(FeedPageCallback callback) {
        // A null callback is ignored; with no reply-number bean yet, paging is reported as over.
        if (callback == null) {
            return;
        }
        if (mFeedReplyNumberBean != null) {
            callback.onPage(mFeedReplyNumberBean.isOver());
        } else {
            callback.onPage(true);
        }

    }

    /**
     * Sets laud state from the comment model, then adds counts per reply; concatMap runs these
     * requests one at a time and keeps the list order.
     */
    public class FunLaud implements Function<List<ReplyInfoBean>, Observable<ReplyInfoBean>> {

        private FunLaud() {
        }

        @Override
        public Observable<ReplyInfoBean> apply(List<ReplyInfoBean> replies) {
            return Observable
                    .fromIterable(replies)
                    .map(replyInfoBen -> {
                        replyInfoBen.setLaud(FeedReplyModel.this.getCommentModel(FeedReplyModel.this).isLaud(replyInfoBen.getCommentId()));
                        return replyInfoBen;
                    })
                    .concatMap(new FunCommentCount(false));
        }

    }
}
