/*
 * Contract with one method, apply, which receives card data and an archives context.
 */
package com.galnotec.live.room.archives.power;

import com.galnotec.live.room.archives.bean.IPowerData;
import com.galnotec.live.room.archives.view.IArchivesView_V1;

public interface IPower {
    void apply(IPowerData data, IArchivesView_V1.ArchivesContext context);
}
