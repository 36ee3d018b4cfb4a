/*
 * Empty interface that declares no methods or constants.
 */
package com.galnotec.social.voice;

public interface VoiceCallback {
}
