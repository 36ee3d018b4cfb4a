/* Stand-in for MediaEncoder of the FaceUnity beauty SDK (com.faceunity.core), which no registry
 * serves: the base of the encoders that feed MediaMuxerWrapper; no encoding here. */
package com.faceunity.core.media.video.encoder;

public abstract class MediaEncoder {
}
