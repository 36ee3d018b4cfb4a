/*
 * Top holder for the watch room screen; it adds nothing to BaseTopHolder and only passes the
 * content provider through.
 */
package com.galnotec.room.zt.u.content;

import com.galnotec.room.holder.top.BaseTopHolder;
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider;

public class WatchTopHolder extends BaseTopHolder {

    /*
     * Constructor
     * */
    public WatchTopHolder(IHolderContentProvider holderContentProvider) {
        super(holderContentProvider);
    }
}
