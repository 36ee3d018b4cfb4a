/*
 * Checks SlideList's de-duplication and cap: adding a room that is already present moves it, and
 * when the cap is passed the rooms at the front are dropped.
 */
package com.galnotec.room.zt.base.slide.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The slide history keeps each room once and forgets the oldest past its cap. */
public class SlideListTest {

    @Test
    public void roomsStayUniqueAndTheOldestGoFirst() {
        SlideList<Long> rooms = new SlideList<>();
        rooms.appendCollection(Arrays.asList(1L, 2L, 2L, 3L));
        rooms.append(1L);
        // Duplicates inside the batch are kept once, and appending 1 again moves it from the front
        // to the end.
        assertEquals(Arrays.asList(2L, 3L, 1L), rooms.list);

        rooms.insert(0, 3L);
        assertEquals(Arrays.asList(3L, 2L, 1L), rooms.list);

        rooms.setMaxSize(2);
        // Lowering the cap to 2 drops the first entry, 3; appending 4 then pushes out 2.
        assertEquals(Arrays.asList(2L, 1L), rooms.list);
        rooms.append(4L);
        assertEquals(Arrays.asList(1L, 4L), rooms.list);
    }
}
