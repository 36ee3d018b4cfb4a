package com.cq.ijkplayer;

public final class R {
}
