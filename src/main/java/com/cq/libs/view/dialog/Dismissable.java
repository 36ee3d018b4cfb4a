/*
 * Marker interface with no methods, implemented by ViewDialog.
 */
package com.cq.libs.view.dialog;

public interface Dismissable {
}
