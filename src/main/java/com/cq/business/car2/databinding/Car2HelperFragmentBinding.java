package com.cq.business.car2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding type with no fields or methods declared in this class.
 */
public final class Car2HelperFragmentBinding implements ViewBinding {
}
