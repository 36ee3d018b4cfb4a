/*
 * Exercises the static tier cache of ChargeValueList. A saved list survives the caller clearing
 * its own copy, and an empty save keeps the old tiers. The static cacheTime field is set back by
 * reflection to cross the 30-minute limit.
 */
package com.galnotec.live.charge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The shared 30-minute list of amount tiers. */
public class ChargeValueListTest {

    @Test
    public void keepsTiersForThirtyMinutesAndIgnoresEmptySaves() throws Exception {
        ChargeValueList tier = new ChargeValueList();
        tier.setMoney(6);
        ArrayList<ChargeValueList> list = new ArrayList<>(Arrays.asList(tier));
        ChargeValueList.saveCache(list);
        // Clearing the caller's list leaves the cache intact, so saveCache keeps a list of its
        // own.
        list.clear();
        assertEquals(Collections.singletonList(tier), ChargeValueList.getCache());

        ChargeValueList.saveCache(new ArrayList<>());
        assertEquals(1, ChargeValueList.getCache().size());

        Field time = ChargeValueList.class.getDeclaredField("cacheTime");
        time.setAccessible(true);
        // A save 29 minutes ago is still fresh; at 31 minutes, the cache reads as empty.
        time.setLong(null, System.currentTimeMillis() - 29 * 60 * 1000L);
        assertEquals(1, ChargeValueList.getCache().size());
        time.setLong(null, System.currentTimeMillis() - 31 * 60 * 1000L);
        assertTrue(ChargeValueList.getCache().isEmpty());
    }
}
