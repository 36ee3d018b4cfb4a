/*
 * Holds a feed advert's position and banner, and getStoryInfo wraps the banner in a new
 * StoryInfoBean marked with story type 5 on every call.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

import com.rensano.dynamic.module.info.BannerInfo;
import com.rensano.dynamic.module.info.StoryInfoBean;

@Keep
public class FeedADBean {
    int index;
    BannerInfo bannerInfo;

    public int getIndex() {
        return index;
    }

    public StoryInfoBean getStoryInfo(){
        StoryInfoBean data = new StoryInfoBean();
        data.setStoryType(5);
        data.setBannerInfo(bannerInfo);
        return data;
    }
}
