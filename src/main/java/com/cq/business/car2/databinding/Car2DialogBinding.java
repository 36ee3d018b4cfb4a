package com.cq.business.car2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no members.
 */
public final class Car2DialogBinding implements ViewBinding {
}
