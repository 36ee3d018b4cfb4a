package com.android.imageload;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
