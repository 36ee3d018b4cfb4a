/*
 * Shows a room's half-screen appearance list: a header row built from the OfficeParams, then the
 * room's hosts, each with a follow button, and a tap on a host row opens that host's card.
 * onViewCreated restores officeParams from the arguments when needed, registers the fragment as
 * the OfficialCallback listener, builds the Adapter and calls loadHosts, whose result replaces the
 * adapter data. onDestroyView clears that listener again. ItemClickListener turns child clicks
 * into a host card, a guest login check or a call to followUser. The header is always put at
 * position 0, and onFollowChanged reads its views from there.
 */
package com.galnotec.live.official.view.half;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.http.okx.api.NoResult;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.main.UserHostBean;
import com.galnotec.live.official.model.OfficialModel;
import com.galnotec.live.official.view.OfficialCallback;
import com.galnotec.live.official.view.half.bean.OfficeParams;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.live.room.archives.view.archives.archorcard.AnchorCardDialog;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class HalfAppearanceFragment extends Fragment implements OfficeParams.FollowListener {
    public RecyclerView recyclerView;
    /**
     * Set by newInstance or read back from the arguments in onViewCreated; the same object is the
     * first item of the adapter list, so setFollowing on it changes what the header row binds.
     */
    public OfficeParams officeParams;
    /**
     * Created in onViewCreated before that method calls loadHosts, so the load callback finds it
     * set.
     */
    public Adapter adapter;

    /**
     * officeParams is set as a field and kept in the arguments, from which a fragment recreated by
     * the system reads it back.
     */
    public static HalfAppearanceFragment newInstance(OfficeParams officeParams) {
        HalfAppearanceFragment halfAppearanceFragment = new HalfAppearanceFragment();
        halfAppearanceFragment.officeParams = officeParams;
        Bundle args = new Bundle();
        args.putSerializable("officeParams", officeParams);
        halfAppearanceFragment.setArguments(args);
        return halfAppearanceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The whole view is a bare RecyclerView created in code; its layout manager and adapter are
     * set later in onViewCreated, and the begin and end calls bracket view creation for
     * performance monitoring.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        recyclerView = new RecyclerView(requireContext());
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Undoes the setListener call made in onViewCreated, once the views that onFollowChanged
        // touches are being destroyed.
        OfficialCallback.getInstance().clearListener();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the system recreates the fragment, newInstance has not run and the field is null,
        // so the value saved in the arguments is used; requireArguments throws if none were set.
        if (officeParams == null) {
            officeParams = (OfficeParams) requireArguments().getSerializable("officeParams");
        }
        OfficialCallback.getInstance().setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is assigned here, before loadHosts subscribes, because the success callback
        // writes into it.
        recyclerView.setAdapter(adapter = new Adapter());
        adapter.setOnItemChildClickListener(new ItemClickListener());
        loadHosts();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Loads the hosts for officeParams.roomId(); RxLife observes on the main thread and disposes
     * the request with this fragment's lifecycle. Only onSuccess is overridden here, so nothing in
     * this method touches the list when the load fails.
     */
    public void loadHosts() {
        OfficialModel.getInstance().loadRoomUsers(officeParams.roomId())
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<UserHostBean>>() {
                    @Override
                    public void onSuccess(List<UserHostBean> data) {
                        // One slot more than the hosts, for the header: three hosts give a list of
                        // four with the header at index 0.
                        List<MultiItemEntity> list = new ArrayList<>(data.size() + 1);

                        list.add(officeParams);
                        list.addAll(data);
                        adapter.setNewData(list);

                        // Scans every item, header included, and stops at the first TYPE_PROGRAM
                        // row; the flag is posted on the bus under this class's name, so two plain
                        // host rows post false and a list with one program row posts true.
                        boolean hasProgram = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getItemType() == UserHostBean.TYPE_PROGRAM) {
                                hasProgram = true;
                                break;
                            }
                        }
                        RxBusExKt.post(HalfAppearanceFragment.class.getName(), hasProgram);
                    }
                });
    }

    /**
     * Maps item types to layouts: 0 to the header, UserHostBean.TYPE to a plain host row and
     * TYPE_PROGRAM to a host row with a program line. It starts with no data until loadHosts calls
     * setNewData.
     */
    public class Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public Adapter() {
            super(null);
            addItemType(0, R.layout.appearance_head);
            addItemType(UserHostBean.TYPE, R.layout.appearance_noraml);
            addItemType(UserHostBean.TYPE_PROGRAM, R.layout.appearance_noraml_program);
        }

        @Override
        public void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Binding is chosen by the item's class while the layout was chosen by its item type;
            // an item of neither class gets no field binding but still has its click targets
            // registered below.
            if (item instanceof OfficeParams) {
                convertRoom(helper, (OfficeParams) item);//房间信息
            } else if (item instanceof UserHostBean) {
                UserHostBean hostBean = (UserHostBean) item;

                convertHost(helper, hostBean);//主播信息
                // Only program rows fill tv_program, with the name from getShowName.
                if (item.getItemType() == UserHostBean.TYPE_PROGRAM) {
                    helper.setText(R.id.tv_program, hostBean.getShowName());//下个节目
                }
            }

            // Every row registers both the follow button and the whole row; ItemClickListener
            // tells the row kinds apart from the item itself.
            helper.addOnClickListener(R.id.btn_follow);
            helper.addOnClickListener(R.id.item);
        }

        /**
         * Binds one host row: medium-size avatar, nickname, broadcast level icon, family name and
         * a mic icon shown only when getLiveState() is 1. An empty or null family name shows 暂无
         * (none) instead.
         */
        public final void convertHost(BaseViewHolder helper, UserHostBean userHostBean) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(userHostBean.getAvatar()),
                    (ImageView) helper.getView(R.id.iv_avatar));

            helper.setText(R.id.nick_name, userHostBean.getNickName());
            helper.setImageDrawable(R.id.iv_live_level,
                    BroadcastLevel.getLevelDrawable(userHostBean.getBroadLevel()));
            helper.setText(R.id.tv_union, TextUtils.isEmpty(userHostBean.getFamilyName()) ? "暂无"
                    : userHostBean.getFamilyName());
            helper.getView(R.id.iv_mic).setVisibility(
                    userHostBean.getLiveState() == 1 ? View.VISIBLE : View.GONE);

            updateFollowButton(userHostBean.isFollow(), (TextView) helper.getView(R.id.btn_follow));
            // The follow button shows for every host but the user's own entry (setGone shows the
            // view when its argument is true).
            helper.setGone(R.id.btn_follow, !FUser.INSTANCE.isTargetUser(userHostBean.userId));
        }

        /**
         * Binds the header from the current room activity and the item: the cover comes from the
         * room info, the name from getSubtitle, the code from roomId and fans_num from getType.
         * Outside a room activity it returns at once and sets no view in the row.
         */
        public final void convertRoom(BaseViewHolder helper, OfficeParams item) {
            FRoomActivity roomActivity = FRoomManager.getActivity(requireContext());
            if (roomActivity == null) return;
            String roomCover = roomActivity.getActivity().getRoomInfo().getRoom().getMobileRoomCover();
            ImageLoader.getInstance().load(roomCover, (ImageView) helper.getView(R.id.iv_avatar));
            helper.setText(R.id.room_name, item.getSubtitle());
            helper.setText(R.id.room_code, String.valueOf(item.roomId()));
            helper.setText(R.id.fans_num, String.valueOf(item.getType()));
            helper.addOnClickListener(R.id.btn_follow);

            updateFollowButton(item.isFollowing(), (TextView) helper.getView(R.id.btn_follow));
        }
    }

    /**
     * Finds fans_num inside parent, which callers pass as the follow button's parent view, and
     * shows fansNum there.
     */
    public final void setFansNum(int fansNum, ViewGroup parent) {
        ((TextView) parent.findViewById(R.id.fans_num)).setText(String.valueOf(fansNum));
    }

    /**
     * Updates the header model, then its fans and follow views at position 0; getViewByPosition
     * gives null when that row is not laid out, which both null checks cover. Any exception, such
     * as one from a call before onViewCreated while adapter is still null, is printed and not
     * thrown.
     */
    @Override
    public void onFollowChanged(boolean follow) {
        try {
            officeParams.setFollowing(follow);
            TextView fansView = (TextView) adapter.getViewByPosition(recyclerView, 0,
                    R.id.fans_num);
            TextView followView = (TextView) adapter.getViewByPosition(recyclerView, 0,
                    R.id.btn_follow);
            if (Objects.nonNull(fansView)) {
                fansView.setText(String.valueOf(officeParams.getType()));
            }
            updateFollowButton(follow, followView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view is ignored. Followed shows shape_followed, white at alpha 0x4D (about 30
     * percent) and 已关注 (followed); otherwise shape_offical_item_follow, opaque white and 关注
     * (follow).
     */
    public final void updateFollowButton(boolean follow, TextView followView) {
        if (Objects.isNull(followView)) return;

        if (follow) {
            followView.setBackgroundResource(R.drawable.shape_followed);
            followView.setTextColor(Color.parseColor("#4DFFFFFF"));
            followView.setText("已关注");
        } else {
            followView.setBackgroundResource(R.drawable.shape_offical_item_follow);
            followView.setTextColor(Color.parseColor("#FFFFFF"));
            followView.setText("关注");
        }
    }

    /**
     * Reads the id and current follow state from the clicked item: for the header row the id is
     * the room id, for a host row the host's user id.
     */
    public class ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter helper, View view, int position) {

            MultiItemEntity item = adapter.getItem(position);
            long userId;
            boolean followed;
            int index;//0:用户; 1:房间;
            if (item instanceof OfficeParams) {
                OfficeParams officeParams = (OfficeParams) item;
                userId = officeParams.roomId();
                followed = officeParams.isFollowing();
                index = 1;
            } else if (item instanceof UserHostBean) {
                UserHostBean hostBean = (UserHostBean) item;
                userId = hostBean.getUserId();
                followed = hostBean.isFollow();
                index = 0;
            } else {
                return;
            }

            if (view.getId() == R.id.item) {
                // A row tap on the header only runs the guest login check and opens no card.
                if (index != 0) {
                    GuestModel.checkGuestLogin(getContext());
                    return;
                }
                // A host card needs a room activity, and without one the tap does nothing; the
                // card gets the host id and that activity's room id.
                FRoomActivity roomActivity = FRoomManager.getActivity(view.getContext());
                if (roomActivity == null) return;
                AnchorCardDialog.show(roomActivity, userId, roomActivity.getRoomId());//弹出主播卡片
            } else if (view.getId() == R.id.btn_follow) {//关注
                // Stops on a rapid repeated click, when checkGuestLogin returns true, or when the
                // item is already followed; this button offers no unfollow.
                if (SafeClickExtKt.isRapidClick(view)) return;//频繁点击屏蔽
                if (GuestModel.checkGuestLogin(getContext())) return;
                if (followed) return;//重复关注,不重复点

                followUser(userId, (TextView) view, item);
            }
        }
    }

    /**
     * On success the button is looked up again from the row that currently shows item, so a
     * recycled textView is not changed; a row off screen picks up the state when it is bound.
     */
    public final void followUser(long userId, TextView textView, MultiItemEntity item) {
        UserRelationModel.getInstance().followInRoom(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult data) {
                        // The position is looked up again at result time, since rows may have
                        // changed while the request ran; indexOf compares by equals.
                        int position = adapter.getData().indexOf(item);
                        TextView followView = (TextView) adapter.getViewByPosition(recyclerView, position,
                                R.id.btn_follow);
                        updateFollowButton(true, followView);
                        showFollowToast(true);

                        // The model is updated as well, so the row shows the followed state the
                        // next time it is bound.
                        if (item instanceof OfficeParams) {
                            ((OfficeParams) item).setFollowing(true);
                            if (Objects.nonNull(followView)) {
                                setFansNum(((OfficeParams) item).getType(), (ViewGroup) followView.getParent());
                            }
                        } else if (item instanceof UserHostBean) {
                            ((UserHostBean) item).setIsFollow(1);
                        }

                        // Posts the combined value of the ATTENTION and CANCEL_ATTENTION actions
                        // and the user id, joined by a comma, under a fixed bus key.
                        RxBusExKt.post("0x0000074",
                                PowerManager.combine(
                                        PowerManager.IPowerAction.ATTENTION.getValue(),
                                        PowerManager.IPowerAction.CANCEL_ATTENTION.getValue()
                                ) + "," + userId);
                    }
                });
    }

    /**
     * Mirrors the success path of followUser for unfollowing: it resets the button, shows the
     * toast and clears the follow flag on the item. All three fields must be set before a result
     * arrives, since onSuccess dereferences fragment and, for a room item, textView's parent.
     */
    static class UnfollowObserver extends V3Observer<NoResult> {
        public TextView textView;
        public MultiItemEntity item;
        public HalfAppearanceFragment fragment;

        @Override
        public void onSuccess(NoResult data) {
            this.fragment.updateFollowButton(false, this.textView);
            this.fragment.showFollowToast(false);
            if (this.item instanceof OfficeParams) {
                ((OfficeParams) this.item).setFollowing(false);
                this.fragment.setFansNum(((OfficeParams) this.item).getType(), (ViewGroup) this.textView.getParent());
            } else if (this.item instanceof UserHostBean) {
                ((UserHostBean) this.item).setIsFollow(0);
            }
        }
    }

    public final void showFollowToast(boolean isFollow) {
        ToastUtils.showIgnoringTokenError(isFollow ? "已关注" : "已取消关注");
    }

    /**
     * This and the following lifecycle overrides only forward the callback to the analytics
     * tracker or monitoring session around the super call.
     */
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
