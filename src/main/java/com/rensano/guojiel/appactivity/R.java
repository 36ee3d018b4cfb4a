package com.rensano.guojiel.appactivity;

public final class R {
}
