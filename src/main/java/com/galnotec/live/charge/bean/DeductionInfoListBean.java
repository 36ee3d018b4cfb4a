/*
 * Builds a list of deduction entries on BaseListBean, with DeductionInfoBean as the element type,
 * plus a list-level remark. empty returns a fresh instance with no entries set here and no remark.
 * Entries compare by goodsId alone, so list lookups and hash-based collections treat two entries
 * for the same goods as equal, whatever their count or amounts.
 */
package com.galnotec.live.charge.bean;

import androidx.annotation.Keep;

import com.cq.lib.xok.bean.BaseListBean;
import com.galnotec.live.app.IKeeper;

import java.util.Objects;

@Keep
public class DeductionInfoListBean extends BaseListBean<DeductionInfoListBean.DeductionInfoBean> {
    private String remark;

    public static DeductionInfoListBean empty() {
        return new DeductionInfoListBean();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public static class DeductionInfoBean implements IKeeper {
        private String goodsId;
        private int num;
        private int deductAmount;
        private String remark;
        private int amount;    //余额

        public DeductionInfoBean() {
        }

        public DeductionInfoBean(String goodsId, int num, int deductAmount,
                                 String remark, int amount) {
            this.goodsId = goodsId;
            this.num = num;
            this.deductAmount = deductAmount;
            this.remark = remark;
            this.amount = amount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeductionInfoBean that = (DeductionInfoBean) o;
            // Only goodsId decides equality, and a null goodsId here throws NullPointerException.
            // hashCode hashes the same single field, which keeps equals and hashCode consistent.
            return goodsId.equals(that.goodsId);
        }

        public int getAmount() {
            return amount;
        }

        public int getDeductAmount() {
            return deductAmount;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public int getNum() {
            return num;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public int hashCode() {
            return Objects.hash(goodsId);
        }

        /**
         * num is the only field with a setter, so an entry's count can change in place without
         * changing its equality or hash.
         */
        public void setNum(int num) {
            this.num = num;
        }
    }
}
