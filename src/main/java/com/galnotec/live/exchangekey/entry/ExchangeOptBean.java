/*
 * Holds the result of a successful exchange: a content string, a sortLink string and a list of
 * rewards. Each reward has a remark and an image URL, which ExchangeSucessAdapter displays.
 */
package com.galnotec.live.exchangekey.entry;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExchangeOptBean {
    private String content;
    private String sortLink;
    /**
     * The setter stores the given reference as is, and the getter returns that same list.
     */
    private List<ListBean> list;

    public String getContent() {
        return content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getSortLink() {
        return sortLink;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSortLink(String sortLink) {
        this.sortLink = sortLink;
    }

    @Keep
    public static class ListBean {
        /**
         * Either field may be empty; the adapter then clears the matching view.
         */
        private String goodsRemark;
        private String goodsUrl;

        public String getGoodsRemark() {
            return goodsRemark;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsRemark(String goodsRemark) {
            this.goodsRemark = goodsRemark;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }
    }
}
