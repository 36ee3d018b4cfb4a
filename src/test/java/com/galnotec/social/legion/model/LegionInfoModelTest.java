/*
 * Drives LegionInfoModel and LegionOperateModel against an in-process test backend logged in as a
 * legion's owner. The rename is checked on the backend's own Legion record, and the declaration by
 * the value the call returns. Rewards are checked against a month score of 30: a 20-point reward
 * succeeds, a further 11 fails, and the used score stays at 20.
 */
package com.galnotec.social.legion.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner's legion edits and rewards: a renamed legion keeps its name, and points go out only while the legion's points last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegionInfoModelTest {

    @Test
    public void theOwnerRenamesAndHandsOutOnlyThePointsGathered() throws Exception {
        // The nanoTime suffix makes each run log in under a device name no earlier run used.
        BackendServer server = RoomTestBackend.loggedIn("legion-owner-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        ScreensSocialApis.Legion legion = apis.addLegion(me, "旧名" + me);
        // Seeds month(0) with 30 points, the figure fetchRewardParent then reports as the total
        // score.
        legion.monthScores.put(ScreensSocialApis.month(0), 30L);
        LegionInfoModel info = new LegionInfoModel();

        info.updateName("新名" + me).blockingFirst();
        assertEquals("新名" + me, legion.name);
        assertEquals("宣言", info.updateAutograph("宣言").blockingFirst());

        assertEquals(30, info.fetchRewardParent().blockingFirst().getTotalScore());
        LegionOperateModel operate = new LegionOperateModel();
        assertEquals(Long.valueOf(20), operate.rewardTarget(me, 20).blockingFirst());
        // Success is mapped to null and an error to its Throwable, so one blockingFirst shows
        // which happened; 20 already given plus 11 is 31, more than the 30 gathered, so an error
        // is expected.
        Throwable tooMuch = operate.rewardTarget(me, 11).map(n -> (Throwable) null).onErrorReturn(e -> e).blockingFirst();
        assertTrue(tooMuch != null);
        // The refused reward is not counted; only the 20 handed out show as used.
        assertEquals(20, info.fetchRewardParent().blockingFirst().getUseScore());
    }
}
