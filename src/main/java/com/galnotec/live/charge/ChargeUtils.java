package com.galnotec.live.charge;

import java.math.BigDecimal;

/**
 * Number formatting of the recharge page: money in yuan keeps up to two decimals without trailing
 * zeros (6 gives "6", 6.5 gives "6.5"), coin amounts are whole numbers.
 */
public class ChargeUtils {

    public static String formatMoney(double money) {
        BigDecimal value = BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros();
        return value.toPlainString();
    }

    public static String formatAmount(Double amount) {
        if (amount == null) {
            return "0";
        }
        return formatCoin(amount);
    }

    public static String formatCoin(double coin) {
        return String.valueOf((long) coin);
    }
}
