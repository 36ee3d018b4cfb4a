package com.cq.business.tul.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares ViewBinding but has no members or getRoot in this form.
 */
public final class TulViewHistoryItemBinding implements ViewBinding {
}
