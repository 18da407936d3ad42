package com.quarovo.zaiyiqi_tx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
