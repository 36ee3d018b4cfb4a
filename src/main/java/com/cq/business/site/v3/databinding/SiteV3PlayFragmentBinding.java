package com.cq.business.site.v3.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for the play fragment layout; its members are declared elsewhere.
 */
public final class SiteV3PlayFragmentBinding implements ViewBinding {
}
