package com.cq.lib.pay;

public final class R {
}
