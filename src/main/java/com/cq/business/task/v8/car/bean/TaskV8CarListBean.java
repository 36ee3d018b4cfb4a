/*
 * Holds one car entry and turns its raw fields into display text. Durations become day/hour
 * countdowns, timestamps become dates, prices get currency labels, and int flags become booleans.
 * The two static formatters are also called by the subclass's nested license entries, so changing
 * their output changes both car and license displays.
 */
package com.cq.business.task.v8.car.bean;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class TaskV8CarListBean {

    private int carId;
    private long carExpire;
    private String version;
    private String button;
    private int carLevel;
    private String carName;
    private long price;
    private long discountPrice;
    private String linkUrl;
    private String remark;
    private int state;
    private long time;
    private int isSale;
    private int isRenew;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    /**
     * Returns countdown text instead of the stored value, treating carExpire as milliseconds
     * remaining.
     */
    public String getCarExpire() {
        return formatTime(carExpire);
    }

    //格式化时间显示
    public static String formatTime(long time) {
        // time is a duration in milliseconds, split into whole days and the whole hours left over.
        // For example, 90000000 is 1 day (86400000) with 3600000 remaining, giving 1天1小时.
        StringBuilder sb = new StringBuilder();
        long h;
        long day = time / (24 * 3600 * 1000);
        if (day >= 0) {
            sb.append(day).append("天");
            time = time % (24 * 3600 * 1000);
        }
        h = time / (3600 * 1000);
        // When both days and hours are zero, one hour is shown, so anything under an hour reads
        // 0天1小时 instead of 0天0小时.
        h = day == 0 && h == 0 ? 1 : h;
        sb.append(h).append("小时");
        return "过期倒计时：" + sb.toString();
    }

    public void setCarExpire(long carExpire) {
        this.carExpire = carExpire;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public int getCarLevelI() {
        return carLevel;
    }

    public void setCarLevel(int carLevel) {
        this.carLevel = carLevel;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getPrices() {
        // For example, a price of 500 gives 原价：500秀币/秀钻.
        return "原价：" + price + "秀币/秀钻";
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getDiscountPrice() {
        return price == discountPrice ? price : discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountPrices() {
        // Equal prices get the original-price label; otherwise the limited-time label shows
        // discountPrice. For example, price 500 and discountPrice 300 give 限时价：300秀币/秀钻.
        return price == discountPrice ? "原价：" + price + "秀币/秀钻" : "限时价：" + discountPrice + "秀币/秀钻";
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getState() {
        // Only a state of 1 is true; every other value, including 2, is false.
        return state == 1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTime() {
        return timeStamp2Date(time);
    }

    /**
     * time is epoch milliseconds, printed as yyyy-MM-dd in the device's default time zone because
     * SimpleDateFormat uses that zone when none is set.
     */
    public static String timeStamp2Date(long time) {
        // 根据时间戳创建时间
        Date date = new Date(Long.parseLong(String.valueOf(time)));
        // 对时间格式进行格式化
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 返回字符串
        return "获得时间：" + simpleDateFormat.format(date);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean IsSale() {
        // Any nonzero value counts as on sale, and getIsRenew below follows the same rule.
        return isSale != 0;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public boolean getIsRenew() {
        return isRenew != 0;
    }

    public void setIsRenew(int isRenew) {
        this.isRenew = isRenew;
    }
}
