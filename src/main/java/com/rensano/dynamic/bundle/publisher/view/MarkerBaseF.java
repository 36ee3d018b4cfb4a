/*
 * Empty abstract class with no members; VoiceInputView's audio listener takes it as a constructor
 * argument it ignores.
 */
package com.rensano.dynamic.bundle.publisher.view;

public abstract class MarkerBaseF {
}
