/*
 * Requests the new-user recommended broadcaster list from the server and parses the reply into
 * RecommendBroadBean objects, delivered on the Android main thread.
 */
package com.galnotec.social.home.dl;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 得到新人推荐的列表信息
 */
public class RecommendModel {

    /**
     * Posts a form to the hot-broadcaster list URL with the login parameter map plus fromType as a
     * string. It parses the response list into RecommendBroadBean and switches to the main thread
     * so subscribers can touch views directly.
     */
    public static Observable requestRecommend(int fromType) {
        return XOk.postForm(UrlConstants.liveHotBroadList)
                .addXiu(XiuMap.login().add("fromType", String.valueOf(fromType)))
                .asResponseList(RecommendBroadBean.class)
                .observeOn(AndroidSchedulers.mainThread());

    }
}
