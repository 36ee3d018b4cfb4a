package com.cq.tools.netdiag.view;

public final class BuildConfig {
}
