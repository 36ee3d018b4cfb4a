package com.cq.business.fcharge2025.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding type with no fields or methods declared in this class.
 */
public final class FchargeReV4DialogBinding implements ViewBinding {
}
