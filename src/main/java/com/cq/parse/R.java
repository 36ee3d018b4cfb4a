package com.cq.parse;

public final class R {
}
