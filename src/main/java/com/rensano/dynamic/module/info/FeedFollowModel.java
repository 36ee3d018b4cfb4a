/*
 * Loads paged story feeds from three endpoints: followed users, liked stories and a single user's
 * stories. Each request sends lastId only when it is present, uses authType 2 and delivers on the
 * Android main thread. Every page then goes through funPageInfo, which fills in each story with
 * StoryFunction, drops failed and blacklisted entries, and emits the rest in batches of five. For
 * the followed feed, CycList keeps fetching the next page while a page filters down to nothing,
 * for up to 60 seconds. A PageCallback receives the paging state when the stream completes.
 */
package com.rensano.dynamic.module.info;

import android.text.TextUtils;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.user.lib.FUser;
import com.rensano.dynamic.module.config.UrlDynamicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class FeedFollowModel {

    /**
     * {@link UrlDynamicConfig#STORY_LIST_ATTENTION}
     *
     * @param lastId 分页
     */
    private Observable<PageList> getAttentionList(String lastId) {
        // Pairs each batch from funPageInfo with the page it came from, so CycList can read isLast
        // and lastId; the callback is null here because getAttention reports paging itself.
        return getAttentionPage(lastId).flatMap(pageBean -> funPageInfo(pageBean, null)
                .map(list -> new PageList(pageBean, list)));
    }

    private Observable<StoryPageBean> getAttentionPage(String lastId) {
        XiuMap map = new XiuMap();
        // Omits lastId when it is null or empty, so the parameter is only sent once a previous
        // page has supplied an id.
        if (!TextUtils.isEmpty(lastId)) {
            map.put("lastId", lastId);
        }
        map.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_LIST_ATTENTION)
                .addXiu(map).asResponse(StoryPageBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<StoryInfoBean>> getAttention(String lastId, StoryInfoModel.PageCallback callback) {
        // Delegates to the private overload, which runs the skip-empty-pages loop and reports the
        // final page's state to callback.
        return getAttention(lastId, callback, null, System.currentTimeMillis());
    }


    /**
     * Builds the same request as the followed feed but has no CycList loop, so a page whose
     * stories are all filtered out still emits one empty list.
     */
    public Observable<List<StoryInfoBean>> getMylaudList(String lastId, StoryInfoModel.PageCallback callback) {
        XiuMap map = new XiuMap();
        if (!TextUtils.isEmpty(lastId)) {
            map.put("lastId", lastId);
        }
        map.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_LAUD_USERS)
                .addXiu(map).asResponse(StoryPageBean.class)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(pageBean -> funPageInfo(pageBean, callback));

    }

    public Observable<List<StoryInfoBean>> getUserStory(String userId, String lastId, StoryInfoModel.PageCallback callback) {
        XiuMap map = new XiuMap();
        // targetId selects whose stories are listed and is sent on every page, unlike lastId.
        map.put("targetId", userId);
        if (!TextUtils.isEmpty(lastId)) {
            map.put("lastId", lastId);
        }
        map.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_LIST_USER)
                .addXiu(map)
                .asResponse(StoryPageBean.class)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(pageBean -> funPageInfo(pageBean, callback));
    }


    private Observable<List<StoryInfoBean>> getAttention(String lastId, StoryInfoModel.PageCallback callback, List<StoryInfoBean> list, long time) {
        // Holds the page behind the most recent batch, so doOnComplete reports the paging state of
        // the last page consumed, including pages reached through CycList.
        AtomicReference<StoryPageBean> referencePageInfo = new AtomicReference<>();
        // CycList runs on every emitted PageList. A page with surviving stories yields non-empty
        // batches that pass straight through. A fully filtered page yields one empty list, which
        // triggers the next fetch.
        return getAttentionList(lastId).flatMap(new CycList(System.currentTimeMillis(), this::getAttentionList))
                .map(pageList -> {
                    referencePageInfo.set(pageList.storyPageBean);
                    return pageList.list;
                })
                .doOnComplete(() -> {
                    if (callback != null && referencePageInfo.get() != null) {
                        // Runs once after every page has completed; it is skipped when no page was
                        // seen.
                        callback.onPage(referencePageInfo.get().isLast(), referencePageInfo.get().getLastId(), referencePageInfo.get().getCount());
                    }
                });
    }

    private Observable<List<StoryInfoBean>> funPageInfo(StoryPageBean storyPageBean, StoryInfoModel.PageCallback callback) {
        List<StoryInfoBean> originList = storyPageBean.getList();
        // A null or empty page list skips the per-story requests and still emits one empty list,
        // so subscribers and CycList receive an item.
        if (originList == null || originList.isEmpty()) {
            //空数据
            return Observable.<List<StoryInfoBean>>just(new ArrayList<>()).doOnComplete(() -> {
                if (callback != null) {
                    callback.onPage(storyPageBean.isLast(), storyPageBean.getLastId(), storyPageBean.getCount());
                }
            });
        } else {
            // concatMap keeps the server's order by fetching details one story at a time.
            // StoryFunction(true) turns a failure into an error bean, which is filtered out here
            // along with blacklisted authors. Example: 12 stories with 1 dropped give batches of
            // 5, 5 and 1.
            return Observable.fromIterable(originList)
                    .concatMap(new StoryFunction(true))
                    .filter(storyInfoBean -> !storyInfoBean.isErrorReturn() && !FUser.INSTANCE.isBlacked(storyInfoBean.getUserId()))
                    .buffer(5)
                    .defaultIfEmpty(new ArrayList<>())
                    .doOnComplete(() -> {
                        if (callback != null) {
                            callback.onPage(storyPageBean.isLast(), storyPageBean.getLastId(), storyPageBean.getCount());
                        }
                    });
        }
    }


    /**
     * Supplies the next page to CycList, given the lastId of the previous page.
     */
    public interface GetAttentionList {
        Observable<PageList> loadList(String lastId);
    }

    /**
     * Recursive flatMap step: an empty page that is not the last, seen within 60 seconds of time,
     * is replaced by the next page, and that page goes through a new CycList with the same start
     * time and loader.
     */
    public static class CycList implements Function<PageList, ObservableSource<PageList>> {
        final long time;
        final GetAttentionList loadNext;

        public CycList(long time, GetAttentionList loadNext) {
            this.time = time;
            this.loadNext = loadNext;
        }

        @Override
        public ObservableSource<PageList> apply(PageList pageList) {
            StoryPageBean storyPageBean = pageList.storyPageBean;
            // Example: with a start at t, an empty, non-last page at t+10s fetches the page after
            // its lastId, while an empty page at t+61s is emitted as it is.
            if (pageList.list.isEmpty() && !storyPageBean.isLast() && (System.currentTimeMillis() - time) < TimeUnit.SECONDS.toMillis(60)) {
                return loadNext.loadList(storyPageBean.getLastId())
                        .flatMap(new CycList(time, loadNext));
            } else {
                return Observable.just(pageList);
            }
        }
    }

    public static class PageList {
        final StoryPageBean storyPageBean;
        final List<StoryInfoBean> list;

        public PageList(StoryPageBean storyPageBean, List<StoryInfoBean> list) {
            this.storyPageBean = storyPageBean;
            this.list = list;
        }

        /**
         * The same test CycList applies, but without the time limit.
         */
        public boolean canLoadNext() {
            return list.isEmpty() && !storyPageBean.isLast();
        }

        public boolean isLast() {
            return storyPageBean.isLast();
        }
    }
}
