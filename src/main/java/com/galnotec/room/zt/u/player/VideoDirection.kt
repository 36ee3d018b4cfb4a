package com.galnotec.room.zt.u.player

/**
 * Orientation of the pulled video, known once the first frame size arrives.
 */
enum class VideoDirection {
    UNKNOWN,
    HORIZONTAL,
    VERTICAL
}
