/*
 * Describes one PK match row with a red side and a blue side: avatar, nickname, ids, level, win
 * streak, PK value and count. The display helpers cap streak text, decide whether to show a streak
 * badge and build the panel image URL. Its string getters return "" instead of null.
 */
package com.galnotec.social.home.live.bean;

import androidx.annotation.Keep;

import com.cq.lib.env.constants.UrlDomainConstants;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Keep stops code shrinking from renaming or removing this class, so its field names stay usable
 * where they are matched by name.
 */
@Keep
public class LivePKBean {
    /**
     * Formatted once when the class loads, as an eight-digit yyyyMMdd day string, and used as the
     * ?v= value in getRoomPKPanel; it stays fixed for the life of the process.
     */
    private static final String tempTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
    //红色方头像
    String redAvatar;
    //红色方主播昵称
    String redNick;
    //红色方id
    long redBroadId;
    //红色方对应房间号
    long redRoomId;
    //红色方等级
    int redLevel;
    //红色方连胜
    long redWinningStreak;
    //红色方pk值
    long redProfit;
    //红色方人数
    int redNumber;

    //蓝色方头像
    String blueAvatar;
    //蓝色方主播昵称
    String blueNick;
    //蓝色方id
    long blueBroadId;
    //蓝色方对应房间号
    long blueRoomId;
    //蓝色方等级
    long blueLevel;
    //蓝色方连胜
    long blueWinningStreak;
    //蓝色方pk值
    long blueProfit;
    long blueNumber;

    int pkType;//pk类型

    //红色方连胜超过1场
    public boolean showLeftPK() {
        return redWinningStreak > 1;
    }

    //蓝色方连胜超过1场
    public boolean showRightPK() {
        return blueWinningStreak > 1;
    }

    /**
     * Caps the red streak text, so 1000 gives "999+" while 999 gives "999".
     */
    public String pkWinNumberLeft(){
        if (redWinningStreak>999){
            return "999+";
        }
        return redWinningStreak+"";
    }

    /**
     * Same cap for the blue side: 1500 gives "999+", 12 gives "12".
     */
    public String pkWinNumberRight(){
        if (blueWinningStreak>999){
            return "999+";
        }
        return blueWinningStreak+"";
    }

    /**
     * Null becomes "", so image loaders and text views never receive null; the other string
     * getters do the same.
     */
    public String getRedAvatar() {
        return redAvatar == null ? "" : redAvatar;
    }

    public void setRedAvatar(String redAvatar) {
        this.redAvatar = redAvatar;
    }

    public String getRedNick() {
        return redNick == null ? "" : redNick;
    }

    public void setRedNick(String redNick) {
        this.redNick = redNick;
    }

    public long getRedBroadId() {
        return redBroadId;
    }

    public void setRedBroadId(long redBroadId) {
        this.redBroadId = redBroadId;
    }

    public long getRedRoomId() {
        return redRoomId;
    }

    public void setRedRoomId(long redRoomId) {
        this.redRoomId = redRoomId;
    }

    public int getRedLevel() {
        return redLevel;
    }

    public void setRedLevel(int redLevel) {
        this.redLevel = redLevel;
    }

    public long getRedWinningStreak() {
        return redWinningStreak;
    }

    public void setRedWinningStreak(long redWinningStreak) {
        this.redWinningStreak = redWinningStreak;
    }

    public long getRedProfit() {
        return redProfit;
    }

    public void setRedProfit(long redProfit) {
        this.redProfit = redProfit;
    }

    public int getRedNumber() {
        return redNumber;
    }

    public void setRedNumber(int redNumber) {
        this.redNumber = redNumber;
    }

    public String getBlueAvatar() {
        return blueAvatar == null ? "" : blueAvatar;
    }

    public void setBlueAvatar(String blueAvatar) {
        this.blueAvatar = blueAvatar;
    }

    public String getBlueNick() {
        return blueNick == null ? "" : blueNick;
    }

    public void setBlueNick(String blueNick) {
        this.blueNick = blueNick;
    }

    public long getBlueBroadId() {
        return blueBroadId;
    }

    public void setBlueBroadId(long blueBroadId) {
        this.blueBroadId = blueBroadId;
    }

    public long getBlueRoomId() {
        return blueRoomId;
    }

    public void setBlueRoomId(long blueRoomId) {
        this.blueRoomId = blueRoomId;
    }

    public long getBlueLevel() {
        return blueLevel;
    }

    public void setBlueLevel(long blueLevel) {
        this.blueLevel = blueLevel;
    }

    public long getBlueWinningStreak() {
        return blueWinningStreak;
    }

    public void setBlueWinningStreak(long blueWinningStreak) {
        this.blueWinningStreak = blueWinningStreak;
    }

    public long getBlueProfit() {
        return blueProfit;
    }

    public void setBlueProfit(long blueProfit) {
        this.blueProfit = blueProfit;
    }

    public long getBlueNumber() {
        return blueNumber;
    }

    public void setBlueNumber(long blueNumber) {
        this.blueNumber = blueNumber;
    }


    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    /**
     * PK背景底板Url
     */
    public String getRoomPKPanel() {
        // Picks the panel image by pkType, so pkType 3 yields the static domain +
        // ".../pkIcon_3.png?v=" + tempTime. The version value changes only when tempTime is
        // recomputed.
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/pk/room/pc/skin/mobile/pkIcon_" + pkType + ".png?v=" + tempTime;
    }

    /**
     * Public and never set within this class, so it stays 0 unless code outside it assigns it.
     */
    public int indexInPkList;
}
