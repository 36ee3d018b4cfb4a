/*
 * Keeps one persisted on/off chat setting and registers the builders that turn each chat message
 * type into a list item. The setting lives in a static field that is loaded from an XMMap store
 * when the class is first used. togglePureModel flips the setting and writes it back, while
 * isPureModel reads only the in-memory value. registerMsgBuilders binds type keys to UIMsg
 * builders in the shared UIMsgContext.
 */
package com.galnotec.live.room.chat2;

import com.cq.library.mmap.XMMap;
import com.dorraro.base.bottom.chat.list2.context.UIMsgContext;
import com.galnotec.live.room.chat2.item.UIAllVoiceChangeMsg;
import com.galnotec.live.room.chat2.item.UIBroLevelChangeMsg;
import com.galnotec.live.room.chat2.item.UIChatManageMsg;
import com.galnotec.live.room.chat2.item.UIChatMsg;
import com.galnotec.live.room.chat2.item.UIJoinRoomMsg;
import com.galnotec.live.room.chat2.item.UIKitOutMsg;
import com.galnotec.live.room.chat2.item.UILevelChangeMsg;
import com.galnotec.live.room.chat2.item.UIMicChangeMsg;
import com.galnotec.live.room.chat2.item.UIMudMsg;
import com.galnotec.live.room.chat2.item.UIRoomGiftMsg;
import com.galnotec.live.room.chat2.item.UIRoomRoleChangeMsg;
import com.galnotec.live.room.chat2.item.UIRoomRoleViceMsg;
import com.galnotec.live.room.chat2.item.UIRoomSystemMsg;

public class ChatManager {

    /**
     * Opened once per process, at class initialization, under the name "ChatManager"; the setting
     * is read from and written to this store.
     */
    public final static XMMap store = XMMap.open("ChatManager");

    /**
     * Starts as true when nothing has been stored yet. Assigning this public field directly
     * changes the value for the running process only; togglePureModel is the only method here that
     * persists it.
     */
    public static boolean pureModel = store.getBool("KeyPureModel", true);

    /**
     * Flips the in-memory value first and then stores the new one, so the field and the store
     * match after each call.
     */
    public static void togglePureModel() {
        pureModel = !pureModel;
        store.putBool("KeyPureModel", pureModel);
    }

    public static boolean isPureModel() {
        return pureModel;
    }

    /**
     * Each key is a message type string, and it maps to the builder that parses that type's JSON.
     * Both mic keys share UIMicChangeMsg but use separate up and down builders, and "KickOutMsg"
     * maps to UIKitOutMsg.
     */
    public static void registerMsgBuilders() {
        // 注册容器
        UIMsgContext.getInstance().registerBuilder("RoomGift", new UIRoomGiftMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("ChatManage", new UIChatManageMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("ChatMsg", new UIChatMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("RoomJoin", new UIJoinRoomMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("KickOutMsg", new UIKitOutMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("ConLevelUp", new UILevelChangeMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("BroLevel", new UIBroLevelChangeMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("VoiceOnMic", new UIMicChangeMsg.UpBuilder());
        UIMsgContext.getInstance().registerBuilder("VoiceOffMic", new UIMicChangeMsg.DownBuilder());
        UIMsgContext.getInstance().registerBuilder("PlayTa", new UIMudMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("RoomRoleManage", new UIRoomRoleChangeMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("VoiceMicSwitch", new UIAllVoiceChangeMsg.Builder());
        UIMsgContext.getInstance().registerBuilder("RoomRoleVice", new UIRoomRoleViceMsg.Builder());

        UIMsgContext.getInstance().registerBuilder("RoomSystem", new UIRoomSystemMsg.Builder());
    }

}
