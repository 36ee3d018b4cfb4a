/*
 * Carries a game's id, version, url and md5 and checks a record against an expected version and
 * id.
 */
package com.cq.game.beans;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galnotec.live.app.WboBean;

@Keep
public class GameResource extends WboBean {

    public static final String FRUIT_ID = "20";
    public static final String FRUIT_VERSION = "1.0.0";

    private String gameId;
    private String md5;
    private String url;
    private String version;

    public String getGameId() {
        return gameId;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A record is unusable when url or md5 is null or empty.
     */
    public boolean isError() {
        return TextUtils.isEmpty(url)
                || TextUtils.isEmpty(md5);
    }

    /**
     * equalsIgnoreCase is called on the arguments, so null arguments throw; e.g.
     * isSuccess("1.0.0", "20") passes only for a record with that version and id plus non-empty
     * url and md5.
     */
    public boolean isSuccess(String gameVersion, String gameId) {
        return !isError() && gameVersion.equalsIgnoreCase(this.version) && gameId.equalsIgnoreCase(this.gameId);
    }

}
