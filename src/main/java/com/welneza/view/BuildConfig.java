package com.welneza.view;

public final class BuildConfig {
}
