/*
 * Declares no members, so any class can implement it without adding methods.
 */
package com.dorraro.base.bottom.options.item

interface OptionView {
}
