/*
 * Checks that the ranking model pads short or failed results to ten rows, split into three on top
 * and seven below, and that the winner ticker formats each winner, cutting a long name to six
 * characters plus "...".
 */
package com.cq.business.tul.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The dragon-slash ranking page: ten rows split into the top three and the rest, padded with placeholders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TulModelTest {

    /**
     * Builds a ranked row whose name and fourth value derive from the id and rank, so each test
     * row is distinct.
     */
    private static PlayRankItem row(long userId, int rank) {
        return new PlayRankItem(userId, "u" + userId, "", rank * 100, rank);
    }

    @Test
    public void shortListsArePaddedToTen() {
        PlayRank four = TulModel.INSTANCE.fillRankList(new PlayRank(
                new ArrayList<>(Arrays.asList(row(1, 1), row(2, 2), row(3, 3), row(4, 4))),
                new PlayRankItem(), Collections.emptyList(), Collections.emptyList()));
        assertEquals(10, four.getList().size());
        assertEquals(3, four.getTop3().size());
        assertEquals(7, four.getSeven().size());
        assertEquals(4L, four.getSeven().get(0).getUserId());
        // Four real rows fill the top three and the first of the seven, so padding starts at the
        // fifth slot; its user id is -66 and it continues the rank numbering with rank 5.
        assertEquals(-66L, four.getSeven().get(1).getUserId());
        assertEquals(5, four.getSeven().get(1).getRank());

        // a failed request still shows ten placeholder rows
        PlayRank failed = TulModel.INSTANCE.fillRankList(TulModel.INSTANCE.defaultRank(new RuntimeException()));
        assertEquals(10, failed.getList().size());
        assertEquals(-66L, failed.getFirst().getUserId());
    }

    @Test
    public void winnerTickerShortensLongNames() {
        assertEquals(Arrays.asList("恭喜 一二三四五六... 屠龙成功获得宝箱x1", "恭喜 阿龙 屠龙成功获得金币x5"),
                TulModel.INSTANCE.buildNewsMessages(Arrays.asList(
                        new NewsItem("一二三四五六七", "宝箱x1"), new NewsItem("阿龙", "金币x5"))));
    }
}
