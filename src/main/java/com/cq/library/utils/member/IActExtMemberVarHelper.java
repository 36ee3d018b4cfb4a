/*
 * Marker interface with no methods, typed by the activity class a helper serves.
 */
package com.cq.library.utils.member;

import android.app.Activity;

public interface IActExtMemberVarHelper<A extends Activity> {
}
