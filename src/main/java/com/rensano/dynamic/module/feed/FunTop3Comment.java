/*
 * Attaches a story's leading comments. apply zips a FeedCommentModel laud query with the story's
 * comment JSON, marks each comment's laud state, nests replies under their parents, and stores the
 * result on the story. funTop3Comment removes the current user's comments and caches each
 * comment's like count with the JSON version. Because it falls back to an empty list, the zip
 * still emits when comments fail to load.
 */
package com.rensano.dynamic.module.feed;

import android.util.LongSparseArray;

import com.cq.library.http.okx.XOk;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 获得故事top3
 */
public class FunTop3Comment implements Function<StoryInfoBean, ObservableSource<StoryInfoBean>> {

    @Override
    public ObservableSource<StoryInfoBean> apply(StoryInfoBean storyInfoBean) throws Exception {
        final String storyId = storyInfoBean.getStoryId();
        // A new FeedCommentModel per story supplies both the laud query and the isLaud lookups.
        final FeedCommentModel commentModel = new FeedCommentModel(storyId);
        return Observable.zip(
                commentModel.getCommentLaud(),
                funTop3Comment(storyId),
                (storyLaudList, top3Comments) -> {
                    // LinkedHashSet keeps first-insertion order and holds a parent only once, even
                    // when several replies point at it.
                    Set<CommentInfoBean> commentInfoSet = new LinkedHashSet<>();
                    LongSparseArray<CommentInfoBean> commentIdMap = new LongSparseArray<>();
                    // The first pass indexes every comment by id, so the second pass finds a
                    // parent even if it appears after its reply.
                    for (final ReplyInfoBean bean : top3Comments) {
                        bean.setLaud(commentModel.isLaud(bean.getCommentId()));
                        commentIdMap.put(bean.getCommentId(), bean);
                    }

                    for (ReplyInfoBean bean : top3Comments) {
                        long parentId = bean.getParentId();
                        // A reply is appended to its parent, and the parent enters the set at its
                        // first reply; a reply whose parent is not in the list is dropped.
                        // Example: A(id 1), B(parent 1), C(parent 1) gives one A holding B and C,
                        // even when A's isEmptyAuthor is false.
                        if (parentId > 0) {
                            CommentInfoBean parentBean = commentIdMap.get(parentId);
                            if (parentBean != null) {
                                List<ReplyInfoBean> replyInfoBeans = parentBean.getReplyList();
                                replyInfoBeans.add(bean);
                                parentBean.setReplyInfo(replyInfoBeans);
                                commentInfoSet.add(parentBean);
                            }
                        } else {
                            //没有父评论且作者为空时加入
                            if (bean.isEmptyAuthor()) {
                                commentInfoSet.add(bean);
                            }
                        }
                    }
                    storyInfoBean.setTopComment(new ArrayList<>(commentInfoSet));

                    return storyInfoBean;
                });
    }

    private Observable<List<ReplyInfoBean>> funTop3Comment(String storyId) {
        return XOk.get(UrlDynamicConfig.getStoryTop3Comment(storyId))
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    // The comment array is keyed by the story id, and version comes from the same
                    // JSON for the cache entries.
                    String version = JsonUtils.getString(s, "version");
                    List<ReplyInfoBean> top3Comments = JsonUtils.jsonToList(
                            JsonUtils.getJSONArray(s, storyId).toString(),
                            ReplyInfoBean[].class
                    );
                    Iterator<ReplyInfoBean> iterator = top3Comments.iterator();
                    while (iterator.hasNext()) {
                        CommentInfoBean bean = iterator.next();
                        // Removes the current user's comments before their counts are cached or
                        // shown.
                        if (FUser.INSTANCE.isTargetUser(bean.getUserId())) iterator.remove();
                    }

                    for (ReplyInfoBean bean : top3Comments) {
                        //tipThree写入缓存
                        long commentId = bean.getCommentId();
                        FeedCacheModel.laud().saveTop3Count(storyId, commentId, version, bean.getLikeCount());
                    }

                    return top3Comments;
                })
                .onErrorReturn(e -> new ArrayList<>());
    }
}
