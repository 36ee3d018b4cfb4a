/* Stand-in for MediaAudioFileEncoder of the FaceUnity beauty SDK (com.faceunity.core), which no registry serves:
 * the audio-file encoder kind that MediaMuxerWrapper accepts; no encoding here. */
package com.faceunity.core.media.video.encoder;

public class MediaAudioFileEncoder extends MediaEncoder {
}
