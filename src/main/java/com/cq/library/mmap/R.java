package com.cq.library.mmap;

public final class R {
}
