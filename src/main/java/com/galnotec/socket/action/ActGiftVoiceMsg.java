/*
 * Plays a gift voice clip named by a pushed socket message. The URL is read from the raw JSON on
 * the socket thread, and playback is posted to the main scheduler.
 */
package com.galnotec.socket.action;

import androidx.fragment.app.FragmentActivity;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.activities.voice.GiftSoundPlayer;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActGiftVoiceMsg extends IBaseMsgAction {

    private static void playGiftVoice(FragmentActivity activity, String voiceUrl) {
        GiftSoundPlayer.getInstance(activity).playHttp(voiceUrl);
    }

    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject data, String json) {
        final FragmentActivity activity = presenter.getRoomView().getActivity();
        // The URL comes from the raw json string, not from the parsed data object.
        final String voiceUrl = JsonUtils.getString(json, "voiceUrl");
        // The activity and URL are captured as finals, so the posted task does not touch the
        // presenter again.
        XScheduler.getMainScheduler().post(() -> playGiftVoice(activity, voiceUrl));
    }
}
