/*
 * Implements ViewBinding with no views; getRoot returns null rather than a root view.
 */
package com.cq.room.pk.play.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemPkPlaySearchResultBinding implements ViewBinding {

    @Override
    public View getRoot() {
        return null;
    }
}
