/*
 * Annotation with no elements, kept only in source and dropped at compile time.
 */
package com.cq.library.utils.annoation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextStyle {
}
