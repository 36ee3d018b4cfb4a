/*
 * Empty marker interface with no members, so it adds no behaviour of its own.
 */
package com.cq.game.natives;

public interface IDialogContainer {
}
