package com.maning.librarycrashmonitor;

public final class R {
}
