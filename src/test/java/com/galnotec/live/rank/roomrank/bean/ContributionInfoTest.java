/*
 * Checks that ContributionInfo.sort orders entries by amount plus weight, largest first.
 */
package com.galnotec.live.rank.roomrank.bean;

import static org.junit.Assert.assertEquals;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ranking entries sorted by what they add up to, amount and weight, largest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ContributionInfoTest {

    /**
     * Builds an entry with only the three fields that the sort reads, plus the id used to check
     * the order.
     */
    private static ContributionInfo entry(long userId, long amount, long weight) {
        ContributionInfo info = new ContributionInfo();
        info.setUserId(userId);
        info.setAmount(amount);
        info.setWeight(weight);
        return info;
    }

    @Test
    public void sortsByAmountPlusWeightLargestFirst() {
        // The sums are user 1: 3+3=6, user 2: 5+0=5, user 3: 4+4=8, giving the order 3, 1, 2. User
        // 2 has the largest amount on its own yet comes last, which shows the sort uses the sum
        // and not the amount.
        List<ContributionInfo> list = new ArrayList<>(Arrays.asList(entry(1, 3, 3), entry(2, 5, 0), entry(3, 4, 4)));
        ContributionInfo.sort(list);
        List<Long> order = new ArrayList<>();
        for (ContributionInfo info : list) order.add(info.getUserId());
        assertEquals(Arrays.asList(3L, 1L, 2L), order);
    }
}
