/*
 * Fetches the data behind a live home screen (star header, notices, banners, PK entries, paged hot
 * rooms, followed rooms and their count) as RxJava Observables built on XOk requests. Most streams
 * replace a failed request with an empty list, and guests get empty banner and PK lists without
 * any request. Hot pages keep state across calls: a first load (pageIndex -1) clears the cache and
 * records the server's minimum and maximum, later short pages are padded from the cache, and each
 * response's totalPage makes later page numbers wrap.
 */
package com.galnotec.social.home.live.model;

import androidx.annotation.Keep;

import com.cq.lib.xok.bean.BaseListBean;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.headstar.HomeLiveStarBean;
import com.galnotec.live.headstar.LiveStarItemBean;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.main.HotBean;
import com.galnotec.live.main.hot.bean.BannerBean;
import com.galnotec.noticehelper.bean.NoticeBean;
import com.galnotec.social.home.live.bean.AttentionCountBean;
import com.galnotec.social.home.live.bean.LiveAttentionBean;
import com.galnotec.social.home.live.bean.LivePKBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class LiveModel2 {

    /**
     * Hot beans from every page that was not the last, gathered since the last first load; used to
     * pad short later pages.
     */
    private final List cachedList = new ArrayList<>();
    /**
     * Starts at Integer.MAX_VALUE so page numbers do not wrap until a response supplies the real
     * count.
     */
    private int totalPage = Integer.MAX_VALUE;
    /**
     * Both are recorded only on a first load that passes the minimum-count check; the presenter
     * reads them to bound paging.
     */
    private int minNum;
    private int maxNum;

    public Observable getHomeLiveStars() {
        // Any error in the chain becomes an empty list, and results arrive on the Android main
        // thread.
        return XOk.get(UrlConstants.constellationShiningStar).asResponse(HomeLiveStarBean.class)
                .flatMap(LiveModel2::toStarList)
                .onErrorReturn(LiveModel2::emptyList)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource<List> toStarList(HomeLiveStarBean result) {
        HomeLiveStarBean.BroadInfoBean broadInfo = result.getBroadInfo();
        List list = new ArrayList<>();
        boolean hasBright = false;
        // A non-zero broadcaster id means a highlighted star exists; it is placed first.
        if (broadInfo != null && broadInfo.getBroadId() != 0) {
            list.add(new LiveStarItemBean(LiveStarItemBean.TYPE_STAR_BRIGHT, broadInfo.getBroadId(), broadInfo.getBroadName(), broadInfo.getBroadAvatar(), 0, broadInfo.getRoomId(), broadInfo.getLiveStatus(), broadInfo.getBroadLevel(), broadInfo.getcId()));
            hasBright = true;
        }
        List<LiveStarItemBean> otherList = result.getList();
        if (DataUtil.isNotEmpty(otherList)) {
            for (LiveStarItemBean starItem : otherList) {
                // Every other item's type depends only on whether the highlighted star was added.
                int type = hasBright ? LiveStarItemBean.TYPE_STAR_BRIGHT_DEFAULT : LiveStarItemBean.TYPE_STAR_DEFAULT;
                starItem.setItemType(type);
            }
            list.addAll(otherList);
        }
        return Observable.just(list);
    }

    private static List emptyList(Throwable t) {
        return new ArrayList();
    }

    public Observable getNotices() {
        // The thread switch comes before the error fallback, so the empty list for a failed
        // request is also emitted on the main thread.
        return XOk.get(UrlConstants.noticeTime).addXiu(XiuMap.none().add("type", "1"))
                .asResponseList(NoticeBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(new ArrayList<>());
    }

    public Observable getBanners() {
        if (GuestModel.isGuest()) {
            return Observable.just(new ArrayList());
        }
        return XOk.get(UrlConstants.bannerList)
                .addXiu(XiuMap.login().add("typeId", "35").add("guildRoomId", "0"))
                .asResponseList(BannerBean.class)
                .onErrorReturnItem(new ArrayList<>());
    }

    public Observable getPkList() {
        if (GuestModel.isGuest()) {
            return Observable.just(Collections.emptyList());
        }
        return XOk.get(UrlConstants.pkHomepage).addXiu(XiuMap.login())
                .asResponseList(LivePKBean.class)
                .doOnNext(LiveModel2::assignPkIndex)
                .onErrorReturnItem(new ArrayList<>());
    }

    private static void assignPkIndex(List list) {
        // Nulls are removed first so each remaining PK bean's index matches its position in the
        // cleaned list; the list must support Iterator.remove.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
        for (int i = 0, end = list.size(); i < end; i++) {
            LivePKBean pk = (LivePKBean) list.get(i);
            pk.indexInPkList = i;
        }
    }

    public Observable<List> loadHotPage(int pageIndex) {
        // % binds tighter than +, so the page is 1 + (max(pageIndex, 0) mod totalPage): -1 gives
        // page 1, and 5 with 3 total pages gives page 3.
        int targetIndex = 1 + Math.max(pageIndex, 0) % totalPage;
        return XOk.get(UrlConstants.liveMobileHot)
                .addXiu(XiuMap.login().add("lableId", "1").add("pageIndex", String.valueOf(targetIndex)))
                .asResponse(LiveModel2.HotResultBean.class)
                .map(result -> this.mergeHotPage(pageIndex, targetIndex, result));
    }

    // 对分页列表的处理
    // 1. 首次加载时记录最小值和最大值, 并清空 cachedList
    // 2. 未到最后一页时保存数据到 cachedList
    // 3. 不足 20 条时从 cachedList 补齐, 再排序扩展
    // 4. 最小值为 0 或数量不足最小值时原样返回

    private List mergeHotPage(int pageIndex, int requestPageIndex, LiveModel2.HotResultBean result) {
        // Set before any early return, so even a null list changes the wrap for the next request;
        // getTotalPage is at least 1, keeping the modulo defined.
        totalPage = result.getTotalPage();

        final List<HotBean> list = result.getList();
        if (list == null) {
            return new ArrayList<>(1);
        }
        final int minCount = result.getMinNum();
        // With no minimum (always 0 for guests) or fewer items than it, the page is returned as is
        // and the cache is untouched.
        if (minCount != 0 && list.size() >= minCount) {
            if (pageIndex == -1) {
                minNum = result.getMinNum();
                maxNum = result.maxNum;
                cachedList.clear();
            }

            int nextPage = pageIndex + 1;
            int maxPage = result.totalPage;
            // With 3 pages, pageIndex -1 and 1 are cached while pageIndex 2 is not.
            if (nextPage < maxPage) {
                cachedList.addAll(list);
            }

            if (pageIndex == -1) {
                return expandList(list, false);
            }

            // A request that wrapped back to page 1 is sorted and expanded without padding.
            if (requestPageIndex == 1) {
                return expandList(list, true);
            }

            // A short page takes the smallest beans of the sorted cache until it reaches 20, or
            // until the cache runs out; the cache may already include this page's own beans, added
            // above.
            if (list.size() < 20) {
                Collections.sort(cachedList);
                for (int i = 0, size = 20 - list.size(); i < size; i++) {
                    HotBean bean = (HotBean) CollectionsKt.getOrNull(cachedList, i);
                    if (bean == null) {
                        break;
                    }
                    list.add(bean);
                }
            }
            return expandList(list, true);
        }
        return list;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMinNum() {
        return minNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public Observable getAttentionList() {
        return XOk.get(UrlConstants.liveAttentionList).addXiu(XiuMap.login())
                .asResponseList(LiveAttentionBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable getAttentionCount() {
        return XOk.get(UrlConstants.liveAttentionCount).addXiu(XiuMap.login())
                .asResponse(AttentionCountBean.class);
    }

    // 不足 20 条时追加排序后的副本 (少于 8 条时追加两份, 否则一份)
    private static List expandList(List list, boolean sort) {
        if (sort) {
            // Sorts the caller's list in place; elements must be Comparable.
            Collections.sort(list);
        }
        if (list.size() >= 20) {
            return list;
        }
        // Example: 5 items give 15 entries, the list then two sorted copies; 12 items give 24.
        // With sort false the first segment keeps server order.
        int mul = list.size() < 8 ? 3 : 2;
        List result = new ArrayList(list.size() * mul);
        result.addAll(list);
        for (int i = 1; i < mul; i++) {
            ArrayList copy = new ArrayList(list);
            Collections.sort(copy);
            result.addAll(copy);
        }
        return result;
    }

    @Keep
    public static class HotResultBean extends BaseListBean<HotBean> {

        private int totalPage = Integer.MAX_VALUE;
        int minNum = 0;
        int maxNum = 500;

        public int getMinNum() {
            // Guests always get 0, which turns off the minimum-count logic; otherwise a non-zero
            // minimum is raised to at least 6, so 3 becomes 6 and 10 stays 10.
            if (GuestModel.isGuest()) {
                return 0;
            }
            return minNum == 0 ? 0 : Math.max(minNum, 6);
        }

        public int getTotalPage() {
            // Never below 1, so the modulo in loadHotPage cannot divide by zero.
            return Math.max(totalPage, 1);
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
