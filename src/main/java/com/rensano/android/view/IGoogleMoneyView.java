/*
 * Marker interface holding only an empty nested listener interface.
 */
package com.rensano.android.view;

public interface IGoogleMoneyView {


    interface OnItemClickListener {
    }
}
