/*
 * Builds a user's profile screen from a UserBean. When the view is created it restores the bean
 * from the arguments if needed, finds the views, and splits one background image between the
 * toolbar and a header strip. It then binds the header and sets up a pager that holds a data page
 * and, for broadcasters outside the abroad channel, a story feed. The public methods updateUser,
 * bindGuild, onAttentionSuccess, onAttentionCancel and showVoteGuide rewrite parts of the header
 * and rely on initViews having run. Clicks are routed by view id or toolbar item, a reusable popup
 * offers report and blacklist, and scroll deltas from the coordinator behavior and the story list
 * slide the floating follow button in and out.
 */
package com.galnotec.live.user.userpage.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.cq2.app.FApp;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.relation.fans.view.FansActivity;
import com.galnotec.live.relation.fllow.view.AttentionActivity;
import com.galnotec.live.room.reprot.presenter.ReportPresenter;
import com.galnotec.live.user.commonbean.UserBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.user.editinfo.presenter.EditUserPresenter;
import com.galnotec.live.user.userpage.adapter.UserPageAdapter;
import com.galnotec.live.user.userpage.hs.UserPageHSAnn;
import com.galnotec.live.user.userpage.persenter.UserPageInnerPresenter;
import com.galnotec.live.utils.SpannableStringUtils;
import com.galnotec.social.story.info.StoryInfoActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;
import com.rensano.dynamic.bundle.talk.view.TalkVoteGuideView;
import com.rensano.picker.PickerSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

/**
 * Profile page for one user. userBean must be set through newInstance before the view is created,
 * because onViewCreated dereferences it.
 */
@NBSInstrumented
public class UserPageFragment extends Fragment implements IV3BaseView, View.OnClickListener, UserPageScrollingViewBehavior.OnScrollListener {
    /**
     * Built at construction with this fragment, so it exists before any view does; the name,
     * story, follow and block requests all go through this one instance.
     */
    public final UserPageInnerPresenter presenter = new UserPageInnerPresenter(this);

    //views
    public Xiu8ToolBar toolBar;
    public RelativeLayout rootLayout;
    public ImageView avatarView;              //头像
    public ImageView frameView;               //头像框
    public ImageView liveStateView;           //直播状态
    public TextView nickView;                 //昵称
    public TextView cityView;                 //城市
    public TextView coolIdView;               //coolId
    public ImageView levelView;               //等级
    public ImageView vipView;                 //VIP等级
    public ImageView sexView;                 //性别
    public TextView signView;                 //签名
    public TextView attentionCountView;       //关注人数
    public TextView fansCountView;            //粉丝人数
    public TextView legionView;               //所在军团
    public TextView guildView;                //所在公会
    public LinearLayout legionLayout;         //军团区域
    public LinearLayout guildLayout;          //公会区域
    public LinearLayout stateLayout;          //军团公会区域

    public TextView attentionButton;           //悬浮的关注窗口
    public UserDataBar userDataBar;
    public ViewPager viewPager;
    public PopupWindow morePopup;
    public StoryFeedFragment storyFeedFragment;  //动态列表Fragment

    /**
     * The profile on screen. newInstance sets it, onViewCreated can read it back from the
     * arguments, updateUser replaces it, and the follow callbacks change its flag and fan count in
     * place.
     */
    public UserBean userBean;

    // 投票引导
    public TalkVoteGuideView talkVoteGuide;

    /**
     * Cuts out a rectangle given as fractions of the source size, each truncated to int. For a
     * 1080x900 source with ratios 0, 1, 0, 0.25 the result is the top 1080x225. The rectangle must
     * lie inside the source and have a positive size, or createBitmap throws.
     */
    public static Bitmap cropBitmap(Bitmap src, float leftRatio, float widthRatio,
                                    float topRatio, float heightRatio) {
        int width = src.getWidth();
        int height = src.getHeight();
        return Bitmap.createBitmap(src, (int) (leftRatio * width), (int) (topRatio * height),
                (int) (widthRatio * width), (int) (heightRatio * height), null, false);
    }

