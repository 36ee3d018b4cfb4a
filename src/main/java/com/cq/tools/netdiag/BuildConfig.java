package com.cq.tools.netdiag;

public final class BuildConfig {
}
