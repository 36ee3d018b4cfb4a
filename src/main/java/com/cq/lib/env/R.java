package com.cq.lib.env;

public final class R {
}
