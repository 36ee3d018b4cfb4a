package com.cq.business.treasure2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * <p>Description: 记录标题</p>
 */

public final class Tre2RecordItemTitleBinding implements ViewBinding {
}