    /**
     * userBean is set as a field and kept in the arguments, from which a fragment recreated by the
     * system reads it back.
     */
    public static UserPageFragment newInstance(UserBean bean) {
        UserPageFragment fragment = new UserPageFragment();
        fragment.userBean = bean;
        Bundle args = new Bundle();
        // The key must match the one read back in onViewCreated.
        args.putSerializable("userBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Begin and end hooks bracket the inflate for the instrumentation session. With
        // attachToRoot set to false, the fragment manager adds the view to the container, not this
        // call.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.user_page_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the system recreates the fragment, newInstance is not called and the field is
        // null, so the bean comes back from the arguments. requireArguments throws if no arguments
        // were set.
        if (userBean == null) {
            userBean = (UserBean) requireArguments().getSerializable("userBean");
        }
        // The order matters: initPages and bindUserInfo write to the views that initViews finds,
        // and initListeners attaches to those same views.
        initViews(view);
        initPages();
        initListeners(view);
        presenter.loadUserName(userBean.getUserId());
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initPages() {
        // Own profile gets the edit icon and no follow button; anyone else's gets the report icon
        // and a visible follow button. onToolBarItemClick repeats the isSelf check to choose
        // between edit and the more menu.
        if (isSelf()) {
            toolBar.setCenterTitle("我的主页");
            attentionButton.setVisibility(View.GONE);
            toolBar.setRightIcon1(R.drawable.user_page_edi);
        } else {
            toolBar.setCenterTitle("TA的主页");
            attentionButton.setVisibility(View.VISIBLE);
            toolBar.setRightIcon1(R.drawable.user_page_report);
        }
        bindUserInfo();
        // Uses the same condition as the story-tab decision below.
        userDataBar.setIsBroad(userBean.isBroad() && !FApp.INSTANCE.isAbroad());
        // The capacity of 2 covers both pages: the data page and the optional story feed.
        List<Fragment> dataFragments = new ArrayList<>(2);
        dataFragments.add(UserDataFragment.newInstance(userBean));
        // The story feed tab is added only for broadcasters and only outside the abroad
        // channel. Otherwise the pager holds the data page alone.
        if (userBean.isBroad() && !FApp.INSTANCE.isAbroad()) {
            storyFeedFragment = StoryFeedFragment.newInstance(StoryCreateType.USER, userBean.getUserId());
            bindStoryScrollListener(storyFeedFragment);
            dataFragments.add(storyFeedFragment);
        }
        UserPageAdapter userPageAdapter = new UserPageAdapter(getChildFragmentManager(), dataFragments);
        viewPager.setAdapter(userPageAdapter);
        try {
            // Opens on the last page. That is the story feed when it exists, otherwise the lone
            // data page at index 0. Any exception from the pager is caught and ignored.
            viewPager.setCurrentItem(userPageAdapter.getCount() - 1);
        } catch (Exception e) {
        }
    }

    public final boolean isSelf() {
        return UserModel.getInstance().isCurrentUserId(userBean.getUserId());
    }

    private void bindUserInfo() {
        //VIP
        if (userBean.getNobleLevel() > 0) {
            vipView.setVisibility(View.VISIBLE);
            vipView.setImageResource(NobleLevel.getNobleLevelResource(userBean.getNobleLevel()));
        } else {
            vipView.setVisibility(View.GONE);
        }

        //性别
        if (userBean.getGender() == 1) {    //男
            sexView.setImageResource(R.drawable.global_male);
        } else if (userBean.getGender() == 2) {    //女
            sexView.setImageResource(R.drawable.global_female);
        }

        //关注
        if (userBean.getIsAttent() == 1) {
            attentionButton.setText("已关注");
        } else {
            attentionButton.setText("关注");
        }

        //coolId
        if (userBean.getCoolId() > 0) {
            coolIdView.setText(String.format(Locale.CHINA, "(%d)", userBean.getCoolId()));
            coolIdView.setVisibility(View.VISIBLE);
        } else {
            coolIdView.setVisibility(View.GONE);
        }
        //城市
        String regional = userBean.getRegional();
        if (TextUtils.isEmpty(regional)) {
            cityView.setVisibility(View.GONE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(regional);
        }
        //粉丝和关注数量
        fansCountView.setText(String.valueOf(userBean.getFansCount()));
        attentionCountView.setText(String.valueOf(userBean.getAttentionCount()));

        //头像
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarLargeUrl(userBean.getAvatar()), avatarView);

        //头像框
        String frame = userBean.getFrame();
        if (TextUtils.isEmpty(frame)) {
            frameView.setVisibility(View.GONE);
        } else {
            frameView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(ImageConfig.create(frameView, frame, ImageOptions.create(0)));
        }

        nickView.setText(userBean.getNickName());

        // closeLive hides the badge outright. Otherwise living takes priority over micing, and if
        // neither holds, the badge keeps whatever image and visibility it already had.
        if (userBean.isCloseLive()) {
            liveStateView.setVisibility(View.GONE);
        } else {
            if (userBean.isLiving()) {
                liveStateView.setImageResource(R.drawable.user_avatar_dynamic_live);
                liveStateView.setVisibility(View.VISIBLE);
            } else if (userBean.isMicing()) {
                liveStateView.setImageResource(R.drawable.user_avatar_dynamic_mic);
                liveStateView.setVisibility(View.VISIBLE);
            }
        }
        // Broadcasters get their level image from the broadcast level table; everyone else gets it
        // from the user level table.
        if (userBean.isBroad()) {
            levelView.setImageDrawable(BroadcastLevel.getLevelDrawable(userBean.getBroadLevel()));
        } else {
            levelView.setImageDrawable(UserLevel.getLevelDrawable(userBean.getLevel()));
        }
        //个签名
        signView.setText(SpannableStringUtils.setColor(new SpannableString(String.format("个人签名: %s", userBean.getSign())), Color.parseColor("#CCFFFFFF"), 0, 4));
        // Runs on every bind, so a rebind from updateUser starts a new recommended-story request
        // for broadcasters.
        if (userBean.isBroad()) {
            presenter.loadRecommendStory(userBean.getUserId() + "");
        }

    }

    /**
     * setPageView links the data bar to the pager before initPages sets the adapter.
     * initBackground runs last because it reads toolBar.
     */
    private void initViews(View view) {
        toolBar = view.findViewById(R.id.mXiu8ToolBar);
        rootLayout = view.findViewById(R.id.rl_userpage);
        avatarView = view.findViewById(R.id.user_page_user_avatar);
        frameView = view.findViewById(R.id.user_page_frame);
        liveStateView = view.findViewById(R.id.user_page_live_state);
        nickView = view.findViewById(R.id.user_page_nick);
        cityView = view.findViewById(R.id.user_page_city);
        coolIdView = view.findViewById(R.id.user_page_cool);
        levelView = view.findViewById(R.id.user_page_level);
        vipView = view.findViewById(R.id.user_page_vip);
        sexView = view.findViewById(R.id.user_page_sex);
        signView = view.findViewById(R.id.user_page_sign_tv);
        attentionCountView = view.findViewById(R.id.user_page_attention);
        fansCountView = view.findViewById(R.id.user_page_fans);
        legionView = view.findViewById(R.id.user_page_legion);
        guildView = view.findViewById(R.id.user_page_gh);
        legionLayout = view.findViewById(R.id.user_page_legion_layout);
        guildLayout = view.findViewById(R.id.user_page_gh_layout);
        stateLayout = view.findViewById(R.id.user_page_state_layout);

        viewPager = view.findViewById(R.id.user_page_vp);
        attentionButton = view.findViewById(R.id.user_page_attention_btn);

        userDataBar = view.findViewById(R.id.user_page_bar);
        userDataBar.setPageView(viewPager);

        initBackground(view);
    }

    /**
     * The avatar and floating follow button use plain listeners, and the two count buttons use the
     * safe-click wrapper. All of them lead into onClick, which dispatches by view id.
     */
    public final void initListeners(View view) {
        avatarView.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        SafeClickExtKt.setSafeClickListener(view.findViewById(R.id.btn_user_page_attention), this);
        SafeClickExtKt.setSafeClickListener(view.findViewById(R.id.btn_user_page_fans), this);
        toolBar.setOnItemClickListener(this::onToolBarItemClick);
    }

    /**
     * Item 101 does nothing until userBean is set, item 100 closes the host activity, and other
     * ids are ignored.
     */
    private void onToolBarItemClick(int itemId) {
        if (itemId == 101) {
            if (userBean == null) {
                return;
            }

            if (isSelf()) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    EditUserPresenter.startEditUserInfo(activity, 1);
                }


            } else {
                showMoreMenu();
                UserPageHSAnn.trackHomePageClick("homepage_info_area", "04-更多");
            }
        } else if (itemId == 100) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * The preview holds just the large avatar URL at index 0 and is skipped when that URL is
     * empty.
     */
    private void previewAvatar() {
        String avatarUrl = ImageUrlConstants.getAvatarLargeUrl(userBean.getAvatar());
        List<String> photoUrls = Collections.singletonList(avatarUrl);
        if (!TextUtils.isEmpty(avatarUrl)) {
            PickerSdk.imagePreviewBuilder(getActivity())
                    .setImages(photoUrls).setCurrentIndex(0).setGuideShow(false).start();
        }
    }

    /**
     * A null bean is ignored, so the old profile stays. Otherwise only the header is rebound; the
     * pages built in initPages stay as they were. Exceptions during the bind are caught, for
     * example null views if this runs before initViews.
     */
    public void updateUser(UserBean userBean) {
        if ((userBean == null)) {
            return;
        }
        this.userBean = userBean;
        try {
            bindUserInfo();
        } catch (Exception e) {
        }
    }

    /**
     * Every return path calls onClickEventExit to close the enter hook opened here.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (userBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (v.getId() == R.id.user_page_user_avatar) {
            UserPageHSAnn.trackHomePageClick("homepage_info_area", "01-头像");
            // A nonzero live flag tags the entry source and opens the room; otherwise the avatar
            // is previewed.
            if (userBean.getIsLive() != 0) {
                RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("个人主页", "头像"));
                StartRoomPresenter.startRoom(v.getContext(), userBean.getRoomId());
            } else {
                previewAvatar();
            }
        } else if (v.getId() == R.id.btn_user_page_attention) {
            AttentionActivity.start(v.getContext(), userBean.getUserId());
            UserPageHSAnn.trackHomePageClick("homepage_info_area", "02-关注");
        } else if (v.getId() == R.id.btn_user_page_fans) {
            FansActivity.start(v.getContext(), userBean.getUserId());
            UserPageHSAnn.trackHomePageClick("homepage_info_area", "03-粉丝");
        } else if (v.getId() == R.id.user_page_attention_btn) {
            // Rapid repeat taps are dropped. The tracking call records the state before the tap.
            // When checkGuestLogin returns true, no follow request is sent.
            if (SafeClickExtKt.isRapidClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            final boolean isAttent = userBean.getIsAttent() == 1;
            UserPageHSAnn.trackHomePageClick("homepage_focus_area", "01-" + (isAttent ? "已关注" : "关注"));
            if (GuestModel.checkGuestLogin(getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Only the request is sent here. The flag, the fan count and the label change later,
            // in onAttentionSuccess or onAttentionCancel.
            if (isAttent) {
                presenter.cancelFollow(userBean.getUserId());
            } else {
                presenter.follow(userBean.getUserId());
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * Marks the user as followed and adds one to the local fan count without a reload, so 10
     * becomes 11. The label is then set from the flag.
     */
    public void onAttentionSuccess() {
        userBean.setIsAttent(1);
        int fans = userBean.getFansCount();
        userBean.setFansCount(fans + 1);
        fansCountView.setText(String.valueOf(userBean.getFansCount()));
        if (userBean.getIsAttent() == 1) {
            attentionButton.setText("已关注");
        } else {
            attentionButton.setText("关注");
        }

    }

    /**
     * Mirror of onAttentionSuccess: clears the follow flag and subtracts one locally, so 11
     * becomes 10.
     */
    public void onAttentionCancel() {
        userBean.setIsAttent(0);
        int fans = userBean.getFansCount();
        userBean.setFansCount(fans - 1);
        fansCountView.setText(String.valueOf(userBean.getFansCount()));
        if (userBean.getIsAttent() == 1) {
            attentionButton.setText("已关注");
        } else {
            attentionButton.setText("关注");
        }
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onScroll(View child, int dx, int dy) {
        if (dy < 0) {
            showFloatingButton();
        } else if (dy > 0) {
            hideFloatingButton();
        }
    }

    /**
     * Acts only while the button is visible, which means someone else's profile, and fully hidden,
     * with translationY equal to its height. Values part-way through an animation match neither
     * this test nor the hide test, so calls during a slide do nothing.
     */
    public void showFloatingButton() {
        if (attentionButton != null && attentionButton.getVisibility() == View.VISIBLE) {
            if (attentionButton.getTranslationY() == attentionButton.getHeight()) {
                attentionButton.animate().translationY(0).start();
            }
        }
    }

    /**
     * Starts only from translationY 0 and slides the button down by its own height. A 48px button
     * ends at 48, the exact value showFloatingButton checks for.
     */
    public void hideFloatingButton() {
        if (attentionButton != null && attentionButton.getVisibility() == View.VISIBLE) {
            if (attentionButton.getTranslationY() == 0) {
                attentionButton.animate().translationY(attentionButton.getHeight()).start();
            }
        }

    }

    /**
     * The guild name comes from userBean and the legion name from the argument. With both empty,
     * both slots are hidden. With only one present, that slot is moved first in stateLayout and
     * the other is set INVISIBLE, so it still takes space. With both present, the current order is
     * kept, even one left by an earlier reorder.
     */
    public void bindGuild(String legionName) {
        String guildName = userBean.getGuildName();
        if (TextUtils.isEmpty(guildName) && TextUtils.isEmpty(legionName)) {
            legionLayout.setVisibility(View.GONE);
            guildLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(guildName)) {
            stateLayout.removeAllViews();
            stateLayout.addView(legionLayout);
            stateLayout.addView(guildLayout);
            legionLayout.setVisibility(View.VISIBLE);
            guildLayout.setVisibility(View.INVISIBLE);
            legionView.setText(legionName);
        } else if (TextUtils.isEmpty(legionName)) {
            stateLayout.removeAllViews();
            stateLayout.addView(guildLayout);
            stateLayout.addView(legionLayout);
            legionLayout.setVisibility(View.INVISIBLE);
            guildLayout.setVisibility(View.VISIBLE);
            guildView.setText(guildName);
        } else {
            legionLayout.setVisibility(View.VISIBLE);
            guildLayout.setVisibility(View.VISIBLE);
            guildView.setText(guildName);
            legionView.setText(legionName);
        }
    }

    /**
     * On confirm, the presenter blocks the user, and the host's result is set to OK when it is a
     * UserPageActivity. The static accessors let the anonymous listener read the outer bean and
     * presenter.
     */
    public void showBlacklistDialog() {
        new ConfirmDialog.Builder(getActivity())
                .message("加入黑名单后，TA不能进入你的直播间，也不能关注，评论和私信你")
                .title("提示")
                .sureText("确定")
                .cancelText("取消")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int confirmId) {
                        super.confirm(dialog, confirmId);
                        // The block is skipped if the bean is gone by the time the user confirms.
                        if (getUser(UserPageFragment.this) == null) {
                            return;
                        }
                        getPresenter(UserPageFragment.this).blockUserAndExit(getUser(UserPageFragment.this).getUserId());
                        if (UserPageFragment.this.getActivity() instanceof UserPageActivity) {
                            ((UserPageActivity) UserPageFragment.this.getActivity()).setResultOk();
                        }
                    }
                })
                .build().show();

    }

    public static UserBean getUser(UserPageFragment fragment) {
        return fragment.userBean;
    }

    public static UserPageInnerPresenter getPresenter(UserPageFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Any earlier guide is removed first, so at most one is attached. An empty cover URL then
     * returns, which also just clears the old guide. The bottom margin is 5dp on your own profile
     * and 45dp otherwise.
     */
    public void showVoteGuide(int storyId, String questionTitle, String coverImgUrl, String userId) {
        ViewUtil.removeFromParent(talkVoteGuide);
        if (TextUtils.isEmpty(coverImgUrl)) return;
        talkVoteGuide = new TalkVoteGuideView(getContext());
        talkVoteGuide.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (UserModel.getInstance().isCurrentUserId(userBean.getUserId())) {
            layoutParams.bottomMargin = AppExtKt.dipToPx(talkVoteGuide.getContext(), 5);
        } else {
            layoutParams.bottomMargin = AppExtKt.dipToPx(talkVoteGuide.getContext(), 45);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        talkVoteGuide.setLayoutParams(layoutParams);
        // The cover value goes through the same large-avatar URL helper as the profile picture.
        talkVoteGuide.setImageUrl(ImageUrlConstants.getAvatarLargeUrl(coverImgUrl));
        talkVoteGuide.setVoteContent(questionTitle);
        rootLayout.addView(talkVoteGuide, layoutParams);

        talkVoteGuide.setClickCallBack(new TalkVoteGuideView.ClickCallBack() {
            @Override
            public void closeClick() {
            }

            @Override
            public void toStoryClick() {
                StoryInfoActivity.launch(UserPageFragment.this.getContext(), userId,
                        String.valueOf(storyId), false);
            }
        });
    }

    /**
     * The popup is built once and reused. Whether the shield entry and its divider show for system
     * users is decided at that first build only. A transparent background together with
     * outside-touchable and focusable lets a tap outside or Back dismiss it. The popup is placed
     * at top-end, offset by 8dp and 52dp.
     */
    public final void showMoreMenu() {
        if (morePopup == null) {
            View contentView = View.inflate(toolBar.getContext(), R.layout.popup_more_meum_layout, null);
            contentView.findViewById(R.id.btn_shield).setVisibility(BlackListHelper.getInstance().isSystemUser(userBean.getUserId()) ? View.GONE : View.VISIBLE);
            contentView.findViewById(R.id.line).setVisibility(BlackListHelper.getInstance().isSystemUser(userBean.getUserId()) ? View.GONE : View.VISIBLE);
            morePopup = new PopupWindow(contentView, AppExtKt.dipToPx(contentView.getContext(), 100), ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setBackgroundDrawable(new ColorDrawable(0));
            morePopup.setOutsideTouchable(true);
            morePopup.setFocusable(true);
            contentView.findViewById(R.id.btn_report).setOnClickListener(this::onReportClick);
            SafeClickExtKt.setSafeClickListener(contentView.findViewById(R.id.btn_shield), this::onShieldClick);
        }
        morePopup.showAtLocation(toolBar, Gravity.END | Gravity.TOP, AppExtKt.dipToPx(toolBar.getContext(), 8), AppExtKt.dipToPx(toolBar.getContext(), 52));
    }

    /**
     * Connects two scroll sources to the floating button: the pager's coordinator behavior, when
     * it is a UserPageScrollingViewBehavior, and the story list. This runs only when the story tab
     * exists, so header scrolling moves the button only on such pages. The pager's parent must be
     * a CoordinatorLayout, or the cast throws.
     */
    public final void bindStoryScrollListener(StoryFeedFragment storyFeedFragment) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
        if (layoutParams != null) {
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof UserPageScrollingViewBehavior) {
                ((UserPageScrollingViewBehavior) behavior).setScrollListener(this);
            }
        }
        storyFeedFragment.setRVScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) {
                    showFloatingButton();
                } else if (dy > 0) {
                    hideFloatingButton();
                }
            }
        });
    }

    /**
     * morePopup is set here because only its own content view has this listener. The popup is
     * dismissed after the report flow starts.
     */
    public final void onReportClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ReportPresenter.start(activity, userBean.getUserId(), userBean.getRoomId());
        }
        morePopup.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the confirm dialog first, then dismisses the popup.
     */
    public final void onShieldClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        showBlacklistDialog();
        morePopup.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Splits one image vertically in the ratio of the toolbar height to a 135dp strip. For
     * example, a 200px toolbar and a 400px strip give ratios 1/3 and 2/3: the toolbar gets the top
     * third and ll_background_end gets the rest. The source is recycled after both crops. If
     * decoding returns null, neither background is set.
     */
    public final void initBackground(View view) {
        Xiu8ToolBar mXiu8ToolBar = toolBar;
        View llBackgroundEnd = view.findViewById(R.id.ll_background_end);
        int toolbarHeight = Xiu8ToolBarContainer.barHeight;
        int backgroundEndHeight = AppExtKt.dipToPx(mXiu8ToolBar.getContext(), 135);
        int totalHeight = toolbarHeight +
                backgroundEndHeight;
        float toolbarRatio = 1.0f * toolbarHeight / (totalHeight);
        float backgroundEndRatio = 1.0f * backgroundEndHeight / (totalHeight);
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(),
                R.drawable.personal_center_top_bg);
        if (bitmap != null) {
            Bitmap toolbarBitmap = cropBitmap(bitmap, 0, 1, 0
                    , toolbarRatio);
            Bitmap backgroundEndBitmap = cropBitmap(bitmap, 0, 1, toolbarRatio
                    , backgroundEndRatio);
            bitmap.recycle();
            mXiu8ToolBar.setBackground(new BitmapDrawable(getResources(), toolbarBitmap));
            llBackgroundEnd.setBackground(new BitmapDrawable(getResources(), backgroundEndBitmap));
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        //跳转返回后刷新动态列表
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 98)) {
            if (storyFeedFragment != null) {
                storyFeedFragment.toRefresFragment(true);
            }
        }

    }

}
