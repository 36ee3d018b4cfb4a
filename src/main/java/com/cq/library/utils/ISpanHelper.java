/*
 * Empty marker interface implemented by both SpanHelper and its inner Builder.
 */
package com.cq.library.utils;

interface ISpanHelper {
}
