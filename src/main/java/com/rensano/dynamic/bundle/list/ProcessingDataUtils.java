/*
 * Turns a like or comment count into a short display label. Zero or negative counts show a word
 * chosen by codeType, counts under 1000 show as a whole number, and larger counts are scaled to
 * thousands ("k") or ten-thousands ("w") with one decimal, rounded down.
 */
package com.rensano.dynamic.bundle.list;

import java.math.BigDecimal;

public class ProcessingDataUtils {
    public static final int CHECKDATAANSWER = 2;
    public static final int CHECKDATALAUD = 1;

    /**
     * Example: (CHECKDATALAUD, 1999) gives 1.999 thousands, floored to 1.9, so "1.9k"; (any type,
     * 25000) gives "2.5w"; a zero count with a codeType other than 1 or 2 gives an empty string.
     */
    public static String processingData(int codeType, double value) {
        String suffixStr = "";
        if (value <= 0) {
            value = 0;
        }
        double numValue = 0;
        if (value == 0) {
            switch (codeType) {
                case CHECKDATALAUD:
                    suffixStr = "赞";
                    break;
                case CHECKDATAANSWER:
                    suffixStr = "评论";
                    break;
                default:
                    break;
            }
        } else if ((value > 0) && (value < 1000)) {
            // The fraction is cut off by the int cast, so 123.7 shows as "123".
            suffixStr = (int) value + "";
        } else {
            // Exactly 10000 falls in the next branch and shows "1.0w".
            if ((value >= 1000) && (value < 10000)) {
                numValue = value / 1000;
                suffixStr = "k";
            } else if (value >= 10000) {
                numValue = value / 10000;
                suffixStr = "w";
            }
            // ROUND_FLOOR keeps a label from rounding up past the real count, so 9999 shows as
            // "9.9k" rather than "10.0k".
            suffixStr = BigDecimal.valueOf(numValue).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue() + suffixStr;
        }
        return suffixStr;
    }
}
