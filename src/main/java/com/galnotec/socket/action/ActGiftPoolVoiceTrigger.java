/*
 * Plays a gift-pool voice clip. The activity and the payload's voiceUrl are read on the calling
 * thread. On the main scheduler the URL is handed to playHttp on the GiftSoundPlayer instance for
 * that activity.
 */
package com.galnotec.socket.action;

import androidx.fragment.app.FragmentActivity;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.activities.voice.GiftSoundPlayer;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActGiftPoolVoiceTrigger extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        final FragmentActivity activity = presenter.getRoomView().getActivity();
        final String voiceUrl = JsonUtils.getString(jsonData, "voiceUrl");
        XScheduler.getMainScheduler().post(() -> playGiftSound(activity,voiceUrl));
    }

    /**
     * 播放礼物音乐
     */
    public static void playGiftSound(final FragmentActivity activity,final String voiceUrl) {
        GiftSoundPlayer.getInstance(activity).playHttp(voiceUrl);
    }
}
