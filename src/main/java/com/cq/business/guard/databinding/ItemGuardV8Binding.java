package com.cq.business.guard.databinding;

import androidx.viewbinding.ViewBinding;

public final class ItemGuardV8Binding implements ViewBinding {
}
