package com.cq.parse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
