/*
 * Builds the room's bottom area. On construction it wires the bottom container, the chat input
 * found in an ancestor, an activity icon strip, a right-side icon column and the public chat list.
 * Subclasses add option buttons such as more and gift to the options layout, and later calls find
 * them by fixed view ids to toggle visibility, red dots and unread counts. Construction fails
 * unless getRoot is a RoomBottomMadeContainer that sits inside a FossaEventContentContainer.
 */
package com.galnotec.room.holder.bottom;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.dorraro.base.bottom.chat.list2.adapter.ChatAdapter2;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.dorraro.base.bottom.chat.list2.view.ChatContainer;
import com.dorraro.base.bottom.container.parent.RoomBottomMadeContainer;
import com.dorraro.base.bottom.options.OptionsBottomLayout;
import com.dorraro.base.bottom.options.item.OptionItemView;
import com.galnotec.live.activities.RoomRightActIconContainer;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.activitiesicon.ActivityIconContainer;
import com.galnotec.live.room.chat2.RoomChatInputFrame;
import com.galnotec.social.room.fossa.view.FossaEventContentContainer;
import com.galnotec.social.room.fossa.view.holder.BaseHolder;
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider;
import com.rensano.android.activity.R;

public abstract class BaseBottomHolder extends BaseHolder {

    public OptionsBottomLayout optionsLayout;
    public RoomChatInputFrame chatInputFrame;
    public ChatContainer chatContainer;
    public RoomBottomMadeContainer container;
    public ActivityIconContainer activityIconContainer;
    public RoomRightActIconContainer rightActIconContainer;

    /**
     * initViews runs right after the BaseHolder constructor and before any subclass constructor
     * body, so subclass fields are not yet initialised while it executes.
     */
    public BaseBottomHolder(IHolderContentProvider provider) {
        super(provider);
        initViews();
    }

    public final void initViews() {
        container = (RoomBottomMadeContainer) getRoot();
        chatInputFrame = findChatInputFrame();
        // Links the input frame to the same public chat container that receives chatContainer
        // below.
        chatInputFrame.setChatContainer(container.getPublicChatContainer());
        optionsLayout = container.getOptionsBottomLayout();
        activityIconContainer = new ActivityIconContainer(getContext());

        // The activity icon strip is 230dp tall and bottom-aligned; it is added, and loads its
        // URL, only for non-guests.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppExtKt.dipToPx(getContext(), 230));
        params.gravity = Gravity.BOTTOM;
        if (!GuestModel.isGuest()){
            container.getRBContainer().addView(activityIconContainer, params);
            activityIconContainer.loadActivityUrl();
        }

        rightActIconContainer = new RoomRightActIconContainer(getActivity());
        int width = AppExtKt.dipToPx(getContext(), 80);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        // The right icon column sits 5dp above the strip's top, which is 235dp from the bottom.
        // params.height is set even for guests, so the offset is the same when the strip is
        // absent.
        layoutParams.bottomMargin = params.height + AppExtKt.dipToPx(getContext(), 5);
        container.getRBContainer().addView(rightActIconContainer, layoutParams);

        chatContainer = new ChatContainer(getContext(), 13);
        chatContainer.setAdapterProvider(new ChatAdapterProvider());
        FrameLayout.LayoutParams chatParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.getPublicChatContainer().addView(chatContainer, chatParams);
    }

    public final void addMoreOption() {

        View option = OptionItemView.createWithIcon(getContext(), R.drawable.bottom_more);
        // 124 is also the id that setUnreadCount looks up.
        option.setId(124);
        SafeClickExtKt.setSafeClickListener(option,this::onMoreClick);
        optionsLayout.addRightView(option);
    }

    public final void onMoreClick(View it) {
        RoomHSAnn.reportRoomClick("直播间侧边栏点击");
        // Guests are sent to login instead, and the drawer stays closed.
        if (GuestModel.triggerGuestLogin(getContext(),"直播间更多")) return;
        getActivity().getDrawerLayout().openDrawer(Gravity.END);
    }

    /**
     * Both overrides only forward to the base provider, so chat items keep the default view types
     * and holders.
     */
    public static class ChatAdapterProvider extends ChatAdapter2.Provider{

        @Override
        public int getViewType(UIMsg uiMsg) {
            return super.getViewType(uiMsg);
        }

