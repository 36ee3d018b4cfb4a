/*
 * Mutable holder for one post being published: its text, its media kind, its media URLs, its
 * mentioned users and its talk-related flags. The accessors read and write fields directly with no
 * checks. The one exception is that the URL list is never left null, so getMediaSize can always
 * count it.
 */
package com.rensano.dynamic.bundle.publisher;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PublishInfo {
    /**
     * Allowed values for type, which starts as TypeText; setType stores any int without comparing
     * it to these.
     */
    public static final int TypeText = 1;
    public static final int TypeImage = 2;
    public static final int TypeVoice = 3;
    public static final int TypeVideo = 4;

    private List<String> urls = new ArrayList<>();
    private String callUsers;
    private int type = TypeText;
    private String content;

    private boolean fromTalkDeatils;

    /**
     * talkId and talkIdSame are public as well as having accessors, so both routes change the same
     * value.
     */
    public String talkId;
    public boolean talkIdSame;

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTalkIdSame(boolean talkIdSame) {
        this.talkIdSame = talkIdSame;
    }

    public String getTalkId() {
        return talkId;
    }

    public boolean isTalkIdSame() {
        return talkIdSame;
    }

    public boolean isFromTalkDetails() {
        return fromTalkDeatils;
    }

    public void setFromTalkDetails(boolean fromTalkDeatils) {
        this.fromTalkDeatils = fromTalkDeatils;
    }

    public String getCallUsers() {
        return callUsers;
    }

    public void setCallUsers(String callUsers) {
        this.callUsers = callUsers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        // A null argument becomes a new empty list, which keeps urls non-null for getMediaSize; a
        // non-null list is stored as given, so later changes to it show through getUrls.
        this.urls = urls == null ? new ArrayList<>() : urls;
    }

    public int getMediaSize() {
        return urls.size();
    }
}
