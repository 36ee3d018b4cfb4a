package com.galnotec.room.zt.base.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Which web events a room page may receive, as FRoomModel.fetchH5Protocol installs the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ProtocolMapTest {

    /** A loaded list stays for the process (the first one wins; a room's start loads the served one): none before and after. */
    @Before
    @After
    public void clearList() throws Exception {
        clear();
    }

    static void clear() throws Exception {
        Field current = H5ProtocolMap.class.getDeclaredField("current");
        current.setAccessible(true);
        current.set(null, new H5ProtocolMap(null));
    }

    @Test
    public void loadedListDecidesWhichWebEventsPass() {
        // No list loaded yet: any page and event pass, empty ones never do.
        assertTrue(H5ProtocolMap.isAllowed("https://h5/a", "RoomGift"));
        assertFalse(H5ProtocolMap.isAllowed("", "RoomGift"));
        assertFalse(H5ProtocolMap.isAllowed("https://h5/a", null));

        H5ProtocolMap.setCurrent(new H5ProtocolMap(Arrays.asList(
                new H5ProtocolItem("1", "https://h5/a", Collections.singletonList("RoomGift")),
                new H5ProtocolItem("0", "https://h5/b", Collections.singletonList("RoomGift")))));
        assertTrue(H5ProtocolMap.isAllowed("https://h5/a", "RoomGift"));
        assertFalse(H5ProtocolMap.isAllowed("https://h5/a", "RoomChat"));
        // A page whose switch is off, or that is not listed, gets nothing.
        assertFalse(H5ProtocolMap.isAllowed("https://h5/b", "RoomGift"));
        assertFalse(H5ProtocolMap.isAllowed("https://h5/c", "RoomGift"));

        // The first loaded list is kept: a later one is ignored.
        H5ProtocolMap.setCurrent(new H5ProtocolMap(Collections.emptyList()));
        assertTrue(H5ProtocolMap.isAllowed("https://h5/a", "RoomGift"));
    }
}
