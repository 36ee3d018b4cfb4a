package com.cq.business.workshop.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares ViewBinding but has no members or getRoot in this form.
 */
public final class WorkpCarLevelUpFragmentFullBinding implements ViewBinding {
}
