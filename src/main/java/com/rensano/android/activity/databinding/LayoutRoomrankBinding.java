package com.rensano.android.activity.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no view fields, so this binding holds no references to views in its layout.
 */
public final class LayoutRoomrankBinding implements ViewBinding {

}
