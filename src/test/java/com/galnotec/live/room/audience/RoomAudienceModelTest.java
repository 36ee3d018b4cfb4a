/*
 * Feeds two pages of audience JSON into the model and checks its order, its removal of duplicates
 * and how it reacts to a live weight change.
 */
package com.galnotec.live.room.audience;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galnotec.live.room.chat.chatbean.RoomUserWeight;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The audience list: role 255 first, then weight, each user once across pages, and live weight changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomAudienceModelTest {

    private static String user(long id, int role, long weight) {
        return "{\"userId\":" + id + ",\"roomRole\":" + role + ",\"weight\":" + weight + "}";
    }

    private static List<Long> ids(RoomAudienceModel model) {
        List<Long> ids = new ArrayList<>();
        for (UserRoomInfo u : model.getUsers()) ids.add(u.getUserId());
        return ids;
    }

    @Test
    public void keepsRole255FirstThenWeightWithEachUserOnce() {
        RoomAudienceModel model = new RoomAudienceModel();
        // parseResponse returns totalPage, 2 here; user 3 is on both pages but is kept only once.
        assertEquals(2, (int) model.parseResponse("{\"totalPage\":2,\"list\":[" + user(1, 0, 50) + "," + user(2, 255, 1) + "," + user(3, 0, 90) + "]}"));
        model.parseResponse("{\"totalPage\":2,\"list\":[" + user(3, 0, 90) + "," + user(4, 0, 70) + "]}");
        // Role 255 comes first whatever its weight (user 2 at 1), then the rest by descending
        // weight: 90, 70, 50.
        assertEquals("[2, 3, 4, 1]", ids(model).toString());

        RoomUserWeight change = new Gson().fromJson("{\"userId\":1,\"weight\":100,\"user\":" + user(1, 0, 100) + "}", RoomUserWeight.class);
        // Raising user 1 from 50 to 100 moves it ahead of user 3 at 90, while user 2 stays first.
        model.updateUserWeight(change);
        assertEquals("[2, 1, 3, 4]", ids(model).toString());
    }
}
