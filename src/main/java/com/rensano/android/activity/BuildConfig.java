package com.rensano.android.activity;

public final class BuildConfig {
}
