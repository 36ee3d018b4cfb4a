/*
 * Holds the common profile of a user as a serializable bean that the login and room user classes
 * extend, including ids, nickname, avatar, gender, level, noble marks, role and nickname colour.
 * Several getters return display fallbacks instead of raw values: city and signature get fixed
 * placeholder text when blank, gender collapses to 1 or 2, and the nickname can be shortened or
 * coloured. Equality and hashing use only userId, so two instances of the same class with the same
 * userId are equal whatever their other fields hold.
 */
package com.galnotec.live.user.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cq.library.utils.StringExKt;
import com.galnotec.live.app.BaseBean;

/**
 * @ function: 用户
 */

public class Xiu8User extends BaseBean {
    private static final long serialVersionUID = -8857765835127368477L;
    public static final int ROLE_MYSTERY = 12;

    private long coolId;
    private long userId;
    /**
     * Defaults to an empty string, so getShortNickName can call length on a new instance before
     * any setter runs.
     */
    private String nickName = "";
    private String avatar = "";
    private int gender;
    private String signInfo;// 签名

    private int level;
    private int consumeStar;
    private String city; // 城市
    private int nobleLevel;
    private int nobleMarkId;

    private String nickColor; // 昵称颜色
    /**
     * Protected so subclasses can read and assign the role directly; isMystery compares it with
     * ROLE_MYSTERY.
     */
    protected int role;


    /**
     * Colours the whole nickname only when isSpecialNick is true, by parsing nickColor with
     * Color.parseColor. If no colour is set, or the parse throws on an unrecognised colour string,
     * it returns the plain nickname instead.
     */
    private CharSequence colorNick() {
        int color;
        String nickName = getNickName();

        if (isSpecialNick()) {
            try {
                color = Color.parseColor(getNickColor());
                SpannableString ss = new SpannableString(nickName);
                // The span covers index 0 to the full length. EXCLUSIVE_EXCLUSIVE means text
                // inserted later at either edge is not coloured.
                ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            } catch (Exception e) {
                return nickName;
            }
        } else {
            return nickName;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Xiu8User xiu8User = (Xiu8User) o;

        // Only userId is compared. Because of the getClass check above, a Xiu8User and a
        // Xiu8RoomUser with the same userId are not equal.
        return userId == xiu8User.userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        // A null or blank city is replaced by a fixed placeholder string, so this getter never
        // returns the raw blank value.
        if (!StringExKt.isNullOrBlank(city)) {
            return city;
        } else {
            return "难道在火星吗？";
        }
    }

    public int getConsumeStar() {
        return consumeStar;
    }

    public long getCoolId() { return coolId; }

    public int getGender() {
        // A stored 1 stays 1, and every other value, including the default 0, is reported as 2.
        return gender == 1 ? 1 : 2;
    }

    public int getLevel() {
        return level;
    }

    public String getNickColor() {
        return nickColor;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }


    public int getNobleMarkId() {
        return nobleMarkId;
    }

    public int getRole() {
        return role;
    }

    public String getShortNickName() {
        // For a 10-character name, the length is over 7, so the first 6 characters plus "..." are
        // returned (9 characters). A name of exactly 7 characters is returned whole.
        if (nickName.length() > 7) {
            return nickName.substring(0, 6) + "...";
        } else {
            return nickName;
        }
    }

    public String getSignInfo() {
        if (!StringExKt.isNullOrBlank(signInfo)) {
            return signInfo;
        } else {
            return "TA 很懒, 什么也没留下";
        }
    }

    /**
     * Returns the raw signature, which may be null or blank, unlike getSignInfo with its
     * placeholder.
     */
    public String getSignInfoStr() {
        return signInfo;
    }

    public final CharSequence getSpecialNickName() {
        return colorNick();
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of userId, the same way Long.hashCode does, so it matches
        // equals, which also uses only userId.
        return (int) (userId ^ (userId >>> 32));
    }

    public boolean isGui() {
        // A nobleMarkId of 2 makes this true and 1 makes isXiu true; any other value, including
        // the default 0, makes both false.
        return nobleMarkId == 2;
    }

    public boolean isMystery() {
        return role == ROLE_MYSTERY;
    }

    public final boolean isSpecialNick() {
        // True for any non-empty nickColor, even one that cannot be parsed; colorNick handles that
        // case by falling back to plain text.
        return !TextUtils.isEmpty(getNickColor());
    }

    public boolean isXiu() {
        return nobleMarkId == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsumeStar(int consumeStar) {
        this.consumeStar = consumeStar;
    }

    public void setCoolId(long coolId) { this.coolId = coolId; }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickColor(String nickColor) {
        this.nickColor = nickColor;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }


    public void setNobleMarkId(int nobleMarkId) {
        this.nobleMarkId = nobleMarkId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
