/*
 * Checks the label lookups for recharge sources: money_error keys that carry a source in braces,
 * plain keys, and null.
 */
package com.galnotec.live.charge.ann;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Source keys of the recharge entry points and balance popups become readable labels. */
public class ChargeHSAnnTest {

    @Test
    public void sourceKeysMapToLabelsWithCatchAlls() {
        ChargeHSAnn ann = ChargeHSAnn.INSTANCE;
        assertEquals("奇妙彩盒余额不足弹窗", ann.getMoneyErrorDesc("money_error{/proxy/activity/blindbox/v2/draw}"));
        assertEquals("奇妙金蛋余额不足弹窗", ann.getMoneyErrorDesc("money_error{JoyEggSmashEgg}"));
        assertEquals("其他", ann.getMoneyErrorDesc(null));

        assertEquals("余额不足弹窗", ann.getFromDesc("money_error{Gift}"));
        assertEquals("任务去充值", ann.getFromDesc("task_center"));
        // getFromDesc falls back to an empty label for unknown keys and null, whereas
        // getMoneyErrorDesc falls back to 其他.
        assertEquals("", ann.getFromDesc("banner"));
        assertEquals("", ann.getFromDesc(null));
    }
}
