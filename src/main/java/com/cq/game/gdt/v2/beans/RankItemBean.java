/*
 * One ranked entry in PoolInfoBean's list, holding amount, money, nickname and avatar url;
 * PoolInfoBean measures its gap against the third entry's amount.
 */
package com.cq.game.gdt.v2.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

@Keep
public class RankItemBean {

    private long amount;
    private int money;
    private String nick;
    /**
     * Gson fills url from either a "url" or an "avatar" JSON key.
     */
    @SerializedName(value = "url", alternate = {"avatar"})
    private String url;

    public long getAmount() {
        return amount;
    }

    /**
     * Groups digits with the default locale's separator, e.g. money 25000 gives 25,000 under an
     * English locale.
     */
    public String getFormatMoney(){
        return new DecimalFormat("###,###").format(getMoney());
    }

    public int getMoney() {
        return money;
    }

    public String getNick() {
        return nick;
    }

    public String getUrl() {
        return url;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

}
