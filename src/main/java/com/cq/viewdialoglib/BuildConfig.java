package com.cq.viewdialoglib;

public final class BuildConfig {
}
