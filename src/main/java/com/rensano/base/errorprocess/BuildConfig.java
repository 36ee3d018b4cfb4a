package com.rensano.base.errorprocess;

public final class BuildConfig {
}