        @Override
        public ChatAdapter2.ViewHolder createViewHolder(ViewGroup parent, int itemWidth, int viewType) {
            return super.createViewHolder(parent, itemWidth, viewType);
        }
    }

    public final void addGiftOption() {
        String text = "";
        // The tip text shows only when the room is not live; live rooms get the icon with an empty
        // tip.
        if (!getActivity().isLive()) {
            text = "炫酷礼物";
        }
        View option = OptionItemView.createWithTips(getContext(),R.drawable.bottom_gift_v2, text);
        // findOptionView can locate this button later by id 324236.
        option.setId(324236);
        SafeClickExtKt.setSafeClickListener(option,this::onGiftClick);
        optionsLayout.addRightView(option);
    }

    public final void onGiftClick(View v) {
        RoomHSAnn.reportRoomClick("直播间礼盒图标点击");
        if (GuestModel.triggerGuestLogin(getContext(),"直播间礼物橱窗")) return;
        getActivity().openGiftPanel();
    }

    public final RoomChatInputFrame findChatInputFrame() {
        // Walks up View ancestors from the root's parent until it reaches a
        // FossaEventContentContainer, then returns that container's findViewById result. The walk
        // stops at the first parent that is not a View, and reaching that point throws.
        View container = getRoot().getParent() instanceof View ? (View) getRoot().getParent() : null;
        while (container != null) {
            if (container instanceof FossaEventContentContainer) {
                return container.findViewById(R.id.mInputAreaContainer);
            }
            if (container.getParent() instanceof View) {
                container = (View) container.getParent();
            } else {
                container = null;
            }
        }
        throw new RuntimeException("@id/mInputAreaContainer 未找到..");
    }

    public View findOptionView(int id) {
        return this.optionsLayout.findViewById(id);
    }

    public void sendChatText(CharSequence text) {
        this.chatInputFrame.setChatText(text);
    }

    /**
     * Whether a second broadcaster is joined on the mic; the own-mic switch (option 115) shows only
     * then.
     */
    public boolean joinMicState;

    /**
     * Records the state and shows option 115 only when joined; if that option was never added,
     * only the field changes.
     */
    public void setJoinMicState(boolean joined) {
        joinMicState = joined;
        View micOption = findOptionView(115);
        if (micOption != null) {
            micOption.setVisibility(joined ? View.VISIBLE : View.GONE);
        }
    }

    public void resetChatInput() {
        chatInputFrame.clearChatText();
    }

    public void setRedDotVisible(boolean visible, int id) {
        // Does nothing when no option has this id; an option that exists must contain a red_dot
        // view.
        View view = this.findOptionView(id);
        if (view != null) {
            view.findViewById(R.id.red_dot).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Turns option 124's red dot into a counter, capped at 99+ (150 shows 99+) and hidden for zero
     * or negative counts.
     */
    public void setUnreadCount(int count) {
        View view = findOptionView(124);
        if (view != null) {
            TextView redDot = view.findViewById(R.id.red_dot);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) redDot.getLayoutParams();
            int height = AppExtKt.dipToPx(getContext(), 10);
            // Layout params are rewritten only when they differ, so repeated count updates do not
            // request a new layout each time.
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height != height) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = height;
                layoutParams.rightMargin = 0;
                redDot.setLayoutParams(layoutParams);
            }
            redDot.setText(count > 99 ? "99+" : String.valueOf(count));
            redDot.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    public boolean hasRedDot(int resId) {
        View option = this.findOptionView(resId);
        // A missing option counts as having no red dot.
        if (option == null) return false;
        return option.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE;
    }

    public void updatePublicChatContainer(boolean isVert){
        // true always expands the public chat. false expands it only when the room is not live and
        // is marked as horizontal live, and collapses it otherwise. The chat item background is
        // switched to match in each case.
        if (isVert){
            getActivity().getBottomHolder().container.getPublicChatContainer().expand();
            chatContainer.applyItemBg();
        }else {
            if (!getActivity().isLive() && getActivity().getRoomInfo().getRoom().isLiveHorizontal()){
                getActivity().getBottomHolder().container.getPublicChatContainer().expand();
                chatContainer.applyItemBg();
            }else {
                getActivity().getBottomHolder().container.getPublicChatContainer().collapse();
                chatContainer.applyAltItemBg();
            }
        }
    }
}
