/*
 * Wraps the different rows of the live home list in one MultiItemEntity, tagged by itemType. A
 * static factory exists for each kind: header, hot, followed list, divider and PK. Each factory
 * fills only the fields its row needs and leaves the rest null. getItemType returns the tag so the
 * adapter can pick a layout.
 */
package com.galnotec.social.home.live.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnotec.live.main.HotBean;

import java.util.ArrayList;
import java.util.List;

public class LiveItemBean implements MultiItemEntity {

    //0 头部（ofHeader）
    //1 热门（ofHot）
    //2 关注列表（ofAttentionList）
    //3 分隔（ofDivider）
    //4 pk（ofPkList）
    public int itemType;

    /**
     * Raw lists. Only bannerList, liveList and starList are set by ofHeader, and attentionList by
     * ofAttentionList; on other rows they stay null.
     */
    public List bannerList;
    public List liveList;
    public List attentionList;
    public List starList;
    public HotBean hotBean;
    public LivePKBean pkBean;

    /**
     * Type 1 row carrying a single HotBean; isHot tests for this type.
     */
    public static LiveItemBean ofHot(HotBean hotBean) {
        LiveItemBean liveItemBean = new LiveItemBean();
        liveItemBean.itemType = 1;
        liveItemBean.hotBean = hotBean;
        return liveItemBean;
    }

    /**
     * Type 0 row combining the banner, live and star lists in one header entry.
     */
    public static LiveItemBean ofHeader(List bannerList, List liveList, List starList) {
        LiveItemBean liveItemBean = new LiveItemBean();
        liveItemBean.itemType = 0;
        liveItemBean.bannerList = bannerList;
        liveItemBean.liveList = liveList;
        liveItemBean.starList = starList;
        return liveItemBean;
    }

    /**
     * Type 2 row holding the followed list.
     */
    public static LiveItemBean ofAttentionList(List attentionList) {
        LiveItemBean liveItemBean = new LiveItemBean();
        liveItemBean.itemType = 2;
        liveItemBean.attentionList = attentionList;
        return liveItemBean;
    }

    /**
     * Type 3 row with no payload.
     */
    public static LiveItemBean ofDivider() {
        LiveItemBean liveItemBean = new LiveItemBean();
        liveItemBean.itemType = 3;
        return liveItemBean;
    }

    /**
     * Returns one type 4 row per PK bean, in input order; an empty input gives an empty list, and
     * a null input throws NullPointerException in the for-each.
     */
    public static List ofPkList(List<LivePKBean> pkList) {
        List<LiveItemBean> liveItemBeanList = new ArrayList<>();
        for (LivePKBean livePKBean : pkList) {
            LiveItemBean liveItemBean = new LiveItemBean();
            liveItemBean.pkBean = livePKBean;
            liveItemBean.itemType = 4;
            liveItemBeanList.add(liveItemBean);
        }
        return liveItemBeanList;
    }

    public List getAttentionList() {
        return attentionList;
    }

    public List getBannerList() {
        return bannerList;
    }

    public HotBean getHotBean() {
        return hotBean;
    }

    public List getLiveList() {
        return liveList;
    }

    public LivePKBean getPkBean() {
        return pkBean;
    }

    public List getStarList() {
        return starList;
    }

    /**
     * True only for rows made by ofHot.
     */
    public boolean isHot() {
        return itemType == 1;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
