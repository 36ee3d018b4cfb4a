/* Stand-in for MediaAudioEncoder of the FaceUnity beauty SDK (com.faceunity.core), which no registry serves:
 * the audio encoder kind that MediaMuxerWrapper accepts; no encoding here. */
package com.faceunity.core.media.video.encoder;

public class MediaAudioEncoder extends MediaEncoder {
}
