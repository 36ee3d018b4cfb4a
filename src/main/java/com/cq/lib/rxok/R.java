package com.cq.lib.rxok;

public final class R {

}
