/*
 * Holds the click target of an ad and turns it into an in-app scheme URL, which it hands to a
 * callback instead of navigating itself. `start` branches on the single `type` code. Live and web
 * targets build their URL at once. The mixed type first asks `LiveModel` whether the room is live,
 * with the request tied to the activity's lifecycle, and opens the room if so, or the web page
 * otherwise or on error. The short-URL code passes `shortUrl` through unchanged. Any other code,
 * including the native one, produces no callback.
 */
package com.galnotec.live.advertising.code;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.cq.framework.v3.xok.V3Observer;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.room.live.live.bean.LiveState;
import com.galnotec.live.room.live.live.model.LiveModel;

import java.net.URLEncoder;

public class ADClickMsg extends WboBean {
    /**
     * 点击跳转类型 0:直播间跳转 1:链接跳转 2:app原生跳转 3:直播间+链接
     */
    public static final int LINK_TYPE_LIVE = 0;
    public static final int LINK_TYPE_URL = 1;
    public static final int LINK_TYPE_NATIVE = 2;
    public static final int LINK_TYPE_MIX = 3;

    /**
     * Outside the 0–3 range above, and tested only by the private `isShortUrl`.
     */
    public static final int LINK_SHORT_URL = 101;
    private int roomType;
    private long roomId;
    private int type;
    private String webUrl;
    private String shortUrl;

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }


    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isLive() {
        return type == LINK_TYPE_LIVE;
    }

    public boolean isWeb() {
        return type == LINK_TYPE_URL;
    }

    public boolean isNative() {
        return type == LINK_TYPE_NATIVE;
    }

    public boolean isMix() {
        return type == LINK_TYPE_MIX;
    }

    private boolean isShortUrl() {
        return type == LINK_SHORT_URL;
    }


    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 调整至对应页面
     */
    public void start(AppCompatActivity activity, OnClickCallBack callBack) {
        // Since `type` holds one value, at most one branch runs.
        if (isLive()) {
            liveHome(callBack);
        } else if (isWeb()) {
            webHome(callBack);
        } else if (isMix()) {
            ((ObservableLife) LiveModel.getInstance().getLiveState(getRoomId()).as(RxLife.asOnMain(activity))).subscribe(new V3Observer<LiveState>() {
                @Override
                public void onSuccess(LiveState state) {
                    // A live room opens the room; an offline room falls back to the ad's web URL.
                    if (state.isLive()) {
                        openLiveRoom(ADClickMsg.this, callBack);
                    } else {
                        openWebPage(ADClickMsg.this, callBack);
                    }
                }

                @Override
                public boolean onErrorEvent(int errCode, String errMsg) {
                    // Any failure to learn the live state is treated like an offline room and
                    // opens the web page.
                    openWebPage(ADClickMsg.this, callBack);
                    return false;
                }
            });
        } else if (isShortUrl()) {//直连
            // With an empty short URL or no callback, nothing happens.
            if (!TextUtils.isEmpty(shortUrl) && null != callBack)
                callBack.onUrl(shortUrl);
        }
    }

    public interface OnClickCallBack {
        void onUrl(String url);
    }

    /**
     * Public static entry point that just delegates to `liveHome` on the given message.
     */
    public static void openLiveRoom(ADClickMsg msg, OnClickCallBack callBack) {
        msg.liveHome(callBack);
    }

    /**
     * Public static entry point that just delegates to `webHome` on the given message.
     */
    public static void openWebPage(ADClickMsg msg, OnClickCallBack callBack) {
        msg.webHome(callBack);
    }

    private void liveHome(OnClickCallBack callBack) {
        // The room id is appended in decimal, e.g. roomId 42 ends the URL with "/Room?roomId=42".
        String schemeUrl = "JHSS" + "://" + "MHT" + "/Room?" + "roomId=" + roomId;
        if (null != callBack) callBack.onUrl(schemeUrl);
    }

    private void webHome(OnClickCallBack callBack) {
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("JHSS");
            urlBuilder.append("://");
            urlBuilder.append("MHT");
            urlBuilder.append("/Web?");
            urlBuilder.append("url=");
            String webUrlEn = URLEncoder.encode(webUrl, "UTF-8");
            urlBuilder.append(webUrlEn);
            String schemeUrl = urlBuilder.toString();
            if (null != callBack) callBack.onUrl(schemeUrl);
        } catch (Exception e) {
            // On any exception the callback is not invoked, so the click does nothing.
            e.printStackTrace();
        }
    }
}
