/*
 * Contract a room screen offers to its presenter and helpers: room identity and info, the content
 * fragment with its top and bottom holders, shared views, and actions such as loading, public chat
 * and private chat. It extends SocketSender.ISender, so every implementer can also take socket
 * maps.
 */
package com.galnotec.room.zt.base;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.view.MicLoadingView;
import com.galnotec.room.holder.bottom.BaseBottomHolder;
import com.galnotec.room.holder.top.BaseTopHolder;
import com.galnotec.room.view.right.IRoomRightView;
import com.galnotec.room.zt.base.content.FRoomFragment;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.room.zt.base.model.SocketSender;
import com.galnotec.room.zt.base.slide.model.SlideSocket;
import com.galnotec.room.zt.live2.view.RoomVideoPreview;

public interface IFRoomView extends IV3BaseView, SocketSender.ISender {

    public long getRoomId();
    
    public FRoomFragment getFragment();
    
    public FRoomInfo getRoomInfo();
    
    public BaseTopHolder getTopHolder();
    
    public BaseBottomHolder getBottomHolder();

    public RoomVideoPreview getRoomVideoPreview();
    
    public MicLoadingView getMicLoadingView();
    
    public IRoomRightView getRightView();
    
    public SlideSocket getSlideSocket();
    
    /**
     * FRoomActivity returns itself here and from getContext.
     */
    public FRoomActivity getActivity();

    public Context getContext();
    
    public int getRoomType2();
    
    public boolean isLive();
    
    public int getFromType();
    
    public int getLiveType2();

    public long getBroadId2();
    
    public DrawerLayout getDrawerLayout();
    
    /** 礼物面板弹框 */
    public GiftViewDialog getGiftDialog();
    
    void showLoading();
    
    void hideLoading();
    
    /**
     * FRoomActivity implements neither this nor isLive, leaving both to its concrete subclasses.
     */
    void refreshRoom();

    void openPublicChat(CharSequence defVal);

    void addFriend(long userId, CharSequence defMsg);
    
}
