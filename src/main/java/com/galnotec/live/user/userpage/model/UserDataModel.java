/*
 * Supplies the data for the user-page sections as RxJava Observables for one user id. Car, gift
 * and medal data come from GET requests built from XiuMap.login() plus the target id, and each
 * response is parsed straight into its bean type. Achievement data instead reuses
 * UserRelationModel's achievement request and is reshaped by buildAchieveBean. One shared instance
 * is reached through getInstance, and the class keeps no state of its own.
 */
package com.galnotec.live.user.userpage.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.user.userpage.bean.UserDataAchieveBean;
import com.galnotec.live.user.userpage.bean.UserDataCarBean;
import com.galnotec.live.user.userpage.bean.UserDataGiftBean;
import com.galnotec.live.user.userpage.bean.UserDataMedalBean;
import com.galnotec.social.achieve.model.bean.AchievementBaseBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class UserDataModel {

    public static final class Holder {
        public static final UserDataModel INSTANCE = new UserDataModel();
    }

    public static UserDataModel getInstance() {
        return UserDataModel.Holder.INSTANCE;
    }

    /**
     * Subscribers receive the response parsed into UserDataCarBean.
     */
    public Observable<UserDataCarBean> getCarData(long userId){
        // The id goes out as a decimal string under targetId, e.g. userId 42 becomes targetId=42;
        // the gift and medal requests use the same map and differ only in URL and result type.
        XiuMap xiuMap = XiuMap.login()
                .add("targetId", String.valueOf(userId));
        return XOk.get(UrlConstants.carUserHomeList)
                .addXiu(xiuMap)
                .asResponse(UserDataCarBean.class);
    }

    public Observable<UserDataGiftBean> getGiftData(long userId){
        XiuMap xiuMap = XiuMap.login()
                .add("targetId", String.valueOf(userId));
        return XOk.get(UrlConstants.giftReListThirty)
                .addXiu(xiuMap)
                .asResponse(UserDataGiftBean.class);
    }

    public Observable<UserDataMedalBean> getMedalData(long userId) {
        XiuMap xiuMap = XiuMap.login()
                .add("targetId", String.valueOf(userId));
        return XOk.get(UrlConstants.medalUserListPage)
                .addXiu(xiuMap)
                .asResponse(UserDataMedalBean.class);
    }

    public Observable<UserDataAchieveBean> getAchieveData(long userId) {
        // Each emitted list is converted by buildAchieveBean, so the level is read when data
        // arrives, not when this method is called.
        return UserRelationModel.getInstance()
                .getAchieveInfo(userId)
                .map(new io.reactivex.functions.Function<List<AchievementBaseBean>, UserDataAchieveBean>() {
                    @Override
                    public UserDataAchieveBean apply(List<AchievementBaseBean> list) throws Exception {
                        return buildAchieveBean(list);
                    }
                });
    }

    /**
     * Keeps only the image and name of each entry, in list order; an empty list yields an empty
     * list. The level comes from UserRelationModel, not from the list, and is stored as text, e.g.
     * 3 becomes "3".
     */
    public static UserDataAchieveBean buildAchieveBean(List<AchievementBaseBean> list){
        UserDataAchieveBean managersBean = new UserDataAchieveBean();
        List<UserDataAchieveBean.ListBean> dataList = new ArrayList<>();
        for (AchievementBaseBean baseBean : list) {
            UserDataAchieveBean.ListBean item = new UserDataAchieveBean.ListBean();
            item.setAchieveImg(baseBean.getAchieveImg());
            item.setAchieveName(baseBean.getAchieveName());
            dataList.add(item);
        }
        managersBean.setList(dataList);
        int max = UserRelationModel.getInstance().getAchieveLevel();
        managersBean.setAchieveLevel(String.valueOf(max));
        return managersBean;
    }
}
