package com.rensano.base.auth;

public final class BuildConfig {
}
