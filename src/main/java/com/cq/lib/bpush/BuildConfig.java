package com.cq.lib.bpush;

public final class BuildConfig {
}
