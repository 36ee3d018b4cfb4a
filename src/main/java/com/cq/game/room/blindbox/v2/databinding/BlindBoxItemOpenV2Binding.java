package com.cq.game.room.blindbox.v2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding type that declares no views.
 */
public final class BlindBoxItemOpenV2Binding implements ViewBinding {

}
