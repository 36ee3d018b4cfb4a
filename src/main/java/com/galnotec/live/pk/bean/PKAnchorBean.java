package com.galnotec.live.pk.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class PKAnchorBean {
   private long broadId;//主播ID

    public long getBroadId() {
        return broadId;
    }

    /**
     * Null becomes empty, and names over six characters are cut to six plus "...", e.g. "abcdefgh"
     * gives "abcdef...". The shortened value is returned and the field keeps the full name.
     */
    public String getBroadNick() {
        broadNick = TextUtils.isEmpty(broadNick)?"":broadNick;
        if(broadNick.length()>6){
            return TextUtils.substring(broadNick,0,6)+"...";
        }
        return broadNick;
    }

    private String broadNick;//主播昵称

    public String getBroadAvatar() {
        return broadAvatar;
    }

    private String broadAvatar;//主播头像

    public long getGoodsCount() {
        return awardCount;
    }

    private long awardCount;//获得礼物

    /**
     * Returns the stored full name.
     */
    public String getAllNick() {
        broadNick  = TextUtils.isEmpty(broadNick)?"":broadNick;
        return broadNick;
    }
}
