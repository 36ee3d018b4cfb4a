package com.cq2.lib.privacy;

public final class BuildConfig {
}
