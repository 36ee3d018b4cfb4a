/*
 * Supplies a holder with the container it manages and the room activity it runs in; BaseHolder
 * reads the container only once, at construction.
 */
package com.galnotec.social.room.fossa.view.holder;

import android.view.ViewGroup;

import com.galnotec.room.zt.base.FRoomActivity;

public interface IHolderContentProvider {
    ViewGroup getContainer();
    FRoomActivity getActivity();
}
