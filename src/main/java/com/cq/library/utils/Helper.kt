package com.cq.library.utils

import android.text.SpannableStringBuilder

/**
 * Holds the text being built; the builder is mutable and shared by anyone holding this instance.
 */
class Helper(val text: SpannableStringBuilder = SpannableStringBuilder())
