/*
 * Builds the recommended-talk request as a GET to the configured recommend URL. It sends the
 * logged-in parameter map plus the anchor id under the key broadId, parses the reply as
 * TalkRecommendBean and delivers it on the Android main thread.
 */
package com.galnotec.social.story.talk.recommend;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.config.UrlDynamicConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TalkRecommendModle {

    /**
     * The anchor id is added to the parameters as given, and observeOn moves only the downstream
     * callbacks onto the main thread.
     */
    public Observable requestRecommendList(String anchorId){
        return XOk.get(UrlDynamicConfig.STORY_TALK_RECOMMEND).addXiu(XiuMap.login().add("broadId",anchorId))
                .asResponse(TalkRecommendBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
