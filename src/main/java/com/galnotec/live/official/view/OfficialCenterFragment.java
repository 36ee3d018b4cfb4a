/*
 * Shows an official room's profile page: name, description, room number, fan count, the avatar
 * with a blurred copy as backdrop, a follow button, and two tabs of child fragments for that room.
 * The profile bean is read from the "userinfo" argument in onAttach. onViewCreated then binds the
 * views, attaches listeners and builds the tabs, which also fills the header. Follow taps go to
 * OfficialCenterPresenter, and the fragment implements the view methods setFollowed,
 * setActionEnabled and getFollowState.
 */
package com.galnotec.live.official.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.BitmapExKt;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.official.presenter.OfficialCenterPresenter;
import com.galnotec.live.relation.fans.view.FansActivity;
import com.galnotec.live.user.base.Xiu8User;
import com.galnotec.live.user.commonbean.UserArchivesBean;
import com.galnotec.live.user.commonbean.UserBean;
import com.rensano.android.activity.R;
import com.rensano.picker.PickerSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class OfficialCenterFragment extends Fragment implements IOfficialCenterView, View.OnClickListener {

    /**
     * Set only from the arguments in onAttach and null when there are none; setupTabs, onClick and
     * previewAvatar return early on null, while bindUserInfo and updateFollowState assume it is
     * set.
     */
    public UserArchivesBean userArchives;
    public final OfficialCenterPresenter presenter = new OfficialCenterPresenter(this);

    public TextView nameText;
    public TextView detailsText, fansText, roomIdText;
    public ImageView avatarImage, infoContainer;
    public TextView focusText;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Xiu8ToolBar toolBar;

    /**
     * Copied from the bean in bindUserInfo and used by updateFansCount for the room label; on
     * first setup it is still 0, so setupTabs briefly writes "房间号0 |" before bindUserInfo corrects
     * it.
     */
    public long roomId;
    public int followState;
    public ArrayList fragments = new ArrayList();
    /**
     * Indexed by the same position as fragments: position 0 is the appearance page, position 1 the
     * trailer page.
     */
    public String[] titles = {"出场主播", "节目预告"};


    /**
     * Builds both pages for the bean's room, clearing the list first so a second view creation
     * adds no duplicates, and hosts them in the child fragment manager. It then fills the header;
     * updateFollowState runs with byUser false so the stored count is not moved.
     */
    private void setupTabs() {
        if (userArchives == null) return;
        long roomId = userArchives.getRoomId();
        fragments.clear();
        Fragment appearance = AppearanceFragment.newInstance(roomId);
        Fragment trailer = TrailerFragment.newInstance(roomId);
        fragments.add(appearance);
        fragments.add(trailer);
        OfficialPageAdapter adapter = new OfficialPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // These three writes overwrite each other, so fansText ends with the bean's fans count,
        // not the follow number. Example: fans count 0 and room follow 1 give "粉丝1", and the
        // bean's count becomes 1.
        updateFansCount(userArchives.getRoomFollowNumber());
        bindUserInfo(userArchives);
        updateFollowState(userArchives.getRoomFollow(), false);
    }

    /**
     * 初始化控件
     *
     * @param view 页面布局
     */
    private void bindViews(View view) {
        toolBar = view.findViewById(R.id.mXiu8ToolBar);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        focusText = view.findViewById(R.id.focus_text);
        detailsText = view.findViewById(R.id.official_details);
        roomIdText = view.findViewById(R.id.official_room_id);
        fansText = view.findViewById(R.id.official_fans);
        nameText = view.findViewById(R.id.official_name);
        avatarImage = view.findViewById(R.id.official_image);
        // An ImageView; bindUserInfo puts the blurred avatar into it.
        infoContainer = view.findViewById(R.id.official_info_container);
    }

    private void onToolBarItemClick(int viewId) {
        // BACK_POS is the item the toolbar reports for closing the host activity.
        if (viewId == Xiu8ToolBar.BACK_POS) {
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        }
    }

    private void setListeners() {
        toolBar.setOnItemClickListener(this::onToolBarItemClick);
        focusText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    public static OfficialCenterFragment newInstance(UserBean userInfo) {
        OfficialCenterFragment fragment = new OfficialCenterFragment();
        Bundle args = new Bundle();
        args.putSerializable("userinfo", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFollowed(int followed) {
        // byUser true makes the count move by one and notifies OfficialCallback, unlike the
        // initial setup.
        updateFollowState(followed, true);
    }

    /**
     * Fills the header labels with Locale.CHINA formatting and loads the avatar twice: directly
     * into avatarImage, and as a Drawable that is redrawn, scaled and blurred into infoContainer.
     */
    public void bindUserInfo(UserArchivesBean userArchives) {
        roomId = userArchives.getRoomId();
        nameText.setText(userArchives.getRoomName());
        detailsText.setText(userArchives.getRoomDesc());
        roomIdText.setText(String.format(Locale.CHINA, "房间号%d |", roomId));
        fansText.setText(String.format(Locale.CHINA, "粉丝%d", userArchives.getFansCount()));
        ImageLoader.getInstance().load(ImageConfig.create(avatarImage, ImageUrlConstants.getResourceUrl(userArchives.getAvatar())));
        ImageLoader.getInstance().request(getActivity(), ImageConfig.create(ImageUrlConstants.getResourceUrl(userArchives.getAvatar()), new ImageConfig.Listener() {
            @Override
            public void onSuccess(Drawable drawable) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // A Drawable draws within its bounds, so setting them to the bitmap's size makes
                // draw fill the canvas.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                // 将bitmap缩小到200*200后再模糊
                Bitmap scaled = BitmapExKt.scaleBitmap(bitmap, 200, 200);
                infoContainer.setImageBitmap(BitmapExKt.blurBitmap(scaled, 15.0F));
            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    @Override
    public void setActionEnabled(boolean enable) {
        focusText.setClickable(enable);
    }

    /**
     * followed is 1 for followed and 0 for not followed; any other value leaves the button and
     * followState alone but still rewrites the count. byUser is true only for a change made by
     * the user, which moves the count by one.
     */
    public final void updateFollowState(int followed, boolean byUser) {
        int fans = userArchives.getFansCount();
        if (followed == 1) {
            focusText.setText("取消关注");
            focusText.setBackgroundResource(R.drawable.bg_7c7c7c_circular_bead_10px);
            if (byUser) {
                fans++;
                OfficialCallback.getInstance().notifyFollowed();
            }
            followState = 1;
            // A followed room shows at least one fan: a stored 0 with no user change becomes 1.
            fans = fans == 0 ? 1 : fans;
        } else if (followed == 0) {
            focusText.setText(focusText.getContext().getString(R.string.user_attention));
            focusText.setBackgroundResource(R.drawable.bg_f64747_circular_bead_10px);
            followState = 0;
            if (byUser) {
                fans--;
                OfficialCallback.getInstance().notifyUnfollowed();
            }
        }
        // Clamps an unfollow from 0 to 0 instead of -1.
        if (fans < 0) fans = 0;
        // Writing back keeps the bean as the base for the next call: follow then unfollow from 10
        // goes 11, then 10.
        userArchives.setFansCount(fans);
        fansText.setText(String.format(Locale.CHINA, "粉丝%d", fans));
    }

    /**
     * Opens a single-image preview of the resolved avatar URL at index 0 with the guide hidden;
     * nothing opens when the bean is null or the URL is empty.
     */
    public final void previewAvatar() {
        Xiu8User user = userArchives;
        if (user == null) return;
        String avatar = ImageUrlConstants.getResourceUrl(user.getAvatar());
        List<String> urls = Collections.singletonList(avatar);
        if (!TextUtils.isEmpty(avatar)) {
            PickerSdk.imagePreviewBuilder(getActivity())
                    .setImages(urls)
                    .setCurrentIndex(0)
                    .setGuideShow(false)
                    .start();
        }
    }

    /**
     * The count is only displayed, not stored in the bean; the room label uses the roomId field.
     */
    public void updateFansCount(int count) {
        roomIdText.setText(String.format(Locale.CHINA, "房间号%d |", roomId));
        fansText.setText(String.format(Locale.CHINA, "粉丝%d", count));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast requires the stored object to be a UserArchivesBean.
            userArchives = (UserArchivesBean) arguments.getSerializable("userinfo");
        }
    }

    @Override
    public void onClick(View v) {
        // Each return path calls onClickEventExit to pair with the enter call.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (userArchives == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Rapid repeated taps, as judged by isRapidClick, are dropped before any action.
        if (SafeClickExtKt.isRapidClick(v)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Dispatch by view id: the fan label passes the bean's user id, the follow button asks the
        // presenter to toggle by room id, and the avatar opens the preview.
        if (v.getId() == R.id.official_fans) {
            // 跳转到粉丝列表页
            FansActivity.start(getActivity(), userArchives.getUserId());
        } else if (v.getId() == R.id.focus_text) {
            presenter.toggleFollow(userArchives.getRoomId());
        } else if (v.getId() == R.id.official_image) {
            previewAvatar();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getFollowState() {
        return followState;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.activity_official_center, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setListeners and setupTabs read the view fields that bindViews sets.
        bindViews(view);
        setListeners();
        setupTabs();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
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

    /**
     * Reads the outer fragments and titles on each call, so setupTabs fills the list before
     * setAdapter.
     */
    public class OfficialPageAdapter extends FragmentPagerAdapter {

        public OfficialPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }
    }

}
