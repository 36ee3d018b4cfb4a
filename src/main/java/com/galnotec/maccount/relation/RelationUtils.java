/*
 * Static helpers for the account-relation screens: builders for rounded or square solid and
 * gradient backgrounds, a date formatter, and a mapping from login type to a register icon. Corner
 * radii are converted from dp to pixels using the app context at call time.
 */
package com.galnotec.maccount.relation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.medals.ShapeUtils;
import com.rensano.android.activity.R;

import java.util.Calendar;
import java.util.Date;

public class RelationUtils {

    public static GradientDrawable createGradientBg(){
        // The same 20dp radius is passed for all four corner arguments, between two different
        // colours.
        int radius = AppExtKt.dipToPx(AppExtKt.appContext,20.0f);
        return ShapeUtils.createTopBottomGradient(1.0f, Color.parseColor("#FFFF8853"),Color.parseColor("#FFFF3E7E"),radius,radius,radius,radius);
    }

    public static GradientDrawable createBottomGrayRoundBg(){
        int radius = AppExtKt.dipToPx(AppExtKt.appContext,10.0f);
        // Only the last two corner arguments get the radius and the first two are 0. The same
        // colour is given as both ends, so the fill is flat.
        return ShapeUtils.createTopBottomGradient(1.0f, Color.parseColor("#ffdbdce2"),Color.parseColor("#ffdbdce2"),0,0,radius,radius);
    }
    public static GradientDrawable createBottomWhiteRoundBg(){
        int radius = AppExtKt.dipToPx(AppExtKt.appContext,10.0f);
        return ShapeUtils.createTopBottomGradient(1.0f, Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"),0,0,radius,radius);
    }

    public static GradientDrawable createWhiteRoundBg(){
        int radius = AppExtKt.dipToPx(AppExtKt.appContext,10.0f);
        return ShapeUtils.createTopBottomGradient(1.0f, Color.parseColor("#ffffff"),Color.parseColor("#ffffff"),radius,radius,radius,radius);
    }

    public static GradientDrawable createGrayRectBg(){
        // All corner arguments are 0, giving square corners.
        return ShapeUtils.createTopBottomGradient(1.0f, Color.parseColor("#ffdbdce2"),Color.parseColor("#ffdbdce2"),0,0,0,0);
    }

    public static GradientDrawable createWhiteRectBg(){
        return ShapeUtils.createTopBottomGradient(1.0f, Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"),0,0,0,0);
    }

    /**
     * Uses the device's default time zone via Calendar.getInstance, so the same millisecond value
     * can give a different day on another device. For example, 0 gives 1970-01-01 in UTC.
     */
    public static String formatDate(long date) {
        // 创建 Date 对象
        Date dateObj = new Date(date);

        // 使用 Calendar 类获取年、月和日
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateObj);

        int month = calendar.get(Calendar.MONTH) + 1; // 月份从 0 开始，需要加 1
        int day = calendar.get(Calendar.DATE);

        // 格式化输出
        return calendar.get(Calendar.YEAR) + "-" + padZero(month) + "-" + padZero(day);
    }

    public static String padZero(int number) {
        // Pads only values below 10. For example, 7 becomes "07", 12 stays "12", and a negative
        // such as -3 becomes "0-3".
        return (number < 10) ? "0" + number : "" + number;
    }

    public static int getRegisterIconRes(int loginType) {
        switch (loginType) {
            case 1:
                return R.drawable.maccount_register_wx;
            case 2:
                return R.drawable.maccount_register_qq;
            case 3:
                return R.drawable.maccount_register_wb;
            case 4:
                return R.drawable.maccount_register_baidu;
            // Types 5, 6, 8, 11 and any unlisted value share the default icon, while 7 and 12 both
            // map to the phone icon.
            case 5:
            case 6:
            case 8:
            case 11:
            default:
                return R.drawable.maccount_register_mht;
            case 7:
            case 12:
                return R.drawable.maccount_register_phone;
            case 9:
                return R.drawable.maccount_register_facebook;
            case 10:
                return R.drawable.maccount_register_google;
            case 13:
                return R.drawable.maccount_register_apple;
        }
    }
}
