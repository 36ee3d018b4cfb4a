/*
 * Caller-specific ranking data: the caller's own user entry, a two-slot number list, a remark, and
 * the list of goods. Getters turn these into display values, such as the first free item or a
 * price label.
 */
package com.rensano.dynamic.module.talk;

import androidx.annotation.Keep;

import com.galnotec.live.app.utils.DataUtil;

import java.util.List;

@Keep
public class TalkRankUserBean {

    private TalkUserBean userInfo; // 我的信息
    private List<Integer> numberList; // [0]-虐狗第一名本子数,[1]-虐狗本子数
    private String remark1; // 字段说明
    private List<Goods> goodsList;

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * 获取免费的道具
     *
     * @return null或者免费道具
     */
    public Goods getFreeGoods() {
        // An empty goods list returns null before the loop starts.
        if (DataUtil.isEmpty(goodsList)) {
            return null;
        }
        // Null entries are skipped and the first item priced 0 wins. For example, entries [null,
        // one priced 30, one priced 0, another priced 0] return the first item priced 0.
        for (Goods goods : goodsList) {
            if (goods == null) {
                continue;
            }
            if (goods.getPrice() == 0) {
                return goods;
            }
        }
        return null;
    }

    public String getRemark1() {
        return remark1;
    }

    /**
     * 虐狗第一名本子数
     */
    public int getFirstNumber() {
        // Reads entry 0 of numberList through DataUtil.getOrDefault, passing 1 as the fallback
        // value.
        return DataUtil.getOrDefault(0, numberList, 1);
    }

    /**
     * 虐狗本子数
     */
    public int getSecondNumber() {
        // Same lookup for entry 1, with 10 as the fallback value.
        return DataUtil.getOrDefault(1, numberList, 10);
    }


    public TalkUserBean getSelfInfo() {
        return userInfo;
    }

    @Keep
    public static class Goods {
        private String name;// 道具名称
        private String img;// 图标
        private String freeConsume;
        private long goodsId;// 道具唯一id
        private String freeMax;
        private int price;// 价格
        private int count;// 道具持有数量
        private int add;// 虐狗是否上榜新增
        public int getAdd() {
            return add;
        }

        public int getCount() {
            return count;
        }

        public String getFreeConsume() {
            return freeConsume;
        }

        public String getFreeMax() {
            return freeMax;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public void setAdd(int add) {
            this.add = add;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * A price of 0 shows the free label; any other price gets the currency suffix, so 30
         * becomes "30秀币".
         */
        public String getPriceText() {
            return price == 0 ? "免费" : (price + "秀币");
        }

    }

}
