/*
 * A marker type with no members to implement.
 */
package com.galnotec.live.charge.view;

public interface ICharge {
}
