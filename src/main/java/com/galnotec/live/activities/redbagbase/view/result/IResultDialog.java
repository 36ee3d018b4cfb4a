/*
 * Declares no methods; it is an empty interface.
 */
package com.galnotec.live.activities.redbagbase.view.result;

public interface IResultDialog {
}
