/*
 * Builds the story feed as RxJava streams. funFeedStory fetches the feed index and stores its
 * default and top entries. Each index entry then becomes pinned story pages or paged ordinary
 * pages. Every story URL is fetched and zipped with its counts, and FunTop3Comment attaches its
 * leading comments. The paging methods read and move mDefaultBean through endIndex, so
 * getNextStory works only after a getAllStory stream has emitted the index. The laud and vote
 * queries also write their results into FeedCacheModel.
 */
package com.rensano.dynamic.module.feed;

import android.util.LongSparseArray;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.bean.FeedADBean;
import com.rensano.dynamic.module.feed.bean.FeedADListBean;
import com.rensano.dynamic.module.feed.bean.FeedIndexBean;
import com.rensano.dynamic.module.feed.bean.FeedListBean;
import com.rensano.dynamic.module.feed.bean.FeedStoryBean;
import com.rensano.dynamic.module.feed.bean.FeedStoryCountBean;
import com.rensano.dynamic.module.feed.bean.StoryUserInfoBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.feed.fun.FunStoryFollow;
import com.rensano.dynamic.module.feed.fun.FunStoryLike;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryLaudListBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedStoryModel {

    private static final String TAG = "FeedStoryModel";
    private static final int BUFFER_SIZE = 5;
    private static final int BUFFER_USER_TIME = 60;

    /**
     * mDefaultBean is the paging cursor (URL plus index) for ordinary stories, and mTopBean marks
     * the pinned entry. Both are replaced on every feed index response and are null before the
     * first one.
     */
    private FeedIndexBean mDefaultBean, mTopBean;
    private LongSparseArray<StoryUserInfoBean> mStoryUserInfoArray = new LongSparseArray<>();

    public Observable<List<FeedADBean>> getADList(){
        // Sends the login parameters and unwraps the list on the main thread. There is no
        // onErrorReturn, so a failed request reaches the subscriber as onError.
        return XOk.get(UrlDynamicConfig.STORY_AD_LIST)
                .addXiu(XiuMap.login())
                .asResponse(FeedADListBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(FeedADListBean::getList);
    }

    private Observable<StoryInfoBean> getStoryBaseInfo(String storyUrl, String storyId) {
        return funStoryBaseInfo(storyUrl, storyId, false, "");
    }

    /**
     * 获取故事内容及计数，关注和点赞状态
     *
     * @param storyId  故事id
     * @param flagType 故事内容地址
     * @return obs
     */
    public Observable<StoryInfoBean> getStoryInfo(String storyId, String flagType) {
        // The flagType argument is used as the story content URL. If funBaseStory filtered out a
        // failed fetch, zip completes empty, and switchIfEmpty turns that into an error rather
        // than a silent completion.
        return getStoryBaseInfo(flagType, storyId)
                //关注
                .flatMap(new FunStoryFollow())
                //点赞
                .flatMap(new FunStoryLike(this, storyId))
                .switchIfEmpty(Observable.error(new Throwable("")));
    }

    //最新，求助(7)
    public Observable<StoryInfoBean> getAllStory(int flow, String talkId) {
        // Emits stories from the publish cache first, then the stories that the feed index expands
        // into.
        return funStoryInfo(flow, talkId);
    }

    public Observable<StoryInfoBean> getNextStory() {
        // mDefaultBean must already be set by a getAllStory response; funNextStory calls endIndex
        // on it directly.
        return funNextStory();
    }

    private Observable<StoryInfoBean> funStoryBaseInfo(String storyUrl, String storyId, boolean isTop, String tagImg) {
        // zip emits only when both sides emit, so a story whose body failed yields nothing.
        // funStoryCount never errors because it falls back to cached counts, so failed counts do
        // not drop the story.
        return Observable.zip(
                funBaseStory(storyUrl),
                funStoryCount(storyId),
                (storyInfoBean, bean) -> {
                    storyInfoBean.setState(1);
                    storyInfoBean.setTop(isTop);
                    storyInfoBean.setStoryUrl(storyUrl);
                    storyInfoBean.setCommentNum(bean.getAnsNumber());
                    storyInfoBean.setLaudNumber(bean.getLaudNumber());
                    storyInfoBean.setTicket(bean.getTicket());
                    storyInfoBean.setReadCount(bean.getReadCount());
                    storyInfoBean.setTagImg(tagImg);

                    return storyInfoBean;
                });
    }

    /**
     * Any request or parse failure becomes a default bean. Only beans for which isRealUser returns
     * true reach the subscriber.
     */
    private Observable<StoryUserInfoBean> funStoryUserInfo(long userId) {
        //用户数据接口
        return XOk.get(UrlDynamicConfig.getUserInfo(String.valueOf(userId)))
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> JsonUtils.jsonToObject(s, StoryUserInfoBean.class))
                .onErrorReturn(e -> new StoryUserInfoBean())
                .filter(StoryUserInfoBean::isRealUser);
    }


    //一页显示5个故事，如果不足5个故事，则再翻一页
    private Observable<StoryInfoBean> funDefaultStory(FeedIndexBean indexBean) {
        // An exhausted cursor ends this branch with no emission, which stops the recursion below.
        if (indexBean.isOver()) return Observable.empty();
        // defaultIfEmpty inserts the ErrorBean marker when a page yields no stories, for example
        // when every story was filtered out. The marker moves mDefaultBean forward and recurses on
        // mDefaultBean, not on the argument, until isOver. If mDefaultBean is null, the marker
        // itself is emitted.
        return funNextStory(indexBean.getUrl(), indexBean.getIndex()).defaultIfEmpty(StoryInfoBean.ErrorBean())
                .flatMap(bean -> {
                    if (bean.isErrorReturn() && mDefaultBean != null) {
                        mDefaultBean.endIndex();
                        return funDefaultStory(mDefaultBean);
                    } else {
                        return Observable.just(bean);
                    }
                });
    }

    //故事流类型 7：求助故事
    private Observable<List<FeedIndexBean>> funFeedStory(int feedType, String talkId) {
        XiuMap map = new XiuMap();
        String url = UrlDynamicConfig.STORY_FEED_LIST;
        // Type 7 switches to the talk feed URL and sends talkId. Any other type uses the general
        // feed URL and ignores talkId.
        if (feedType == 7) {
            url = UrlDynamicConfig.STORY_TALK_FEED_LIST;
            map.put("talkId", talkId);
        }
        map.authType(2);
        return XOk.get(url)
                .addXiu(map)
                .asResponse(FeedListBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(feedListBean -> {
                    // Stores both entries before the list is emitted, so FunFeedBean can compare
                    // each entry against mTopBean. Later paging also relies on this cursor.
                    mDefaultBean = feedListBean.getDefault();
                    mTopBean = feedListBean.getTop();
                })
                .map(FeedListBean::getList)
                ;
    }

    //topJson
    private Observable<List<FeedStoryBean>> funTopFeedStory(String baseUrl, int index) {
        List<String> topUrls = new ArrayList<>();
        // The do-while builds URLs from index down to 1, so index 3 gives base3.json, base2.json,
        // base1.json. The body runs once before the test, so index 0 still yields base0.json
        // alone.
        do {
            topUrls.add(baseUrl + index + ".json");
        } while (--index >= 1);
        // concatMap fetches the pages one after another, keeping the descending page order.
        return Observable.fromIterable(topUrls)
                .observeOn(Schedulers.io())
                .concatMap(this::funFeedStoryList);
    }

    private Observable<List<FeedStoryBean>> funDefaultFeedStory(String baseUrl, int cacheId) {
        // A negative id emits one empty list without a request.
        if (cacheId < 0) return Observable.just(new ArrayList<>());
        return funFeedStoryList(baseUrl + cacheId + ".json")
                .flatMap(feedStoryBeans -> {
                    // An empty page moves the cursor and loads the next page in its place. The
                    // next page uses mDefaultBean's URL, not baseUrl, so mDefaultBean must be
                    // non-null here.
                    if (feedStoryBeans.isEmpty()) {
                        //列表为空,则翻到下一页
                        mDefaultBean.endIndex();
                        return funNextFeedStory();
                    } else if (feedStoryBeans.size() < 5) {
                        //故事长度小于5,则再翻一页
                        mDefaultBean.endIndex();
                        // A short page, for example 3 stories, is emitted first and then followed
                        // by the next page. That page may chain again, until a page has at least 5
                        // stories or the index reaches 0.
                        return funNextFeedStory().startWith(Observable.just(feedStoryBeans));
                    } else {
                        return Observable.just(feedStoryBeans);
                    }
                });
    }

    //下一页故事
    private Observable<List<FeedStoryBean>> funNextFeedStory() {
        if (mDefaultBean != null) {
            String baseUrl = mDefaultBean.getUrl();
            int cacheId = mDefaultBean.getIndex();
            // Index 0 or below ends paging with an empty list. So page 0 is fetched only when
            // funDefaultFeedStory receives it directly.
            if (cacheId <= 0) return Observable.just(new ArrayList<>());
            return funDefaultFeedStory(baseUrl, cacheId);
        } else {
            return Observable.just(new ArrayList<>());
        }
    }

    private Observable<List<FeedStoryBean>> funFeedStoryList(String url) {
        //请求地址 json string
        url = url + "?v=" + System.currentTimeMillis();
        return XOk.get(url)
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    List<FeedStoryBean> storyBeans;

                    // Reads the "list" array. A network, missing-key or parse failure yields an
                    // empty list, which funDefaultFeedStory treats as an empty page and skips
                    // past.
                    storyBeans = JsonUtils.jsonToList(
                            JsonUtils.getJSONArray(s, "list").toString(),
                            FeedStoryBean[].class);
                    return storyBeans;
                })
                .onErrorReturn(e -> new ArrayList<>());
    }

    //普通故事
    private Observable<StoryInfoBean> funNextStory(String baseUrl, int cacheId) {
        // Pages expand into stories in order. The filter drops stories whose author passes
        // FUser.isTargetUser.
        return funDefaultFeedStory(baseUrl, cacheId)
                .concatMap(new FunBaseStory(false))
                //过滤登录人的故事ID
                .filter(bean -> !FUser.INSTANCE.isTargetUser(bean.getUserId()));
    }

    private Observable<StoryInfoBean> funNextStory() {
        // Moves the cursor before loading, so each call starts past the page that was last read.
        mDefaultBean.endIndex();
        return funDefaultStory(mDefaultBean);
    }

    //置顶故事
    private Observable<StoryInfoBean> funTopStory(String baseUrl, int topIndex) {
        // Expands every pinned page, from the highest index down, into stories marked as top.
        return funTopFeedStory(baseUrl, topIndex)
                .concatMap(new FunBaseStory(true));
    }

    private Observable<StoryInfoBean> funBaseStory(String bean) {
        //请求故事地址并转换得到故事详情
        return XOk.get(bean)
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    StoryInfoBean storyInfoBean = JsonUtils.jsonToObject(s, StoryInfoBean.class);
                    storyInfoBean.setTaklId(JsonUtils.getInt(s, "talkId"));
                    return storyInfoBean;
                })
                .onErrorReturn(e -> StoryInfoBean.ErrorBean())
                .filter(storyInfoBean -> !storyInfoBean.isErrorReturn());
    }

    private Observable<FeedStoryCountBean> funStoryCount(String storyId) {
        // Server counts are merged with the cached ones. On failure an empty count bean is merged
        // instead, so cached values still apply and the zip in funStoryBaseInfo always receives a
        // count.
        return XOk.get(UrlDynamicConfig.getStoryCount(storyId))
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    FeedStoryCountBean storyCountBean = JsonUtils.jsonToObject(s, FeedStoryCountBean.class);
                    //结合缓存得到真实的故事计数
                    return FeedCacheModel.story().getRealStoryCount(storyId, storyCountBean);
                })
                .onErrorReturn(e -> {
                    FeedStoryCountBean storyCountBean = new FeedStoryCountBean();
                    return FeedCacheModel.story().getRealStoryCount(storyId, storyCountBean);
                });
    }

    private Observable<StoryInfoBean> funStoryInfo(int feedType, String talkId) {
        //最新发布的故事
        List<StoryInfoBean> publishNewStory = FeedCacheModel.story().getPublishStorysFromCache();
        //故事集合
        return funFeedStory(feedType, talkId)
                //故事列表
                .flatMap(new FunFeedBean())
                //发表故事
                .startWith(publishNewStory);
    }

    /**
     * Turns the feed index into stories. Entries failing isSafety are skipped. The entry equal to
     * mTopBean goes down the pinned path, with its index as the highest page number. Every other
     * entry pages through funDefaultStory. The private constructor limits creation to
     * FeedStoryModel.
     */
    public class FunFeedBean implements Function<List<FeedIndexBean>, Observable<StoryInfoBean>> {

        private FunFeedBean() {
        }

        @Override
        public Observable<StoryInfoBean> apply(List<FeedIndexBean> feedStoryBeans) throws Exception {
            return Observable.fromIterable(feedStoryBeans)
                    .filter(FeedIndexBean::isSafety)
                    .concatMap(feedStoryBean -> {
                        boolean isTop = feedStoryBean.equals(mTopBean);
                        String url = feedStoryBean.getUrl();
                        int randomId = feedStoryBean.getIndex();

                        Observable<StoryInfoBean> storyBase
                                = isTop
                                ? callTopStory(FeedStoryModel.this, url, randomId)
                                : callDefaultStory(FeedStoryModel.this, feedStoryBean);

                        return storyBase;
                    });
        }
    }


    /**
     * The filter also changes the cache: a story found in the publish cache is removed from it,
     * then kept only on the pinned path. Ordinary pages therefore skip stories listed there, while
     * other stories always pass.
     */
    public class FunBaseStory implements Function<List<FeedStoryBean>, Observable<StoryInfoBean>> {

        private boolean isTop;

        public FunBaseStory(boolean isTop) {
            this.isTop = isTop;
        }

        @Override
        public Observable<StoryInfoBean> apply(List<FeedStoryBean> feedStoryBeans) throws Exception {
            return Observable.fromIterable(feedStoryBeans)
                    .filter(feedStoryBean -> {
                        boolean isFilter = true;
                        if (FeedCacheModel.story().containsPublishStoryCache(feedStoryBean.getStoryId())) {
                            FeedCacheModel.story().removePublishStoryCache(feedStoryBean.getStoryId());
                            isFilter = isTop;
                        } else {
                            isFilter = true;
                        }
                        return isFilter;
                    })
                    .concatMap(new BaseStory(isTop));
        }
    }

    /**
     * For each story, fetches the body zipped with its counts, then has FunTop3Comment attach
     * leading comments. Stories whose body fails produce nothing.
     */
    public class BaseStory implements Function<FeedStoryBean, Observable<StoryInfoBean>> {
        boolean isTop;

        public BaseStory(boolean isTop) {
            this.isTop = isTop;
        }

        @Override
        public Observable<StoryInfoBean> apply(FeedStoryBean storyBean) {
            String storyUrl = storyBean.getStoryUrl();
            String storyId = storyBean.getStoryId();
            String tagImg = storyBean.getTagImg();
            return callStoryBaseInfo(FeedStoryModel.this, storyUrl, storyId, isTop, tagImg)
                    .flatMap(new FunTop3Comment());
        }
    }

    /**
     * Returns null until a feed index response has arrived.
     */
    public static FeedIndexBean getTopBean(FeedStoryModel model) {
        return model.mTopBean;
    }

    /**
     * These static helpers let code holding a model instance run its private pipeline steps.
     */
    public static Observable<StoryInfoBean> callDefaultStory(FeedStoryModel model, FeedIndexBean indexBean) {
        return model.funDefaultStory(indexBean);
    }

    public static Observable<StoryInfoBean> callStoryBaseInfo(FeedStoryModel model, String storyUrl, String storyId,
            boolean isTop, String tagImg) {
        return model.funStoryBaseInfo(storyUrl, storyId, isTop, tagImg);
    }

    public static Observable<StoryInfoBean> callTopStory(FeedStoryModel model, String baseUrl, int topIndex) {
        return model.funTopStory(baseUrl, topIndex);
    }

    /**
     * A null callback is ignored. Reports true, meaning no more pages, when no index has loaded
     * yet. Otherwise it reports the cursor's isOver.
     */
    public void onPageCallback(FeedPageCallback callback) {
        if (callback != null) {
            if (mDefaultBean != null) {
                callback.onPage(mDefaultBean.isOver());
            } else {
                callback.onPage(true);
            }
        }
    }

    public Observable<List<String>> getStoryLaud(String storyId) {
        // Stores a copy of the list in the laud cache. On failure an empty list is emitted and the
        // cache is left unchanged. This chain has no observeOn, so delivery happens on whichever
        // thread XOk uses.
        return XOk.get(UrlDynamicConfig.STORY_LAUD_LIST_QUERY)
                .addXiu(XiuMap.login().put("storyIds", storyId))
                .asResponse(StoryLaudListBean.class)
                .map(StoryLaudListBean::getList)
                .doOnNext(list -> FeedCacheModel.laud().setStoryLaudList(new ArrayList<>(list)))
                .onErrorReturn(e -> new ArrayList<>());
    }

    public Observable<List<String>> getCommentLaud(String storyId) {
        // Same query as getStoryLaud but delivered on the main thread and without writing the laud
        // cache.
        return XOk.get(UrlDynamicConfig.STORY_LAUD_LIST_QUERY)
                .addXiu(XiuMap.login().put("storyIds", storyId))
                .asResponse(StoryLaudListBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(StoryLaudListBean::getList)
                .onErrorReturn(e -> new ArrayList<>());
    }

    public Observable<List<String>> getStoryVote(String storyId) {
        // onErrorReturn comes before doOnNext, so after a failure the empty list is still passed
        // to addStoryTicket.
        return XOk.get(UrlDynamicConfig.STORY_TICKET_LIST_QUERY)
                .addXiu(XiuMap.login().put("storyIds", storyId))
                .asResponse(StoryLaudListBean.class)
                .map(StoryLaudListBean::getList)
                .onErrorReturn(e -> new ArrayList<>())
                .doOnNext(list -> FeedCacheModel.story().addStoryTicket(list));
    }

    public FeedStoryModel() {
    }
}
