/*
 * Top holder for the live room, adding nothing to BaseTopHolder beyond its constructor.
 */
package com.galnotec.room.zt.b.content

import com.galnotec.room.holder.top.BaseTopHolder
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider

class LiveTopHolder(holderContentProvider: IHolderContentProvider) : BaseTopHolder(holderContentProvider) {
}
