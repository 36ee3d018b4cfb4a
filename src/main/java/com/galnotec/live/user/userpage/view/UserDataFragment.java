/*
 * Shows four sections on the user page (medals, achievements, cars and gifts), each in a
 * UserDateItem. It reads the target user id and broadcast flag from the arguments set by
 * newInstance, starts all four loads through UserDataPresenter once the view exists, and fills
 * each section as the presenter calls back through IUserDataView. Placeholder texts are set first
 * and replaced by real counts when results arrive. The empty-state wording depends on whether the
 * target is the current user.
 */
package com.galnotec.live.user.userpage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.user.commonbean.UserBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.user.userpage.bean.UserDataAchieveBean;
import com.galnotec.live.user.userpage.bean.UserDataCarBean;
import com.galnotec.live.user.userpage.bean.UserDataGiftBean;
import com.galnotec.live.user.userpage.bean.UserDataMedalBean;
import com.galnotec.live.user.userpage.persenter.UserDataPresenter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class UserDataFragment extends Fragment implements IUserDataView {

    public UserDateItem medalItem;
    public UserDateItem achievementItem;
    public UserDateItem carItem;
    public UserDateItem giftItem;

    public UserDataPresenter presenter;

    public UserDataFragment(){
        // The presenter is built with this fragment as its view; its callbacks write to the
        // UserDateItem fields, which bindViews fills in onViewCreated.
        presenter = new UserDataPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_user_page_data, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come before setupContent, which writes to the items and starts requests
        // whose callbacks use them.
        bindViews(view);
        setupContent();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    private void setupContent(){
        Bundle bundle = this.getArguments();
        // Without arguments nothing loads, and the items keep only their titles.
        if(bundle == null){
            return;
        }
        // Missing keys fall back to the Bundle defaults of 0 and false, so a bare Bundle loads
        // user 0 and hides the gift section.
        long id = bundle.getLong("target_id");
        boolean broad = bundle.getBoolean("is_broad");
        // The requests are asynchronous, so the zero-count placeholders set below stay until each
        // result replaces them.
        presenter.loadMedalData(id);
        presenter.loadAchieveData(id);
        presenter.loadCarData(id);
        presenter.loadGiftData(id);
        if(UserModel.getInstance().isCurrentUserId(id)){
            medalItem.setEmptyContent("您还没有勋章呢~");
            achievementItem.setEmptyContent("您还没有获得成就呢~");
            carItem.setEmptyContent("您还没有可用座驾呢~");
            giftItem.setEmptyContent("您还没有收到礼物哦~");
        }else{
            medalItem.setEmptyContent("用户把勋章弄丢了...");
            achievementItem.setEmptyContent("这位客官暂无成就呢~");
            carItem.setEmptyContent("这位客官暂无可用座驾~");
            giftItem.setEmptyContent("主播近30天还没有收到礼物，好可怜哦~");
        }
        medalItem.setContent("（累计获得0枚勋章)");
        achievementItem.setContent("（当前成就等级为0)");
        carItem.setContent("（累计获得0个座驾）");
        giftItem.setContent("（近30天收到0个礼物）");
        // When is_broad is false the gift section is hidden, though its request above still runs.
        if(!broad){
            giftItem.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view){
        medalItem = view.findViewById(R.id.user_data_medal);
        achievementItem = view.findViewById(R.id.user_data_achievement);
        carItem = view.findViewById(R.id.user_data_car);
        giftItem = view.findViewById(R.id.user_data_gift);

        medalItem.setTitle("荣誉勋章");
        achievementItem.setTitle("成就达成");
        carItem.setTitle("拥有座驾");
        giftItem.setTitle("收到礼物");
    }

    /**
     * Copies only the id and broadcast flag from the UserBean into arguments, so the fragment can
     * be recreated from them. For example, a user with id 1001 and isBroad true yields target_id
     * 1001 and is_broad true.
     */
    public static UserDataFragment newInstance(UserBean user){
        Bundle args = new Bundle();
        args.putLong("target_id", user.getUserId());
        args.putBoolean("is_broad", user.isBroad());
        UserDataFragment fragment = new UserDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMedalData(UserDataMedalBean bean) {
        // Counts are shown as returned, e.g. a medal count of 5 displays （累计获得5枚勋章).
        medalItem.setContent("（累计获得"+bean.getMedalCount()+"枚勋章)");
        medalItem.setDataList(bean.getMedalList());
    }

    @Override
    public void showAchieveData(UserDataAchieveBean bean) {
        // The level shown is the string built by UserDataModel.buildAchieveBean, not a count of
        // the list.
        achievementItem.setContent("（当前成就等级为"+bean.getAchieveLevel()+")");
        achievementItem.setDataList(bean.getList());
    }

    @Override
    public void showCarData(UserDataCarBean bean) {
        carItem.setContent("（累计获得"+bean.getTotalNumber()+"个座驾）");
        carItem.setDataList(bean.getCarList());
    }

    @Override
    public void showGiftData(UserDataGiftBean bean) {
        // Unlike the others, this label speaks of the last 30 days, matching the gift request in
        // UserDataModel.
        giftItem.setContent("（近30天收到"+bean.getTotalNumber()+"个礼物）");
        giftItem.setDataList(bean.getList());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
