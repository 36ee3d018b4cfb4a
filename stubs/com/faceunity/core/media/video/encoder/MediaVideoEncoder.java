/* Stand-in for MediaVideoEncoder of the FaceUnity beauty SDK (com.faceunity.core), which no registry serves:
 * the video encoder kind that MediaMuxerWrapper accepts; no encoding here. */
package com.faceunity.core.media.video.encoder;

public class MediaVideoEncoder extends MediaEncoder {
}
