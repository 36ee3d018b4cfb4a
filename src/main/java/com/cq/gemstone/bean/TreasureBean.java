/*
 * Holds treasure state: a list of Base entries, the k and m progress integers and a short URL.
 * GemstoneController.bindTreasure reads all four. @Keep stops code shrinking from removing or
 * renaming the fields and accessors. shortUrl has a getter but no setter, so it can only be filled
 * without the setters.
 */
package com.cq.gemstone.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TreasureBean {

    private List<Base> initList;
    private int kProgress;
    private int mProgress;
    private String shortUrl;

    public List<Base> getInitList() {
        return initList;
    }

    public int getKProgress() {
        return kProgress;
    }

    public int getMProgress() {
        return mProgress;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setInitList(List<Base> initList) {
        this.initList = initList;
    }

    public void setKProgress(int kProgress) {
        this.kProgress = kProgress;
    }

    public void setMProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    @Keep
    public static class Base {

        private String name;
        private int mBase;
        private int experience;
        private int level;
        private int kBase;

        public String getName() {
            return name;
        }

        public int getMBase() {
            return mBase;
        }

        public int getExperience() {
            return experience;
        }

        /**
         * 等级
         */
        public int getLevel() {
            return level;
        }

        public int getKBase() {
            return kBase;
        }

        /**
         * experience is divided by 10000 with integer division, so 25000 shows as 2W and any value
         * under 10000 shows as 0W. A null name prints as the text null.
         */
        public CharSequence getHelpTxt() {
            return String.format("开启%s,主播可获得%sW经验值。", name, experience/10000);
        }
    }

}
