/*
 * Keeps one reward list per activity and loads achievement data over HTTP. init makes a model,
 * tags the activity's decor view with a new counter key and stores the model in a static map. get
 * reads that tag back and falls back to DEFAULT, and ON_DESTROY removes the entry. pageData zips
 * the level, reward and achievement requests and replaces mRewards. receiveReward marks one reward
 * claimed and re-sorts the list, and getCurrentReward reads from that sorted list. The level and
 * claim paths also update the "Achieve" user tip to 1 or 0.
 */
package com.galnotec.social.achieve.v2.model;

import android.app.Activity;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.user.lib.FUser;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.social.achieve.model.LevelBean;
import com.galnotec.social.achieve.model.bean.AchievementsBean;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.model.bean.UserAchievements;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AchieveModel implements IAchieveModel, LifecycleObserver {
    private AchieveModel() {
    }

    /**
     * Kept in the order of RewardBean's compareTo; getRewards returns this same list object.
     */
    private final List<RewardBean> mRewards = new ArrayList<>();

    @Override
    public List<RewardBean> getRewards() {
        return mRewards;
    }

    @Override
    public RewardBean getCurrentReward() {
        // Picks from the ends of the sorted list: with [A, B, C] where A has compare state 2, C is
        // returned; otherwise A is returned.
        if (mRewards.isEmpty()) return null;
        RewardBean rb = mRewards.get(0);
        if (rb.getCompareState() == 2) {
            rb = mRewards.get(mRewards.size() - 1);
        }
        return rb;
    }

    @Override
    public Observable<AchievePageData> pageData() {
        // zip emits only after all three requests emit; if any of them fails the stream errors and
        // mRewards keeps its old contents.
        return Observable.zip(getLevelInfo(),
                getRewardList(),
                allAchieve(),
                AchievePageData::new).doOnNext((AchievePageData data) -> {
            if (data.rewardList == null) return;
            // mRewards is also changed by receiveReward, so it is locked while being replaced. The
            // list is only replaced when rewardList is present.
            synchronized (mRewards) {
                mRewards.clear();
                mRewards.addAll(data.rewardList);
            }
        });
    }

    @Override
    public Observable<String> receiveReward(int rewardId) {
        // Sends the login parameters plus rewardId and parses the response's "remark" field as the
        // message; local state is then updated in place instead of being fetched again.
        return XOk.get(UrlConstants.achieveRewardGet)
                .addXiu(XiuMap.login().add("rewardId", String.valueOf(rewardId)))
                .asCusResultParser(String.class, "remark")
                .doOnNext((String rewardMsg) -> {
                    synchronized (mRewards) {
                        for (int i = 0; i < mRewards.size(); i++) {
                            RewardBean rb = mRewards.get(i);
                            if (rb.getRewardId() != rewardId) continue;
                            // Status 2 marks the reward as claimed. Re-sorting keeps the list in
                            // the order getCurrentReward relies on. The break is needed because the
                            // list is modified in place.
                            rb.setRewardStatus(2);
                            Collections.sort(mRewards);
                            break;
                        }
                    }
                    // The tip becomes 1 if the new current reward can still be claimed, else 0;
                    // with an empty list it is left unchanged.
                    RewardBean rewardBean = getCurrentReward();
                    if (rewardBean != null)
                        FUser.INSTANCE.getUserTips().updateTip("Achieve", rewardBean.canGet() ? 1 : 0);
                });
    }

    private static final SparseArray<IAchieveModel> sMap = new SparseArray<>();
    private static final IAchieveModel DEFAULT = new DefImpl();
    /**
     * Incremented on each init, so two achievements screens open at once get distinct keys and
     * separate models.
     */
    private static final AtomicInteger sKey = new AtomicInteger(0);

    public static IAchieveModel get(Activity activity) {
        Integer key = (Integer) activity.getWindow().getDecorView().getTag(com.rensano.android.activity.R.id.achieve_model);
        // A model is found only between init and ON_DESTROY for this activity; outside that window
        // DEFAULT is returned.
        IAchieveModel model = sMap.get(key);
        if (model == null) model = DEFAULT;
        return model;
    }

    public static void init(FragmentActivity holder) {
        int key = sKey.incrementAndGet();
        holder.getWindow().getDecorView().setTag(com.rensano.android.activity.R.id.achieve_model, key);
        AchieveModel model = new AchieveModel();
        // Observing the lifecycle is what lets onDestroy drop this model from sMap when the
        // activity ends.
        holder.getLifecycle().addObserver(model);
        sMap.put(key, model);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        Integer key = (Integer) ((FragmentActivity) owner).getWindow().getDecorView().getTag(com.rensano.android.activity.R.id.achieve_model);
        // After removal, any later get on this activity returns DEFAULT.
        sMap.remove(key);
    }

    /**
     * Fallback model with no data. Its page data has suc false, its reward message is an empty
     * string, and its getRewards returns null.
     */
    public static class DefImpl implements IAchieveModel {

        private DefImpl() {
        }

        @Override
        public List<RewardBean> getRewards() {
            return null;
        }

        @Override
        public RewardBean getCurrentReward() {
            return null;
        }

        @Override
        public Observable<AchievePageData> pageData() {
            return Observable.just(new AchievePageData());
        }

        @Override
        public Observable<String> receiveReward(int rewardId) {
            return Observable.just("");
        }
    }

    private static Observable<LevelBean> getLevelInfo() {
        return XOk.get(UrlConstants.achieveLevelInfo)
                .addXiu(XiuMap.login())
                .asResponse(LevelBean.class)
                .doOnNext((LevelBean levelInfo) -> {
                    // Every level fetch sets the tip from levelInfo.canGet, which is why the
                    // checkTips methods only need to subscribe.
                    FUser.INSTANCE.getUserTips().updateTip("Achieve", levelInfo.canGet() ? 1 : 0);
                });
    }

    public Observable<List<RewardBean>> getRewardList() {
        return XOk.get(UrlConstants.achieveRewardList)
                .addXiu(XiuMap.login())
                .asResponseList(RewardBean.class)
                .doOnNext(rewardBeans ->
                        Collections.sort(rewardBeans)
                );
    }

    private static Observable<UserAchievements> allAchieve() {
        return XOk.get(UrlConstants.achieveList)
                .addXiu(XiuMap.login())
                .asResponseList(AchievementsBean.class)
                .map((List<AchievementsBean> list) -> {
                    UserAchievements data = new UserAchievements();
                    data.setAllList(list);
                    List<AchievementsBean> unGetList = new ArrayList<>();
                    for (AchievementsBean bean : list) {
                        // Keeps the beans whose canGetAchievement is false: for example, 3 beans
                        // with one obtainable give an unGetList of 2.
                        if (!bean.canGetAchievement()) unGetList.add(bean);
                    }
                    data.setUnGetList(unGetList);
                    return data;
                });
    }

    public static void checkTips() {
        // Runs the level request only for its tip side effect; both results and errors are
        // discarded, and the subscription is not tied to any lifecycle.
        getLevelInfo().subscribe(levelInfo -> {
        }, throwable -> {
        });
    }

    public static void checkTips(LifecycleOwner lifecycleOwner) {
        // Same tip refresh, but bound to lifecycleOwner and delivered on the main thread.
        getLevelInfo()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(new V3Observer<LevelBean>() {
                    @Override
                    public void onSuccess(@NonNull LevelBean levelInfo) {
                    }
                });
    }
}
