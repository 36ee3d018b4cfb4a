/*
 * An empty interface with no methods or constants.
 */
package com.dorraro.base.bottom.options2;

public interface IOptIds {

}
