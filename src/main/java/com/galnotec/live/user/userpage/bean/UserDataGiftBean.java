/*
 * Gift collection result: a list of gifts and a total count held as a String. Nothing here ties
 * totalNumber to the list length, so callers should not assume they match.
 */
package com.galnotec.live.user.userpage.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class UserDataGiftBean extends WboBean {
    private List<ListBean> list;
    private String totalNumber;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Shown through IUserDataBean as giftName and giftImg; goodsId is kept for other uses and is
     * not part of that interface.
     */
    public static class ListBean extends WboBean implements IUserDataBean{
        private String giftImg;
        private String giftName;
        private String goodsId;

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        @Override
        public String getName() {
            return giftName;
        }

        /**
         * The image URL given to the adapter is the raw giftImg value.
         */
        @Override
        public String getUrl() {
            return giftImg;
        }
    }
}
