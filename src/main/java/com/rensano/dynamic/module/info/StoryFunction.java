/*
 * RxJava step that fills in a StoryInfoBean before display. System and unreviewed stories pass
 * straight through. Other stories fetch JSON from their story URL, parse it into StoryBaseBean and
 * copy its fields onto the same bean. The boolean constructor always chains FunTop3Comment and,
 * when given true, turns any failure into StoryInfoBean.ErrorBean() instead of ending the stream;
 * the no-argument constructor does neither.
 */
package com.rensano.dynamic.module.info;

import android.text.TextUtils;

import com.cq.library.http.okx.XOk;
import com.cq.library.json.JsonUtils;
import com.cq.library.logger.XLog;
import com.rensano.dynamic.module.feed.FunTop3Comment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * 故事补充ObservableSource
 * <p>
 * 根据StoryUrl请求补充content，type尽量要根据接口更新图片数据
 */
public class StoryFunction implements Function<StoryInfoBean, ObservableSource<StoryInfoBean>> {
    private static final String TAG = "StoryFunction";
    /** 是否出错会返回 */
    boolean canError;
    /**
     * Set only by the constructors: true from the boolean one and false from the no-argument one.
     */
    boolean needTop3;

    /**
     * @param canError 是否出错能返回，能返回就代表不影响数据主体。
     */
    public StoryFunction(boolean canError) {
        this.canError = canError;
        needTop3 = true;
    }

    public StoryFunction() {
        this.canError = false;
        needTop3 = false;
    }

    private Observable<StoryInfoBean> getStoryUrlInfo(final StoryInfoBean infoBean) {
        // Deleted stories and stories with no URL are emitted unchanged, without any request.
        if (infoBean.isDelStory()) {
            return Observable.just(infoBean);
        } else {
            if (TextUtils.isEmpty(infoBean.getStoryUrl())) {
                return Observable.just(infoBean);
            } else {
                return XOk.get(infoBean.getStoryUrl())
                        .asString()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(string -> {
                            XLog.logTagged(TAG, "阿里故事解析： " + string);
                            // Mutates and returns the same infoBean; nick and avatar from
                            // StoryBaseBean are not copied, so those fields keep the values from
                            // the list response.
                            StoryBaseBean baseBean = JsonUtils.jsonToObject(string, StoryBaseBean.class);
                            infoBean.setStoryId(baseBean.getStoryId());
                            infoBean.setContent(baseBean.getContent());
                            infoBean.setType(baseBean.getType());
                            infoBean.setUrls(baseBean.getUrls());
                            infoBean.setTime(baseBean.getTime());
                            infoBean.setRegional(baseBean.getRegional());
                            infoBean.setCallUsers(baseBean.callUsers);
                            infoBean.setTaklId(baseBean.getTalkId());
                            infoBean.setTalkContent(baseBean.getTalkContent());
                            return infoBean;
                        });
            }
        }
    }

    @Override
    public ObservableSource<StoryInfoBean> apply(StoryInfoBean storyInfoBean) throws Exception {
        // The checks run in this order, so a system story is never marked unreviewed or fetched,
        // and an unreviewed story gets states set to 0 with no detail request.
        if (storyInfoBean.isSystemType()) {
            //系统故事直接返回
            return Observable.just(storyInfoBean);
        } else if (storyInfoBean.isUnreviewed()) {
            //故事审核中
            storyInfoBean.setStates(0);
            return Observable.just(storyInfoBean);
        } else if (needTop3) {
            Observable<StoryInfoBean> source = getStoryUrlInfo(storyInfoBean)
                    .flatMap(new FunTop3Comment());
            // onErrorReturn covers both the detail request and FunTop3Comment; FeedFollowModel
            // then drops the error bean by checking isErrorReturn.
            return canError ? source.onErrorReturn(throwable -> StoryInfoBean.ErrorBean()) : source;
        } else {
            return getStoryUrlInfo(storyInfoBean);
        }
    }

}
