/*
 * Caches a JSON object of live-room states keyed by user id string, and copies a user's room id
 * and live type onto a StoryInfoBean. setLiveJson must be called before initLiveBean or isLive.
 * setTime records when the states were loaded, so isNeedLoad can tell when they are stale.
 */
package com.rensano.dynamic.module.feed.bean;

import com.cq.library.json.JsonUtils;
import com.rensano.dynamic.module.info.LiveBean;
import com.rensano.dynamic.module.info.StoryInfoBean;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryLiveBean {
    /**
     * 优秀者,房间id,类型,状态
     * */
    private JSONObject liveStates;
    private long time;
    /**
     * 处理直播房间
     * */
    public void initLiveBean(StoryInfoBean storyInfoBean) {
        try {
            // Keys are decimal user ids held as strings, so user 42 is looked up as "42".
            String id = "" + storyInfoBean.getUserId();
            if(liveStates.has(id)) {
                LiveBean liveBean = JsonUtils.jsonToObject(liveStates.getJSONObject(id).toString(), LiveBean.class);
                storyInfoBean.setRoomId(liveBean.getRoomId());
                storyInfoBean.setLiveType(liveBean.getLiveType());
            }
        } catch (JSONException e) {
            // A malformed entry only prints the stack trace and leaves the story's room id and
            // live type unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 是否直播
     * */
    public boolean isLive(long id) {
        return liveStates.has(String.valueOf(id));
    }

    public boolean isNeedLoad() {
        // Expects time to come from System.nanoTime; the result is true once more than one minute
        // has passed, for example 61 seconds after setTime.
        return System.nanoTime() - time  > TimeUnit.MINUTES.toNanos(1);
    }

    public void setLiveJson(JSONObject liveJson) {
        this.liveStates = liveJson;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
