/*
 * Data holder for an owned car whose getters turn raw values into display strings. Expiry becomes
 * a day/hour countdown, the acquisition time becomes a dated label, and the price getters choose
 * between a limited-time label and an original-price label. Integer flags are exposed as booleans.
 * The two static formatters are public, so subclass entries reuse them.
 */
package com.galnotec.live.wear.bean;

import com.galnotec.live.app.WboBean;
import com.galnotec.live.room.giftflash.beans.FlashExtendBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCarListBean extends WboBean{

    private String button;
    private long carExpire;
    private int carId;
    private int carLevel;
    private String carName;
    private int isRenew;
    private int isSale;
    private long price;
    private String remark;
    private int state;
    private long discountPrice;
    private List<FlashExtendBean> extend;
    private long time;

    /**
     * Any nonzero value counts as on sale.
     */
    public boolean IsSale(){
        return this.isSale != 0;
    }

    public String getButton() {
        return button;
    }

    public String getCarExpire() {
        return formatTime(carExpire);
    }

    public int getCarId() {
        return carId;
    }

    public int getCarLevelI() {
        return carLevel;
    }

    public String getCarName() {
        return carName;
    }

    public long getDiscountPrice() {
        // Returns discountPrice when it differs from price, otherwise price.
        if (price != discountPrice){
            return discountPrice;
        }else {
            return price;
        }
    }

    /**
     * Example: price 100 with discountPrice 80 gives the limited-time label with 80. When both are
     * 100, it gives the original-price label with 100.
     */
    public String getDiscountPrices(){

        if (price != discountPrice){
            return "限时价：" + discountPrice + "秀币/秀钻";
        }else {
            return "原价：" +price + "秀币/秀钻";
        }
    }

    public List<FlashExtendBean> getExtend() {
        return extend;
    }

    public boolean getIsRenew(){
        return this.isRenew != 0;
    }

    public long getPrice() {
        return price;
    }

    public String getPrices(){
        return "原价：" +price + "秀币/秀钻";
    }
    public String getRemark() {
        return remark;
    }

    /**
     * True only when state is exactly 1; any other value reads as false.
     */
    public boolean getState() {
        return state == 1;
    }


    public String getTime(){
        return timeStamp2Date(time);
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCarExpire(long carExpire) {
        this.carExpire = carExpire;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarLevel(int carLevel) {
        this.carLevel = carLevel;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setExtend(List<FlashExtendBean> extend) {
        this.extend = extend;
    }

    public void setIsRenew(int IsRenew) {
        isRenew = IsRenew;
    }


    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private String linkUrl;
    private String version;

    /**
     * Splits a millisecond duration into whole days, then whole hours of the remainder. Example:
     * 90,000,000 ms gives 1 day, a 3,600,000 ms remainder and 1 hour, which renders as 1天1小时.
     * Below about one negative day, day is negative, so the day part is skipped and hours come
     * from the full value.
     */
    public static String formatTime(long time) {
        StringBuilder sb = new StringBuilder();
        long day = time / (3600 * 24 * 1000);
        if (day >= 0) {
            sb.append(day).append("天");
            time = time % (3600 * 24 * 1000);
        }
        long hour = time / (60 * 60 * 1000);

        // show at least one hour when less than an hour remains
        long minute = hour;
        // Holds the hour count. It is raised to 1 only when both days and hours are zero, so an
        // expiry under an hour still shows one hour.
        if (day == 0 && minute == 0) {
            minute = 1;
        }
        sb.append(minute).append("小时");
        return "过期倒计时：" + sb.toString();
    }

    /**
     * Treats time as epoch milliseconds and formats it as yyyy-MM-dd in the default time zone,
     * behind the acquisition label. The string round trip yields the same long.
     */
    public static String timeStamp2Date(long time){
        String date = "";
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date1 = new Date(Long.parseLong(String.valueOf(time)));
        date = sdf.format(date1);
        return "获得时间：" + date;
    }


    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
