package com.cq.library.utils.member;

public final class BuildConfig {
}
