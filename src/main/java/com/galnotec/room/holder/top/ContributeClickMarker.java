/*
 * Empty abstract type that serves as the parameter of an ignored OnContributeViewClickListener
 * constructor argument.
 */
package com.galnotec.room.holder.top;

public abstract class ContributeClickMarker {
}
