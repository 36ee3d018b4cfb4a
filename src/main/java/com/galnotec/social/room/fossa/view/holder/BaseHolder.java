/*
 * Base for view holders that work inside a container and an activity supplied by an
 * IHolderContentProvider. The container is read once in the constructor and kept as root, so
 * lookups, show and hide all act on that same view. The activity is asked of the provider on each
 * call.
 */
package com.galnotec.social.room.fossa.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnotec.room.zt.base.FRoomActivity;

public class BaseHolder {

    public final IHolderContentProvider provider;
    public final ViewGroup root;

    public BaseHolder(IHolderContentProvider provider) {
        this.provider = provider;
        root = provider.getContainer();
    }

    public View findChildById(int id) {
        return getRoot().findViewById(id);
    }

    public ViewGroup getRoot() {
        return root;
    }

    public Context getContext() {
        return getActivity();
    }

    public FRoomActivity getActivity(){
        return provider.getActivity();
    }

    /**
     * INVISIBLE hides the root but keeps its layout space, unlike GONE.
     */
    public void hide(){
        root.setVisibility(View.INVISIBLE);
    }
    public void show(){
        root.setVisibility(View.VISIBLE);
    }
}
