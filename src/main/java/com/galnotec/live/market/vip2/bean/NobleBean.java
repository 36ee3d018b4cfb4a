/*
 * Holds the display data for one noble tier: its level, several name and image strings, and two
 * lists of item beans. The level is exposed both by its own getter and through NobleLevel, so the
 * tier can be handled by level alongside sale entries.
 */
package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NobleBean implements NobleLevel {
     private int nobleLevel;
     private String hintName;
     private String topName;
     private String topImage;
     private String tabName;

     private List<NobleClickBean> clickList;
     private List<NobleListBean> list;

    public List<NobleClickBean> getClickList() {
        return clickList;
    }

    public String getHintName() {
        return hintName;
    }

    public List<NobleListBean> getList() {
        return list;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTopImage() {
        return topImage;
    }

    public String getTopName() {
        return topName;
    }

    public void setClickList(List<NobleClickBean> clickList) {
        this.clickList = clickList;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public void setList(List<NobleListBean> list) {
        this.list = list;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    /**
     * True only for levels 2 to 7 inclusive. For example, level 1 gives false, level 7 gives true,
     * and level 8 gives false.
     */
    public boolean canPlaySVGA(){
        return nobleLevel > 1 && nobleLevel <= 7;
    }

    @Override
    public int getNobleLv() {
        return nobleLevel;
    }

    /**
     * Writes the same field as setNobleLevel, so both setter pairs and both getters always agree.
     */
    public void setNobleLv(int nobleLv) {
        this.nobleLevel = nobleLv;
    }
}
