/*
 * Abstract type with an empty body: no fields, no methods declared.
 */
package com.galnotec.live.room.archives.power;

public abstract class PowerLimitBase {
}
