/*
 * Empty abstract type that serves as the parameter of an ignored OnMicListItemClickListener
 * constructor argument.
 */
package com.galnotec.room.holder.top;

public abstract class MicClickMarker {
}
