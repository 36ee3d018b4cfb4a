/*
 * Marker interface extending IWboBean with no members of its own.
 */
package com.galnotec.live.app;

public interface IKeeper extends IWboBean {
}
