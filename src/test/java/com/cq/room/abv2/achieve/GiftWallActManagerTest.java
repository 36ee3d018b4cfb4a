/*
 * Feeds the gift-wall manager JSON room pushes through a stub provider and captures what it posts
 * on the app's event bus, keeping only keys with the gift-wall prefix. Each bus message is
 * recorded as its key suffix plus a compact rendering of its value. One string comparison then
 * checks both the order of the posted events and their contents.
 */
package com.cq.room.abv2.achieve;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.cq.lib.bus.RxEvent;
import com.cq.library.bus.BusMsg;
import com.cq.library.utils.Data2;
import com.cq.library.utils.Data3;
import com.cq.room.abv2.achieve.bean.AchieveGroup;
import com.cq.room.abv2.achieve.bean.AchieveSectionEntity;
import com.galnotec.live.app.TestApp;
import com.rensano.guojiel.appactivity.provider.IActProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Gift-wall pushes in a room become the wall's bus events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftWallActManagerTest {

    /**
     * Only getContext returns something here; sender and view group are null, so the handling
     * under test runs without them.
     */
    static class Provider implements IActProvider {
        public com.rensano.guojiel.appactivity.provider.ISender getSender() { return null; }
        public ViewGroup getViewGroup(String actId) { return null; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    /**
     * Renders a bus value: Data2 as first/second, Data3 as first/second/third, and anything else
     * cast to a List with each element shown as group, entry or "?"; a value of any other kind
     * would throw ClassCastException.
     */
    private static String show(Object value) {
        if (value instanceof Data2) return ((Data2) value).getFirst() + "/" + ((Data2) value).getSecond();
        if (value instanceof Data3) return ((Data3) value).getFirst() + "/" + ((Data3) value).getSecond() + "/" + ((Data3) value).getThird();
        List<String> out = new ArrayList<>();
        for (Object o : (List) value) out.add(o instanceof AchieveGroup ? "group" : o instanceof AchieveSectionEntity ? "entry" : "?");
        return out.toString();
    }

    @Test
    public void pushesBecomeCountLightNumberAndListEvents() throws Exception {
        List<String> events = new ArrayList<>();
        Disposable d = RxEvent.observeType(BusMsg.class)
                .filter(m -> m.getKey().startsWith("Fc-Activity-GiftWall-"))
                .subscribe(m -> events.add(m.getKey().substring(21) + " " + show(m.getValue())));
        GiftWallActManager manager = new GiftWallActManager();
        Provider provider = new Provider();

        // One progress push yields two events: wall 5's finishCount 2, then goods 35's light 1.
        manager.onMessage(provider, "FinishProgressChange", new JSONObject(
                "{\"message\":{\"w\":{\"5\":{\"finishCount\":2,\"goodsList\":{\"35\":{\"light\":1}}}}}}"));
        // A count push yields one event with wall, goods and number: 5/35/9.
        manager.onMessage(provider, "GiftCountChange", new JSONObject(
                "{\"message\":{\"w\":{\"5\":{\"goodsList\":{\"35\":{\"number\":9}}}}}}"));
        // Here message is a JSON string, not an object; wall 5 with goods 35 and 36 becomes a
        // group list with one group and a section list with three entries.
        manager.onMessage(provider, "Open", new JSONObject().put("message",
                "{\"giftWallInfo\":{\"5\":{\"giftWallId\":5,\"goodsList\":{\"35\":{},\"36\":{}}}}}"));
        // A message that is not JSON adds no event, and the call must not throw or the test fails.
        manager.onMessage(provider, "Open", new JSONObject().put("message", "not json"));
        // The bus subscription is disposed so it does not outlive the test or pick up later
        // events.
        d.dispose();

        assertEquals("[FinishCount 5/2, GoodsLight 5/35/1, GoodsNumber 5/35/9, AchieveGroupList [group], "
                + "AchieveSectionList [entry, entry, entry]]", events.toString());
    }
}
