/*
 * Supplies the egg game's fragment lookup, a fly target view, award display and a Flyable for
 * dialogs.
 */
package com.rensano.egg2.dialogs;

import android.content.Context;
import android.view.View;

import com.rensano.egg2.game.Egg2Fragment;

import java.util.List;

public interface Egg2DialogProvider {
    Egg2Fragment findFragment(String tag);

    View createView(Context context);

    void show(Context context, List awards, String objectId);

    Flyable getFlyable();
}
