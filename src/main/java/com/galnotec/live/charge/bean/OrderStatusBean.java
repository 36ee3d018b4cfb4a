/*
 * Models an order status result: states drives the wait, success and failure checks, and award
 * arrives as a JSON string. parseAward turns that string into a Goods list, which getAward then
 * returns; before that call the list is null unless it was filled some other way. Goods implements
 * Parcelable, so award items can be passed through a Parcel. Goods also builds two styled text
 * forms from its name, count and unit.
 */
package com.galnotec.live.charge.bean;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.cq.library.json.JsonUtils;
import com.cq.library.utils.SpanHelper;
import com.galnotec.live.app.IKeeper;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusBean implements IKeeper {

    /**
     * states : 0 等待，1 成功，2 失败
     * isFirstRecharge: 1 首充
     * interval：单次查询间隔
     * typeCode：渠道支付类型
     */

    private int states;
    private String prompt;
    private String award;
    private ArrayList<Goods> awardArrayList;
    private int isFirstRecharge;
    private int interval;
    private String typeCode;

    public ArrayList<Goods> getAward() {
        return awardArrayList;
    }

    public int getInterval() {
        return interval;
    }

    public String getPrompt() {
        // When typeCode is 18 and the order succeeded, a fixed success prompt replaces the stored
        // prompt; every other case returns prompt unchanged.
        if ("18".equals(typeCode) && isSuccess()) {
            return "支付成功";
        }
        return prompt;
    }

    public boolean isFailed() {
        return states == 2;
    }

    public boolean isFirstRecharge() {
        return isFirstRecharge == 1;
    }

    public boolean isSuccess() {
        return states == 1;
    }

    public boolean isWait() {
        return states == 0;
    }

    public void parseAward() {
        // Each call replaces awardArrayList with a fresh parse of award.
        List<Goods> goodsList = JsonUtils.jsonToList(award, Goods[].class);
        //解析得到的列表可能不支持修改，复制为 ArrayList
        awardArrayList = new ArrayList<>(goodsList);
    }

    public static class Goods implements IKeeper, Parcelable{

        private String goodsName;
        private int goodsCount;
        private String goodsUrl;
        private String unit; // 单位

        public int getGoodsCount() {
            return goodsCount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public int getIsHighLight() {
            return isHighLight;
        }

        private int isHighLight; // 1 表示高亮显示
        public Goods() { }

        public CharSequence getRemark1() {
            // Plain concatenation, so name Rose, count 3 and unit pcs give Rose3pcs; when
            // isHighLight is 1, the same text is colored and made bold.
            CharSequence text = getGoodsName() + getGoodsCount() + getUnit();
            if (getIsHighLight() == 1) {
                text = SpanHelper.create().text(text).foregroundColor(0xFFFFE932).style(Typeface.BOLD).build();
            }
            return text;
        }
        public CharSequence getRemark2() {
            // Orders the parts as count, unit, name, so 3, pcs and Rose give 3pcsRose; the color
            // is set right after the count text.
            return SpanHelper.create().text(String.valueOf(getGoodsCount())).foregroundColor(0xFFFF3C6B).append(getUnit()).append(getGoodsName()).build();
        }

        public String getUnit() { // 为空时返回空字符串
            return unit == null ? "" : unit;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: name, count, url, unit,
         * highlight. Changing one side without the other shifts every later field.
         */
        public Goods(Parcel in) {
            goodsName = in.readString();
            goodsCount = in.readInt();
            goodsUrl = in.readString();
            unit = in.readString();
            isHighLight = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsName);
            dest.writeInt(goodsCount);
            dest.writeString(goodsUrl);
            dest.writeString(unit);
            dest.writeInt(isHighLight);
        }

        /**
         * Parcelable requires this so Android can rebuild single Goods and Goods arrays from a
         * Parcel.
         */
        public static final Creator<Goods> CREATOR = new Creator<Goods>() {
            @Override
            public Goods createFromParcel(Parcel in) {
                return new Goods(in);
            }

            @Override
            public Goods[] newArray(int size) {
                return new Goods[size];
            }
        };
    }
}
