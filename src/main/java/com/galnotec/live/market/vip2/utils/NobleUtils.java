/*
 * Looks up noble levels in a list by their level number. findNobleIndex returns the position of
 * the first entry whose getNobleLv matches, and findNobleLevel returns that entry itself; both
 * scan from index 0 and give -1 or null when nothing matches or when DataUtil reports the list
 * empty.
 */
package com.galnotec.live.market.vip2.utils;

import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.market.vip2.bean.NobleLevel;

import java.util.List;

public class NobleUtils
{

    /**
     * 根据等级映射，找不到时返回 -1
     */
    public static int findNobleIndex(int nobleLv, List<? extends NobleLevel> nobleLevels)
    {
        if (!DataUtil.isNotEmpty(nobleLevels))
        {
            return -1;
        }
        for (int i = 0; i < nobleLevels.size(); i++)
        {
            NobleLevel level = nobleLevels.get(i);
            // The first match wins, so for levels [2, 3, 3] a search for 3 returns index 1.
            if (level.getNobleLv() == nobleLv)
                return i;
        }

        return -1;
    }

    public static <T extends NobleLevel> T findNobleLevel(int nobleLv, List<T> nobleLevels)
    {
        if (!DataUtil.isNotEmpty(nobleLevels))
        {
            return null;
        }
        for (int i = 0; i < nobleLevels.size(); i++)
        {
            T level = nobleLevels.get(i);
            // As in findNobleIndex, duplicates resolve to the earliest entry.
            if (level.getNobleLv() == nobleLv)
                return level;
        }
        return null;
    }
}
