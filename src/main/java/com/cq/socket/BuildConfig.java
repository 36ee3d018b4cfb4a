package com.cq.socket;

public final class BuildConfig {
}
