/*
 * Marker interface with no members, so implementing it requires nothing.
 */
package com.rensano.db;

public interface DbEntity {
}
