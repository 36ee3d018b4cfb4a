/*
 * Updates the two balances held by the gemstone controller from a prop message: mBalance becomes
 * the gem count and kBalance becomes the gold key count.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

@NBSInstrumented
public class ActTreasureV2Prop extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Both values are read before posting, so only the two longs are captured for the
        // main-scheduler task.
        long mBalance = JsonUtils.getLong(json, "mBalance");
        long kBalance = JsonUtils.getLong(json, "kBalance");
        XScheduler.getMainScheduler().post(() -> updateBalances(presenter, mBalance, kBalance));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public static void updateBalances(SocketIOPresenter presenter, long mBalance, long kBalance) {
        // The gem count is set before the key count, both within the same main-scheduler task.
        presenter.getGemstoneController().setGemPicCount(mBalance);
        presenter.getGemstoneController().setGoldKeyCount(kBalance);
    }
}
