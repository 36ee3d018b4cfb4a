package com.cq.business.treasure2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * <p>Description: 记录详情</p>
 */

public final class Tre2RecordItemContentBinding implements ViewBinding {
}
