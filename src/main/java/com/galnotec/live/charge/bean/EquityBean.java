/*
 * Describes an equity entry with an rmb amount and an activity rate. ActExtra.mixedTo pushes one
 * shared multiplier and remark onto every bean in a list, and getActRate and getActRemark read
 * them back.
 */
package com.galnotec.live.charge.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.text.DecimalFormat;
import java.util.List;

@Keep
public class EquityBean {
    private String name;
    private int objectId;
    private double rmb;
    private int type;
    private double actRate;
    private double actMultiple; // 倍率
    private String actRemark; //备注

    public double getActRate() {
        // Returns the rate scaled by the multiplier, so actRate 0.1 with multiple 2 gives 0.2. A
        // bean that never passed through mixedTo keeps actMultiple at 0 and returns 0.
        return actRate * actMultiple;
    }

    public String getActRemark() {
        return TextUtils.isEmpty(actRemark) ? "" : ", " + actRemark;
    }

    public String getFormatRmb() {
        // Keeps at most one decimal place, so 12.26 formats as 12.3 and 5.0 as 5.
        DecimalFormat format = new DecimalFormat("###.#");
        return format.format(rmb);
    }

    public String getName() {
        return name;
    }

    public int getObjectId() {
        return objectId;
    }

    public double getRmb() {
        return rmb;
    }

    public int getType() {
        return type;
    }

    public static void setActMultiple(EquityBean equityBean, double actMultiple) {
        equityBean.actMultiple = actMultiple;
    }

    public static void setActRemark(EquityBean equityBean, String actRemark) {
        equityBean.actRemark = actRemark;
    }

    @Keep
    public static class ActExtra {
        double multiple = 1;
        String remark = "";

        public void mixedTo(List<EquityBean> list) {
            if (list == null) return;
            for (EquityBean bean : list) {
                // Multiples below 1 are raised to 1, so mixing in never lowers a rate.
                EquityBean.setActMultiple(bean, Math.max(multiple, 1));
                EquityBean.setActRemark(bean, remark);
            }
        }
    }

}
