/*
 * Parses a two-entry sale list from JSON and checks the level lookups. findNobleIndex returns the
 * position of the entry with that level, or -1. findNobleLevel returns that same entry object or
 * null, including for an empty or null list.
 */
package com.galnotec.live.market.vip2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.market.vip2.bean.NobleSaleListBean;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** Noble helpers: finding a level's entry in the sale list the server sends. */
public class NobleUtilsTest {

    @Test
    public void findsTheEntryOfALevelOrNothing() {
        List<NobleSaleListBean> sale = JsonUtils.jsonToList(
                "[{\"nobleLevel\":2},{\"nobleLevel\":5}]", NobleSaleListBean[].class);

        // Level 5 is the second entry of the list, so its index is 1.
        assertEquals(1, NobleUtils.findNobleIndex(5, sale));
        assertSame(sale.get(0), NobleUtils.findNobleLevel(2, sale));
        // unknown levels, empty and missing lists
        assertEquals(-1, NobleUtils.findNobleIndex(7, sale));
        assertNull(NobleUtils.findNobleLevel(7, sale));
        assertEquals(-1, NobleUtils.findNobleIndex(2, Collections.<NobleSaleListBean>emptyList()));
        assertNull(NobleUtils.findNobleLevel(2, (List<NobleSaleListBean>) null));
    }
}
